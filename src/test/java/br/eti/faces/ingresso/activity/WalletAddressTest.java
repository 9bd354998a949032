package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.keys;
import static br.eti.faces.ingresso.activity.AccScreens.tap;
import static br.eti.faces.ingresso.activity.AccScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Spinner;

import br.eti.faces.ingresso.Await;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaMcomActivity;
import com.pelvinex.checkout.VisaPaymentSummary;
import com.pelvinex.checkout.utils.VisaLocale;
import com.pelvinex.internal.AddAddressBrazilFragment;
import com.pelvinex.internal.AddressLine2Fragment;
import com.pelvinex.internal.CheckoutSession2;
import com.pelvinex.internal.IrelandAddressFragment;
import com.pelvinex.internal.PaymentFlow;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowDialog;

/**
 * The new card's address carousel adds a billing address with Brazil's form (back returns to the card form);
 * the CEP fills the street, the wallet keeps the address and the carousel shows it, chosen for the card.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAddressTest {

	private final WalletCheckoutTest wallet = new WalletCheckoutTest();

	@After
	public void tearDown() {
		wallet.tearDown();
	}

	@Test
	public void brazilsFormAddsTheNewCardsBillingAddress() throws Exception {
		wallet.setUp();
		VisaMcomActivity checkout = wallet.signIn("carteira123");
		WalletCardsTest.tapCarouselPage(checkout, checkout.getString(R.string.com_pelvinex_checkout_acc_add_a_card));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address) != null);
		keys(checkout, R.id.com_pelvinex_checkout_et_card_number, "4012888888881881");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode) != null);
		// Back goes one screen back, to the card form with its number
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_iv_nav_left));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		assertEquals("4012 8888 8888 1881", text(checkout, R.id.com_pelvinex_checkout_et_card_number));
		// The address carousel turns to its page (at most 600 ms) before the finger lands
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode) != null);
		assertTrue(form(checkout) instanceof AddAddressBrazilFragment);
		// An address the wallet refuses (an unknown CEP fills no street) is told once, over the form
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode, "99999-999");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPersonName, "Maria Cliente");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save));
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(checkout.getString(R.string.com_pelvinex_checkout_alert_retry_title_text), AccScreens.message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		fillBrazilsForm(checkout, "Maria Cliente");
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		// The new address is the first page, chosen for the card
		assertEquals("Avenida Paulista, 1000", text(shownAddress(checkout), R.id.com_pelvinex_checkout_tv_address_carousel_line1));

		WalletCardsTest.typeCard(checkout, "4012888888881881");
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_bt_rc_pay_continue) != null);
		// The review's billing block: the wallet's copy of the new card's address
		assertEquals("Avenida Paulista, 1000", text(checkout.findViewById(R.id.com_pelvinex_checkout_rl_billing_address), R.id.com_pelvinex_checkout_tv_address_carousel_line1));
	}

	/**
	 * A new account signed up in Polish gets Poland's form for its first card's address: its own address line 2, the
	 * one shown, above Save; the postal code typed with its '-' shows once on the carousel, beside the line 2 saved.
	 */
	@Test
	public void polandsFormSavesItsLine2AndShowsThePostalCodeOnce() throws Exception {
		VisaMcomActivity checkout = firstAddressForm(wallet, "jan.kowalski@tickets.example", VisaLocale.POLAND_POLISH);
		assertTrue(form(checkout) instanceof AddressLine2Fragment);
		assertEquals(View.GONE, checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressComplement).getVisibility());
		View line2 = checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine2);
		View save = checkout.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save);
		int[] line2At = new int[2];
		int[] saveAt = new int[2];
		line2.getLocationInWindow(line2At);
		save.getLocationInWindow(saveAt);
		assertTrue("address line 2 above Save", line2At[1] < saveAt[1]);

		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode, "00-950");
		assertEquals("00-950", text(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode));
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPersonName, "Jan Kowalski");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1, "ul. Marszalkowska 1");
		keys(line2, "lok. 12");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressCity, "Warszawa");
		tap(save);
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		View page = shownAddress(checkout);
		assertEquals("00-950, Warszawa", text(page, R.id.com_pelvinex_checkout_tv_address_carousel_citystatezip));
		assertEquals("lok. 12", text(page, R.id.com_pelvinex_checkout_tv_address_carousel_line2));
	}

	/**
	 * A new account signed up in the US: its form's full ZIP fills the State (the stand-in's maps geocode) and moves on
	 * to Phone; the address saved, the review shows its first line and the card pays.
	 */
	@Test
	public void aUsZipFillsTheStateAndTheUsAddressPays() throws Exception {
		VisaMcomActivity checkout = firstAddressForm(wallet, "john.smith@tickets.example", VisaLocale.US_ENGLISH);
		assertTrue(form(checkout) instanceof PaymentFlow);
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPersonName, "John Smith");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode, "94043");
		Await.until(() -> "California".equals(text(checkout, R.id.com_pelvinex_checkout_etAddAddressState)));
		assertTrue(checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressPhone).hasFocus());
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPhone, "6505550100");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1, "1600 Amphitheatre Pkwy");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressCity, "Mountain View");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		keys(checkout, R.id.com_pelvinex_checkout_et_card_cvv, "123");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_payment_done));
		Await.until(() -> checkout.findViewById(WalletCheckoutTest.PAY) != null);
		assertEquals("1600 Amphitheatre Pkwy", text(checkout.findViewById(R.id.com_pelvinex_checkout_rl_billing_address), R.id.com_pelvinex_checkout_tv_address_carousel_line1));
		tap(checkout.findViewById(WalletCheckoutTest.PAY));
		Await.until(checkout::isFinishing);
		assertEquals("1881", ((VisaPaymentSummary) shadowOf(checkout).getResultIntent().getParcelableExtra(VisaLibrary.PAYMENT_SUMMARY)).getLastFourDigits());
	}

	/** A UK postcode typed key by key is kept whole while it grows to 7 characters, then moves on; the whole code is saved. */
	@Test
	public void aUkPostcodeIsKeptWholeAndSaved() throws Exception {
		VisaMcomActivity checkout = firstAddressForm(wallet, "jane.smith@tickets.example", VisaLocale.UK_ENGLISH);
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPersonName, "Jane Smith");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode, "WC2N 5DU");
		assertEquals("WC2N 5DU", text(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode));
		assertTrue(checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressPhone).hasFocus());
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1, "1 Strand");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressCity, "London");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		assertEquals("London, WC2N 5DU", text(shownAddress(checkout), R.id.com_pelvinex_checkout_tv_address_carousel_citystatezip));
	}

	/** Ireland's form: its county picker alone, in the State's place; the county picked is saved with the address. */
	@Test
	public void irelandsPickedCountyIsSaved() throws Exception {
		VisaMcomActivity checkout = firstAddressForm(wallet, "sean.murphy@tickets.example", VisaLocale.IRELAND_ENGLISH);
		assertTrue(form(checkout) instanceof IrelandAddressFragment);
		assertEquals(View.GONE, checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressState).getVisibility());
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPersonName, "Sean Murphy");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode, "T12 X70A");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1, "1 Patrick Street");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressCity, "Cork");
		Spinner counties = checkout.findViewById(R.id.com_pelvinex_checkout_spAddAddressProvincePicker);
		tap(counties);
		ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if ("Cork".equals(list.getItemAtPosition(i))) {
				tap(list.getChildAt(i - list.getFirstVisiblePosition()));
			}
		}
		// The list shows the press (ViewConfiguration's pressed-state duration) before it takes the item
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 1));
		assertEquals("Cork", counties.getSelectedItem());
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		assertEquals("Cork", CheckoutSession2.getInstance().getBillingAddresses().get(0).getStateProvinceCode());
	}

	/** A new account signed up in the locale, its password set and its first card typed: the country's address form. */
	static VisaMcomActivity firstAddressForm(WalletCheckoutTest wallet, String email, VisaLocale locale) throws Exception {
		wallet.setUp();
		VisaMcomActivity checkout = WalletAccountTest.signUpWithPassword(wallet, email, locale, "Ingresso2024");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_create_password));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		WalletCardsTest.typeCard(checkout, "4012888888881881");
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode) != null);
		return checkout;
	}

	/** The card form's address carousel: the page it shows. */
	private static View shownAddress(VisaMcomActivity checkout) {
		ViewPager addresses = checkout.findViewById(R.id.com_pelvinex_checkout_vp_address_carousel_container);
		return addresses.getChildAt(addresses.getCurrentItem());
	}

	static Fragment form(VisaMcomActivity checkout) {
		return checkout.getSupportFragmentManager().findFragmentById(R.id.com_pelvinex_checkout_fragment_container);
	}

	/** Brazil's address form typed in as the keyboard does: the CEP, with its hyphen, fills the street and city; the rest, then Save. */
	static void fillBrazilsForm(VisaMcomActivity checkout, String person) throws Exception {
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode, "01310-100");
		assertEquals("01310-100", text(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode));
		Await.until(() -> "Avenida Paulista".equals(text(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1)));
		assertEquals("São Paulo", text(checkout, R.id.com_pelvinex_checkout_etAddAddressCity));
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1, "Avenida Paulista, 1000");
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPersonName, person);
		keys(checkout, R.id.com_pelvinex_checkout_etAddAddressPhone, "11987654321");
		tap(checkout.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save));
	}
}
