package br.eti.faces.ingresso.activity;

import static br.eti.faces.ingresso.activity.AccScreens.text;
import static br.eti.faces.ingresso.activity.AccScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import br.eti.faces.ingresso.Await;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaMcomActivity;
import com.pelvinex.internal.AddAddressBrazilFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J40: the new card's address carousel adds a billing address with Brazil's form; the CEP fills the street, the
 * wallet keeps the address and the carousel shows it, chosen for the card.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAddressTest {

	@Test
	public void brazilsFormAddsTheNewCardsBillingAddress() throws Exception {
		WalletCheckoutTest wallet = new WalletCheckoutTest();
		wallet.setUp();
		VisaMcomActivity checkout = wallet.signIn("carteira123");
		WalletCardsTest.tapCarouselPage(checkout, checkout.getString(R.string.com_pelvinex_checkout_acc_add_a_card));
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address) != null);
		checkout.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address).performClick();
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode) != null);
		assertTrue(checkout.getSupportFragmentManager().findFragmentById(R.id.com_pelvinex_checkout_fragment_container) instanceof AddAddressBrazilFragment);

		fillBrazilsForm(checkout, "Maria Cliente");
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_et_card_number) != null);
		ViewPager addresses = checkout.findViewById(R.id.com_pelvinex_checkout_vp_address_carousel_container);
		// The new address is the first page, chosen for the card
		assertEquals("Avenida Paulista, 1000", text(addresses.getChildAt(addresses.getCurrentItem()), R.id.com_pelvinex_checkout_tv_address_carousel_line1));

		WalletCardsTest.typeCard(checkout, "4012888888881881");
		Await.until(() -> checkout.findViewById(R.id.com_pelvinex_checkout_bt_rc_pay_continue) != null);
		// The review's billing block: the wallet's copy of the new card's address
		assertEquals("Avenida Paulista, 1000", text(checkout.findViewById(R.id.com_pelvinex_checkout_rl_billing_address), R.id.com_pelvinex_checkout_tv_address_carousel_line1));
		wallet.tearDown();
	}

	/** Brazil's address form: the CEP fills the street and city, the rest typed in, then Save. */
	static void fillBrazilsForm(VisaMcomActivity checkout, String person) throws Exception {
		type(checkout, R.id.com_pelvinex_checkout_etAddAddressPostalCode, "01310100");
		Await.until(() -> "Avenida Paulista".equals(text(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1)));
		assertEquals("São Paulo", text(checkout, R.id.com_pelvinex_checkout_etAddAddressCity));
		type(checkout, R.id.com_pelvinex_checkout_etAddAddressAddressLine1, "Avenida Paulista, 1000");
		type(checkout, R.id.com_pelvinex_checkout_etAddAddressPersonName, person);
		type(checkout, R.id.com_pelvinex_checkout_etAddAddressPhone, "11987654321");
		checkout.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save).performClick();
	}
}
