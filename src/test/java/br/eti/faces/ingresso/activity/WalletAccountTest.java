package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.keys;
import static br.eti.faces.ingresso.activity.AccScreens.tap;
import static br.eti.faces.ingresso.activity.AccScreens.text;
import static br.eti.faces.ingresso.activity.AccScreens.type;
import static br.eti.faces.ingresso.activity.WalletCheckoutTest.PAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.eti.faces.ingresso.Await;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaMcomActivity;
import com.pelvinex.checkout.VisaPaymentSummary;
import com.pelvinex.checkout.utils.VisaLocale;
import com.pelvinex.internal.CheckoutSession2;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The checkout SDK's account screens from the card form's wallet button, against the wallet
 * stand-in (its accounts and the codes it "e-mails").
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAccountTest {

	static final int SERVER_ERROR = R.id.com_pelvinex_checkout_tvServerSideError_Message;
	static final int NEW_PASSWORD = R.id.com_pelvinex_checkout_et_create_password;
	private static final int AGREE = R.id.com_pelvinex_checkout_bt_update_tc_agree_continue;
	private static final int CARD_NUMBER = R.id.com_pelvinex_checkout_et_card_number;

	private final WalletCheckoutTest wallet = new WalletCheckoutTest();

	@Before
	public void setUp() {
		wallet.setUp();
	}

	@After
	public void tearDown() {
		wallet.tearDown();
	}

	/**
	 * A second purchase in the run (the card form destroyed in between), by a new account: its empty wallet gets the
	 * card form, the billing address form, then the review with that card, which pays. A third, by another new
	 * account, adds its first card the same way.
	 */
	@Test
	public void newEmailsSignUpAddTheirFirstCardWithANewAddressAndPay() throws Exception {
		VisaMcomActivity first = wallet.signIn("carteira123");
		first.findViewById(PAY).performClick();
		Await.until(first::isFinishing);
		wallet.newForm();

		VisaMcomActivity checkout = wallet.welcome();
		signUp(checkout, "cliente@tickets.example", VisaLocale.BRAZIL_PORTUGUESE);
		Await.until(() -> checkout.findViewById(SERVER_ERROR).getVisibility() == View.VISIBLE);
		assertEquals(checkout.getString(R.string.com_pelvinex_checkout_error_enroll_generic), text(checkout, SERVER_ERROR));
		type(checkout, R.id.com_pelvinex_checkout_etSignUpConfirmationEmail, "ana.souza@tickets.example");
		checkout.findViewById(R.id.com_pelvinex_checkout_btSignUpContinue).performClick();
		addFirstCard(checkout, "Ana Souza");

		// A second card: the new-card form, and back
		WalletCardsTest.tapCarouselPage(checkout, checkout.getString(R.string.com_pelvinex_checkout_acc_add_a_card));
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		assertEquals(View.VISIBLE, checkout.findViewById(R.id.com_pelvinex_checkout_chb_card_preferred).getVisibility());
		checkout.onBackPressed();
		Await.until(() -> checkout.findViewById(PAY) != null);
		WalletCardsTest.carouselPage(checkout, "1881");
		checkout.findViewById(PAY).performClick();
		Await.until(checkout::isFinishing);
		VisaPaymentSummary paid = shadowOf(checkout).getResultIntent().getParcelableExtra(VisaLibrary.PAYMENT_SUMMARY);
		assertEquals("1881", paid.getLastFourDigits());

		wallet.newForm();
		VisaMcomActivity third = wallet.welcome();
		signUp(third, "bruno.lima@tickets.example", VisaLocale.BRAZIL_PORTUGUESE);
		addFirstCard(third, "Bruno Lima");
	}

	/**
	 * A new account leaves its sign-up checkout at its empty wallet's card form (the card number focused), and the
	 * checkout is destroyed; it signs in to the next one, where its first card asks for the billing address next as in
	 * the sign-up, and pays.
	 */
	@Test
	public void aNewAccountLeftBeforeItsFirstCardAddsItInTheNextCheckoutAndPays() throws Exception {
		VisaMcomActivity checkout = signUpWithPassword(wallet, "leo.costa@tickets.example", VisaLocale.BRAZIL_PORTUGUESE, "Ingresso2024");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_create_password));
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		leave(checkout);

		wallet.newForm();
		VisaMcomActivity next = wallet.welcome();
		WalletCheckoutTest.signIn(next, "leo.costa@tickets.example", "Ingresso2024");
		Await.until(() -> next.findViewById(CARD_NUMBER) != null);
		assertEquals(View.GONE, next.findViewById(R.id.com_pelvinex_checkout_rl_billing_address_carousel).getVisibility());
		WalletCardsTest.typeCard(next, "4012888888881881");
		Await.until(() -> next.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode) != null);
		WalletAddressTest.fillBrazilsForm(next, "Leo Costa");
		Await.until(() -> next.findViewById(CARD_NUMBER) != null);
		keys(next, R.id.com_pelvinex_checkout_et_card_cvv, "123");
		tap(next.findViewById(R.id.com_pelvinex_checkout_bt_payment_done));
		Await.until(() -> next.findViewById(PAY) != null);
		assertEquals("Avenida Paulista, 1000", text(next.findViewById(R.id.com_pelvinex_checkout_rl_billing_address), R.id.com_pelvinex_checkout_tv_address_carousel_line1));
		tap(next.findViewById(PAY));
		Await.until(next::isFinishing);
		VisaPaymentSummary paid = shadowOf(next).getResultIntent().getParcelableExtra(VisaLibrary.PAYMENT_SUMMARY);
		assertEquals("1881", paid.getLastFourDigits());
	}

	/** A new account leaves at the create-password screen, its field focused; the checkout is destroyed quietly. */
	@Test
	public void aCheckoutLeftFromTheCreatePasswordScreenIsDestroyedQuietly() throws Exception {
		VisaMcomActivity checkout = signUpWithPassword(wallet, "rui.alves@tickets.example", VisaLocale.BRAZIL_PORTUGUESE, "Ingresso");
		leave(checkout);
	}

	/** The back key, OK on "Leave checkout?": the checkout ends and its host destroys it, as a device does. */
	private void leave(VisaMcomActivity checkout) {
		AccScreens.back(checkout);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(checkout.isFinishing());
		assertEquals(VisaLibrary.RESULT_CANCELED, shadowOf(checkout).getResultCode());
		wallet.checkouts.get(0).pause().stop().destroy();
	}

	/**
	 * A new account's password (the back key there asks to leave), then its empty wallet's card form ("no cards on
	 * file"); no address either: Done asks for the billing address (Brazil's form, the locale chosen at sign-up), then
	 * the review with the card.
	 */
	private static void addFirstCard(VisaMcomActivity checkout, String person) throws Exception {
		Await.until(() -> checkout.findViewById(NEW_PASSWORD) != null);
		// The back key asks to leave; Cancel keeps the screen
		AccScreens.back(checkout);
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(checkout.getString(R.string.com_pelvinex_checkout_dialog_exit_title_text), shadowOf(leave).getMessage());
		tap(leave.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(leave.isShowing());
		assertNotNull(checkout.findViewById(NEW_PASSWORD));
		type(checkout, NEW_PASSWORD, "Ingresso2024");
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_create_password).performClick();
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		assertEquals(checkout.getString(R.string.com_pelvinex_checkout_error_no_cards_on_file), text(checkout, SERVER_ERROR));
		WalletCardsTest.typeCard(checkout, "4012888888881881");
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode) != null);
		WalletAddressTest.fillBrazilsForm(checkout, person);
		Await.until(() -> checkout.findViewById(CARD_NUMBER) != null);
		keys(checkout, R.id.com_pelvinex_checkout_et_card_cvv, "123");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_payment_done));
		Await.until(() -> checkout.findViewById(PAY) != null);
		WalletCardsTest.assertNoAlert();
	}

	@Test
	public void aForgottenPasswordIsResetWithTheEmailedCodeAndSignsIn() throws Exception {
		VisaMcomActivity checkout = wallet.welcome();
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_welcome_continue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		checkout.findViewById(R.id.com_pelvinex_checkout_tvSignInForgotPassword).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(checkout, R.id.com_pelvinex_checkout_et_forgotPassword_userId, "esqueci@tickets.example");
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_forgotPassword_sendInstructions).performClick();
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_fp_otpcode) != null);
		String code = lastCodeSentTo("esqueci@tickets.example");

		String advice = text(checkout, R.id.com_pelvinex_checkout_tv_fp_collect_code_adviceText);
		type(checkout, R.id.com_pelvinex_checkout_et_fp_otpcode, code.equals("123456") ? "654321" : "123456");
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_submit_otp_code).performClick();
		Await.until(() -> !text(checkout, R.id.com_pelvinex_checkout_tv_fp_collect_code_adviceText).equals(advice));
		assertEquals(checkout.getString(R.string.com_pelvinex_checkout_error_something_went_wrong),
				text(checkout, R.id.com_pelvinex_checkout_tv_fp_collect_code_adviceText));

		type(checkout, R.id.com_pelvinex_checkout_et_fp_otpcode, code);
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_submit_otp_code).performClick();
		Await.until(() -> checkout.findViewById(NEW_PASSWORD) != null);
		setPassword(checkout, "Lembrei2024");

		VisaMcomActivity again = wallet.welcome();
		WalletCheckoutTest.signIn(again, "esqueci@tickets.example", "Lembrei2024");
		Await.until(() -> again.findViewById(PAY) != null);
	}

	/** After a first purchase in the run, the second account types its e-mail over the remembered one. */
	@Test
	public void theSecondAccountIsToldOfAWrongCodeThenSignsInWithTheCodeItWasSent() throws Exception {
		VisaMcomActivity first = wallet.signIn("carteira123");
		first.findViewById(PAY).performClick();
		Await.until(first::isFinishing);
		wallet.newForm();
		VisaMcomActivity checkout = wallet.welcome();
		WalletCheckoutTest.signIn(checkout, "verifica@tickets.example", "carteira123");
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_ll_step_up_questions) != null);
		ViewGroup questions = checkout.findViewById(R.id.com_pelvinex_checkout_ll_step_up_questions);
		assertTrue(((TextView) questions.getChildAt(0)).getText().toString().contains("verifica@tickets.example"));
		String code = lastCodeSentTo("verifica@tickets.example");
		answerStepUp(questions, code.equals("123456") ? "654321" : "123456");
		Await.until(() -> checkout.findViewById(SERVER_ERROR).getVisibility() == View.VISIBLE);
		assertEquals(checkout.getString(R.string.com_pelvinex_checkout_error_step_up_generic), text(checkout, SERVER_ERROR));
		assertEquals(View.GONE, checkout.findViewById(R.id.com_pelvinex_checkout_pb_loader).getVisibility());
		answerStepUp(questions, code);
		Await.until(() -> checkout.findViewById(PAY) != null);
	}

	@Test
	public void theThirdAccountIsSignedOutByDisagreeingThenAgreesToTheUpdatedTerms() throws Exception {
		VisaMcomActivity checkout = wallet.welcome();
		WalletCheckoutTest.signIn(checkout, "termos@tickets.example", "carteira123");
		Await.until(() -> checkout.findViewById(AGREE) != null);
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_update_tc_disagree_signout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(checkout.findViewById(AGREE));
		assertNotNull(checkout.findViewById(R.id.com_pelvinex_checkout_btSignIn));
		assertFalse(CheckoutSession2.getInstance().isSignedIn());
		assertFalse(CheckoutSession2.getInstance().getAuthState().isLoggedIn());

		// Back on the sign-in screen, a wrong password is told, then the right one goes on to the terms
		type(checkout, R.id.com_pelvinex_checkout_etSignInPassword, "Carteira321");
		checkout.findViewById(R.id.com_pelvinex_checkout_btSignIn).performClick();
		Await.until(() -> checkout.findViewById(SERVER_ERROR).getVisibility() == View.VISIBLE);
		assertEquals(checkout.getString(R.string.com_pelvinex_checkout_error_invalid_password), text(checkout, SERVER_ERROR));
		assertEquals(View.GONE, checkout.findViewById(R.id.com_pelvinex_checkout_pb_loader).getVisibility());
		type(checkout, R.id.com_pelvinex_checkout_etSignInPassword, "carteira123");
		checkout.findViewById(R.id.com_pelvinex_checkout_btSignIn).performClick();
		Await.until(() -> checkout.findViewById(AGREE) != null);
		checkout.findViewById(AGREE).performClick();
		Await.until(() -> checkout.findViewById(PAY) != null);
	}

	@Test
	public void backOnTheWelcomeAfterTheCookiePageAsksToLeave() throws Exception {
		VisaMcomActivity checkout = wallet.welcome();
		checkout.findViewById(R.id.com_pelvinex_checkout_tv_cookies_link).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		checkout.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(checkout.findViewById(R.id.com_pelvinex_checkout_bt_welcome_continue));
		checkout.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(checkout.findViewById(R.id.com_pelvinex_checkout_bt_welcome_continue));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(checkout.isFinishing());
	}

	/** The welcome's sign-up link, then the sign-up form filled in (the locale chosen) and sent. */
	static void signUp(VisaMcomActivity checkout, String email, VisaLocale locale) {
		checkout.findViewById(R.id.com_pelvinex_checkout_welcome_go_to_sign_in).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner locales = checkout.findViewById(R.id.com_pelvinex_checkout_spSignUpLocalePicker);
		for (int i = 0; i < locales.getCount(); i++) {
			if (locales.getItemAtPosition(i) == locale) {
				locales.setSelection(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		type(checkout, R.id.com_pelvinex_checkout_etSignUpFirstName, "Ana");
		type(checkout, R.id.com_pelvinex_checkout_etSignUpLastName, "Souza");
		type(checkout, R.id.com_pelvinex_checkout_etSignUpConfirmationEmail, email);
		checkout.findViewById(R.id.com_pelvinex_checkout_btSignUpContinue).performClick();
	}

	/** A new checkout's sign-up in the locale, then the password typed on the create-password screen (not sent). */
	static VisaMcomActivity signUpWithPassword(WalletCheckoutTest wallet, String email, VisaLocale locale, String password) throws Exception {
		VisaMcomActivity checkout = wallet.welcome();
		signUp(checkout, email, locale);
		Await.until(() -> checkout.findViewById(NEW_PASSWORD) != null);
		keys(checkout, NEW_PASSWORD, password);
		return checkout;
	}

	/** The password screen: the password sent signs the user in and the review follows. */
	private static void setPassword(VisaMcomActivity checkout, String password) throws Exception {
		type(checkout, NEW_PASSWORD, password);
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_create_password).performClick();
		Await.until(() -> checkout.findViewById(PAY) != null);
	}

	/** The step-up screen: the code typed in its answer field, then its button. */
	static void answerStepUp(ViewGroup questions, String code) {
		for (int i = 0; i < questions.getChildCount(); i++) {
			if (questions.getChildAt(i) instanceof EditText) {
				((EditText) questions.getChildAt(i)).setText(code);
			}
		}
		for (int i = 0; i < questions.getChildCount(); i++) {
			if (questions.getChildAt(i) instanceof Button) {
				questions.getChildAt(i).performClick();
			}
		}
	}

	/** The last code the wallet stand-in "e-mailed" to the address, read as the user reads the e-mail. */
	static String lastCodeSentTo(String email) throws Exception {
		try (InputStream in = new URL("https://sandbox.checkout.example/consumer-api/v1/sentCodes?to=" + email).openStream()) {
			Matcher m = Pattern.compile("\"(\\d{6})\"\\]").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertTrue(m.find());
			return m.group(1);
		}
	}
}
