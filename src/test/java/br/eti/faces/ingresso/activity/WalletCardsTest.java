package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.text;
import static br.eti.faces.ingresso.activity.AccScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import br.eti.faces.ingresso.Await;
import br.eti.faces.ingresso.R;

import com.pelvinex.checkout.VisaMcomActivity;
import com.pelvinex.checkout.widget.ReviewAndContinueTrayActionsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J38-J41: from the wallet button, the review's cards are added, deleted, given a billing address
 * and paid with 3-D Secure against the wallet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCardsTest {

	private static final int CAROUSEL = com.pelvinex.checkout.R.id.com_pelvinex_checkout_vp_card_carousel_container;
	private static final int CARD_ART = com.pelvinex.checkout.R.id.com_pelvinex_checkout_iv_card_carousel_cardart;
	private static final int CARD_NUMBER = com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_number;
	private static final int DONE = com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_payment_done;
	private static final int PAY = com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_rc_pay_continue;

	private final WalletCheckoutTest wallet = new WalletCheckoutTest();

	@Before
	public void setUp() {
		wallet.setUp();
	}

	@Test
	public void aNewCardIsRefusedWithAWrongNumberThenAddedAndPays() throws Exception {
		VisaMcomActivity checkout = wallet.signIn("carteira123");
		tapCarouselPage(checkout, checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_acc_add_a_card));
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		type(checkout, CARD_NUMBER, "4012888888881882");
		type(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_expiration, "11/30");
		type(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_cvv, "123");
		checkout.findViewById(DONE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_pi_error_card_invalid),
				String.valueOf(((TextView) checkout.findViewById(CARD_NUMBER)).getError()));
		type(checkout, CARD_NUMBER, "4012888888881881");
		type(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_cvv, "123");
		checkout.findViewById(DONE).performClick();
		Await.until(() -> checkout.findViewById(PAY) != null);
		assertEquals("**** **** **** 1881", text(order(checkout), R.id.numero_cartao_order));
	}

	@Test
	public void aCardDeletedFromTheTrayLeavesTheReview() throws Exception {
		VisaMcomActivity checkout = wallet.signIn("carteira123");
		tapCarouselPage(checkout, "4444");
		shadowOf(Looper.getMainLooper()).idle();
		ReviewAndContinueTrayActionsDialog tray = null;
		for (Fragment f : checkout.getSupportFragmentManager().getFragments()) {
			if (f instanceof ReviewAndContinueTrayActionsDialog) tray = (ReviewAndContinueTrayActionsDialog) f;
		}
		tray.getView().findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_tv_tray_delete_card).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_pi_delete_success, "Mastercard final 4444"), ShadowToast.getTextOfLatestToast());
		assertNull(carouselPage(checkout, "4444"));
	}

	/** Turns the review's card carousel to the page whose card art is described with this text and taps it. */
	static void tapCarouselPage(VisaMcomActivity checkout, String described) {
		carouselPage(checkout, described).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The card art of the review's carousel page described with this text (the carousel turned to it), or null. */
	private static View carouselPage(VisaMcomActivity checkout, String described) {
		ViewPager carousel = checkout.findViewById(CAROUSEL);
		for (int i = 0; i < carousel.getAdapter().getCount(); i++) {
			carousel.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < carousel.getChildCount(); c++) {
				View art = carousel.getChildAt(c).findViewById(CARD_ART);
				if (art != null && String.valueOf(art.getContentDescription()).contains(described)) {
					return art;
				}
			}
		}
		return null;
	}

	/** Pays with the review's selected card and opens the app's order screen, as WalletCheckoutTest does. */
	private OrderActivity order(VisaMcomActivity checkout) throws Exception {
		AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
		checkout.findViewById(PAY).performClick();
		Await.until(checkout::isFinishing);
		ShadowActivity.IntentForResult request = shadowOf(wallet.form).getNextStartedActivityForResult();
		shadowOf(wallet.form).receiveResult(request.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(OrderActivity.class, shadowOf(wallet.form).getNextStartedActivity()).setup().get();
	}
}
