package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.keys;
import static br.eti.faces.ingresso.activity.AccScreens.tap;
import static br.eti.faces.ingresso.activity.AccScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import br.eti.faces.ingresso.Await;
import br.eti.faces.ingresso.R;

import com.pelvinex.checkout.VisaMcomActivity;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.StringConstants;
import com.pelvinex.checkout.widget.ReviewAndContinueTrayActionsDialog;
import com.pelvinex.internal.StringTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * From the wallet button, the review's cards are added, deleted and paid with
 * 3-D Secure against the wallet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCardsTest {

	private static final int CAROUSEL = com.pelvinex.checkout.R.id.com_pelvinex_checkout_vp_card_carousel_container;
	private static final int CARD_ART = com.pelvinex.checkout.R.id.com_pelvinex_checkout_iv_card_carousel_cardart;
	private static final int CARD_NUMBER = com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_number;
	private static final int POSTAL_CODE = com.pelvinex.checkout.R.id.com_pelvinex_checkout_etAddAddressPostalCode;
	private static final int DONE = com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_payment_done;
	private static final int PAY = com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_rc_pay_continue;
	private static final int WEB_VIEW = com.pelvinex.checkout.R.id.com_pelvinex_checkout_wv_webview_content;
	private static final int STEP_UP = com.pelvinex.checkout.R.id.com_pelvinex_checkout_ll_step_up_questions;

	private final WalletCheckoutTest wallet = new WalletCheckoutTest();

	@Before
	public void setUp() {
		wallet.setUp();
		PostingWebView.posted = null;
	}

	@After
	public void tearDown() {
		wallet.tearDown();
	}

	@Test
	public void newCardsAreRefusedWithAWrongNumberThenAddedAndTheSecondPays() throws Exception {
		VisaMcomActivity checkout = wallet.signIn("carteira123");
		tapCarouselPage(checkout, checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_acc_add_a_card));
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		typeCard(checkout, "4012888888881882");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_pi_error_card_invalid),
				String.valueOf(((TextView) checkout.findViewById(CARD_NUMBER)).getError()));
		typeCard(checkout, "4012888888881881");
		Await.until(() -> checkout.findViewById(PAY) != null);
		assertNoAlert();
		// "Save changes" on a card (the tray's Edit); then back on the add page's empty form returns to the review
		tapCarouselPage(checkout, "1111");
		tap(trayDialog(checkout).getView().findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_tv_tray_edit_card));
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		keys(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_cvv, "123");
		tap(checkout.findViewById(DONE));
		Await.until(() -> checkout.findViewById(PAY) != null);
		tapCarouselPage(checkout, checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_acc_add_a_card));
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		tap(checkout.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_iv_nav_left));
		Await.until(() -> checkout.findViewById(PAY) != null);
		assertNoAlert();
		// A second card in the same checkout, named by the user, pays
		tapCarouselPage(checkout, checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_acc_add_a_card));
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		keys(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_nickname, "Cartão da Ana");
		typeCard(checkout, "5105105105105100");
		Await.until(() -> checkout.findViewById(PAY) != null);
		assertNotNull(carouselPage(checkout, "Cartão da Ana"));
		checkout.findViewById(PAY).performClick();
		assertEquals("**** **** **** 5100", text(order(checkout), R.id.numero_cartao_order));

		// A second checkout in the same run forgets the card the first selected: after a visit to "Forgot password?"
		// the welcome's Continue still signs in, and the review opens without the alert
		VisaMcomActivity again = wallet.welcome();
		again.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_welcome_continue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		again.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_tvSignInForgotPassword).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		again.onBackPressed();
		again.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		WalletCheckoutTest.signIn(again, "cliente@tickets.example", "carteira123");
		Await.until(() -> again.findViewById(PAY) != null);
		assertNoAlert();
	}

	/** No alert shows over the review ("You must add a card to continue." while a card is there to pay with). */
	static void assertNoAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert == null || !alert.isShowing());
	}

	/** verifica@ deletes its two cards; Cancel on the review's request for a card; its next checkout opens the card form. */
	@Test
	public void cardsDeletedFromTheTrayLeaveTheReviewAndTheNextCheckoutOpensTheCardForm() throws Exception {
		VisaMcomActivity checkout = signInWithCode();
		Await.until(() -> checkout.findViewById(PAY) != null);
		deleteFromTray(checkout, "4444");
		assertEquals(checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_pi_delete_success, "Mastercard final 4444"), ShadowToast.getTextOfLatestToast());
		assertNull(carouselPage(checkout, "4444"));
		deleteFromTray(checkout, "1111");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_pi_must_add_a_card), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Await.until(checkout::isFinishing);

		VisaMcomActivity again = signInWithCode();
		Await.until(() -> again.findViewById(CARD_NUMBER) != null);
		assertEquals(again.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_error_no_cards_on_file), text(again, WalletAccountTest.SERVER_ERROR));
		// With no review behind the card form, an address the wallet refuses (an unknown CEP fills no street) is told
		tap(again.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_iv_add_new_address));
		Await.until(() -> again.findViewById(POSTAL_CODE) != null);
		keys(again, POSTAL_CODE, "99999-999");
		keys(again, com.pelvinex.checkout.R.id.com_pelvinex_checkout_etAddAddressPersonName, "Vera Cliente");
		tap(again.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_add_address_save));
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != alert);
		assertEquals(again.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_alert_retry_title_text), AccScreens.message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		tap(again.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_iv_nav_left));
		Await.until(() -> again.findViewById(CARD_NUMBER) != null);
		typeCard(again, "4012888888881881");
		Await.until(() -> again.findViewById(PAY) != null);
		assertNotNull(carouselPage(again, "1881"));
	}

	/** From the wallet button, verifica@'s sign-in, answered with the code it was e-mailed. */
	private VisaMcomActivity signInWithCode() throws Exception {
		VisaMcomActivity checkout = wallet.welcome();
		WalletCheckoutTest.signIn(checkout, "verifica@tickets.example", "carteira123");
		Await.until(() -> checkout.findViewById(STEP_UP) != null);
		WalletAccountTest.answerStepUp(checkout.findViewById(STEP_UP), WalletAccountTest.lastCodeSentTo("verifica@tickets.example"));
		return checkout;
	}

	/** The review's tray on the card described with this text: Delete, confirmed. */
	private static void deleteFromTray(VisaMcomActivity checkout, String described) throws Exception {
		ShadowToast.reset();
		tapCarouselPage(checkout, described);
		trayDialog(checkout).getView().findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_tv_tray_delete_card).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until(() -> ShadowToast.getLatestToast() != null);
	}

	/** The review's tray, open on the card tapped. */
	private static ReviewAndContinueTrayActionsDialog trayDialog(VisaMcomActivity checkout) {
		ReviewAndContinueTrayActionsDialog tray = null;
		for (Fragment f : checkout.getSupportFragmentManager().getFragments()) {
			if (f instanceof ReviewAndContinueTrayActionsDialog) tray = (ReviewAndContinueTrayActionsDialog) f;
		}
		return tray;
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void theThreeDSecureCardPaysOnceTheIssuerAnswers() throws Exception {
		VisaMcomActivity checkout = wallet.signIn("carteira123");
		carouselPage(checkout, "1091");
		checkout.findViewById(PAY).performClick();
		Await.until(() -> PostingWebView.posted != null);
		// The browser's part: the fragment's form goes to the issuer, whose page sends its answer on to the return
		// address; the wallet's return page leads the browser to the checkout's callback with that answer.
		HttpURLConnection issuer = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
		issuer.setDoOutput(true);
		issuer.getOutputStream().write(PostingWebView.posted);
		String page = new String(issuer.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		Matcher answer = Pattern.compile("name=\"PaRes\" value=\"([^\"]+)\"").matcher(page);
		answer.find();
		WebView browser = checkout.findViewById(WEB_VIEW);
		String callback = CheckoutConfig.getConfig().getServicesBaseUrl() + StringTable.callbackPath;
		shadowOf(browser).getWebViewClient().onPageStarted(browser, callback + (callback.contains("?") ? "&" : "?")
				+ StringConstants.CALLBACK_RESULT_PARAM + "=" + answer.group(1), null);
		assertEquals("**** **** **** 1091", text(order(checkout), R.id.numero_cartao_order));
	}

	/**
	 * Back on the 3-D Secure page, its issuer's page still loading, leaves it for the review, where another card pays;
	 * the page's 30-second check then finds no page to act on (the checkout closed).
	 */
	@Test
	@Config(shadows = PostingWebView.class)
	public void backOnTheThreeDSecurePageReturnsToTheReviewWhereAnotherCardPays() throws Exception {
		VisaMcomActivity checkout = wallet.signIn("carteira123");
		carouselPage(checkout, "1091");
		tap(checkout.findViewById(PAY));
		Await.until(() -> PostingWebView.posted != null);
		WebView browser = checkout.findViewById(WEB_VIEW);
		shadowOf(browser).getWebViewClient().onPageStarted(browser, PostingWebView.url, null);
		AccScreens.back(checkout);
		assertNull(checkout.findViewById(WEB_VIEW));
		assertEquals(View.GONE, checkout.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_pb_loader).getVisibility());
		carouselPage(checkout, "1111");
		tap(checkout.findViewById(PAY));
		assertEquals("**** **** **** 1111", text(order(checkout), R.id.numero_cartao_order));
		wallet.checkouts.get(0).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	/** The WebView's post (Robolectric's WebView loads nothing): what the browser would send. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		static String url;
		static byte[] posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			PostingWebView.url = url;
			posted = postData;
		}
	}

	/** The card form typed in as the keyboard does (the expiry's digits 1130 give 11/30, security code 123), then Done tapped. */
	static void typeCard(VisaMcomActivity checkout, String number) {
		keys(checkout, CARD_NUMBER, number);
		keys(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_expiration, "1130");
		assertEquals("11/30", text(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_expiration));
		keys(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_et_card_cvv, "123");
		tap(checkout.findViewById(DONE));
	}

	/** Turns the review's card carousel to the page whose card art is described with this text and taps it. */
	static void tapCarouselPage(VisaMcomActivity checkout, String described) {
		carouselPage(checkout, described).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The card art of the review's carousel page described with this text (the carousel turned to it), or null. */
	static View carouselPage(VisaMcomActivity checkout, String described) {
		ViewPager carousel = checkout.findViewById(CAROUSEL);
		// The review turns its carousel to the selected card 100 ms after it shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < carousel.getAdapter().getCount(); i++) {
			carousel.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			// Each page's id is its position
			View art = carousel.findViewById(i).findViewById(CARD_ART);
			if (String.valueOf(art.getContentDescription()).contains(described)) {
				return art;
			}
		}
		return null;
	}

	/** Once the checkout ends, hands its payment to the app's card form and opens the order screen, as WalletCheckoutTest does. */
	private OrderActivity order(VisaMcomActivity checkout) throws Exception {
		Await.until(checkout::isFinishing);
		AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
		ShadowActivity.IntentForResult request = shadowOf(wallet.form).getNextStartedActivityForResult();
		shadowOf(wallet.form).receiveResult(request.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(OrderActivity.class, shadowOf(wallet.form).getNextStartedActivity()).setup().get();
	}
}
