package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.text;
import static br.eti.faces.ingresso.activity.AccScreens.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import br.eti.faces.ingresso.Await;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.EventType;

import com.pelvinex.checkout.VisaMcomActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The card form's wallet button runs the checkout SDK's screens against the wallet stand-in;
 * its payment, with the ticket server's discount, reaches the order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCheckoutTest {

	private static final int WELCOME_CONTINUE = com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_welcome_continue;
	static final int PAY = com.pelvinex.checkout.R.id.com_pelvinex_checkout_bt_rc_pay_continue;
	private static final int SIGN_IN_ERROR = com.pelvinex.checkout.R.id.com_pelvinex_checkout_tvServerSideError_Message;

	NewCreditCardActivity form;
	private ActivityController<NewCreditCardActivity> formScreen;
	final List<ActivityController<VisaMcomActivity>> checkouts = new ArrayList<>();

	/** Two arena tickets whose types allow the new checkout (TicketTypeActivity keeps the server's flag), then the card form. */
	@Before
	public void setUp() {
		PurchaseTest purchase = new PurchaseTest();
		purchase.setUp();
		purchase.login();
		purchase.tapSession(PurchaseTest.ARENA, EventType.ID_SHOW);
		purchase.chooseTickets(2);
		((Ingresso) RuntimeEnvironment.getApplication()).setNewCheckout(true);
		newForm();
	}

	/** The card form, for a purchase; the one before is destroyed, as Android destroys it after finish(). */
	void newForm() {
		if (formScreen != null) {
			formScreen.pause().stop().destroy();
		}
		formScreen = Robolectric.buildActivity(NewCreditCardActivity.class).setup();
		form = formScreen.get();
	}

	@Test
	public void theWalletsVisaCardPaysTheOrderWithItsDiscount() throws Exception {
		VisaMcomActivity checkout = signIn("carteira123");
		checkout.findViewById(PAY).performClick();
		Await.until(checkout::isFinishing);

		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(request.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Desconto aplicado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("**** **** **** 1111", text(order, R.id.numero_cartao_order));
		// 10% of 2 x (150 + 15), at most 20.00
		assertEquals("- R$ 20.00", text(order, R.id.text_discount_amount));
		assertEquals("R$ 310.00", text(order, R.id.valor));
	}

	@Test
	public void aWrongWalletPasswordIsRefusedOnTheSignInScreen() throws Exception {
		VisaMcomActivity checkout = signIn("errada");
		assertEquals(View.VISIBLE, checkout.findViewById(SIGN_IN_ERROR).getVisibility());
		assertEquals(checkout.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_error_invalid_password), text(checkout, SIGN_IN_ERROR));
		assertFalse(checkout.isFinishing());
	}

	/** The wallet button, then the SDK's welcome and sign-in screens; waits for the review screen or the sign-in error. */
	VisaMcomActivity signIn(String password) throws Exception {
		VisaMcomActivity checkout = welcome();
		signIn(checkout, "cliente@tickets.example", password);
		Await.until(() -> checkout.findViewById(PAY) != null || checkout.findViewById(SIGN_IN_ERROR).getVisibility() == View.VISIBLE);
		return checkout;
	}

	/** A checkout left behind leaves the event bus with its screens, as destroyed ones do: none takes a later checkout's events. */
	@After
	public void tearDown() {
		for (ActivityController<VisaMcomActivity> c : checkouts) {
			EventBus.getDefault().unregister(c.get());
			c.get().getSupportFragmentManager().getFragments().stream().filter(EventBus.getDefault()::isRegistered).forEach(EventBus.getDefault()::unregister);
		}
		checkouts.clear();
	}

	/** The wallet button (an earlier checkout has ended by then): the SDK's welcome screen. */
	VisaMcomActivity welcome() throws Exception {
		tearDown();
		form.findViewById(R.id.visaPaymentButton).performClick();
		checkouts.add(Robolectric.buildActivity(VisaMcomActivity.class, shadowOf(form).peekNextStartedActivityForResult().intent).setup());
		VisaMcomActivity checkout = checkouts.get(0).get();
		Await.until(() -> checkout.findViewById(WELCOME_CONTINUE) != null);
		return checkout;
	}

	/** The welcome's sign-in choice, then the sign-in screen typed in as the keyboard does (over any remembered user) and sent. */
	static void signIn(VisaMcomActivity checkout, String user, String password) {
		checkout.findViewById(WELCOME_CONTINUE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		keys(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_etSignInUsername, user);
		keys(checkout, com.pelvinex.checkout.R.id.com_pelvinex_checkout_etSignInPassword, password);
		checkout.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_btSignIn).performClick();
	}
}
