package com.pelvinex.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaMcomActivity;
import com.pelvinex.checkout.VisaMcomLibrary;
import com.pelvinex.checkout.VisaMerchantInfo;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.model.walletservices.external.common.CardType;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.widget.ReviewAndContinueTrayActionsDialog;
import com.pelvinex.checkout.utils.VisaEnvironmentConfig;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The review screen's card carousel: which of the wallet's cards let the user pay. The checkout
 * is started as a host app starts it; the checkout intent the wallet service returns is put in the
 * session as the SDK does on its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewCarouselTest {
    private static final String CARD = "{\"id\":\"%s\",\"lastFourDigits\":\"%s\",\"nickName\":\"%s\",\"active\":true,\"expired\":%s,"
            + "\"verificationStatus\":\"%s\",\"combinationCard\":\"%s\",\"paymentType\":{\"cardBrand\":\"%s\",\"cardType\":\"CREDIT\"},"
            + "\"expirationDate\":{\"month\":\"%s\",\"year\":\"%s\"}}";

    private ActivityController<VisaMcomActivity> controller;
    private VisaMcomActivity activity;

    @Before
    public void startCheckout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisaEnvironmentConfig config = new VisaEnvironmentConfig("https://sandbox.checkout.example");
        config.setMerchantApiKey("K1234567890123456789012345678901234567890123456789");
        VisaPaymentInfo paymentInfo = new VisaPaymentInfo();
        paymentInfo.setVisaMerchantInfo(new VisaMerchantInfo());
        VisaMcomLibrary.getLibrary(host, config).checkoutWithPayment(paymentInfo, 7);
        CheckoutSession2.getInstance().setMerchantInfo(new MerchantInfo());
        controller = Robolectric.buildActivity(VisaMcomActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        activity.finish();
        EventBus.getDefault().unregister(activity);
        activity.getSupportFragmentManager().getFragments().stream().filter(EventBus.getDefault()::isRegistered).forEach(EventBus.getDefault()::unregister);
        CheckoutSession2.clear();
        VisaLibrary.shutdown();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Shows the review screen over the given wallet cards, the first card on the last page.
     */
    private ViewPager review(String... cards) {
        String json = "{\"intentId\":\"in-1\",\"paymentInstrument\":[" + String.join(",", cards) + "],\"shippingAddress\":[]}";
        CheckoutSession2.getInstance().setWrapper(new IntentCreateWrapper(new Gson().fromJson(json, PaymentIntent.class)));
        CheckoutPurchaseController.resetCheckout();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return activity.findViewById(R.id.com_pelvinex_checkout_vp_card_carousel_container);
    }

    private View continueButton() {
        return activity.findViewById(R.id.com_pelvinex_checkout_bt_rc_pay_continue);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void onlyAVerifiedUnexpiredCardLetsTheUserPay() {
        ViewPager carousel = review(
                String.format(CARD, "c1", "1111", "Visa", false, "VERIFIED", "N", "VISA", "12", "2030"),
                String.format(CARD, "c2", "4444", "", true, "VERIFIED", "N", "MASTERCARD", "01", "2020"));
        // Pages run from the last card to the first, then the add-card page.
        assertEquals(3, carousel.getAdapter().getCount());
        View expired = carousel.findViewById(0);
        assertEquals("Expired", text(expired, R.id.com_pelvinex_checkout_tv_not_accepted));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).getVisibility());
        assertEquals("Visa •••• 1111", text(carousel.findViewById(1), R.id.com_pelvinex_checkout_tv_card_carousel_cardnumber));
        assertEquals(View.VISIBLE, carousel.findViewById(2).findViewById(R.id.com_pelvinex_checkout_iv_card_carousel_add).getVisibility());

        // The first card is offered; Continue follows the card shown.
        assertEquals(1, carousel.getCurrentItem());
        assertTrue(continueButton().isEnabled());
        carousel.setCurrentItem(0);
        assertFalse(continueButton().isEnabled());
        carousel.setCurrentItem(2);
        assertFalse(continueButton().isEnabled());
    }

    @Test
    public void unverifiedCardAndCombinationCardWithoutFundingCannotPay() {
        ViewPager carousel = review(
                String.format(CARD, "c1", "1111", "Visa", false, "NOT_VERIFIED", "N", "VISA", "12", "2030"));
        assertFalse(continueButton().isEnabled());

        carousel = review(
                String.format(CARD, "c3", "5555", "Combo", false, "VERIFIED", "A", "VISA", "12", "2030"));
        View page = carousel.findViewById(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.com_pelvinex_checkout_iv_card_carousel_funding_option).getVisibility());
        assertFalse(continueButton().isEnabled());

        // Debit chosen: the card goes on to be updated as a Visa debit card
        ((Spinner) page.findViewById(R.id.com_pelvinex_checkout_iv_card_carousel_funding_option)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        SavedCard pending = CheckoutSession2.getInstance().getPendingCard();
        assertEquals("VISA", pending.getPaymentType().getCardBrand());
        assertEquals(CardType.DEBIT, pending.getPaymentType().getCardType());
    }

    @Test
    public void theCarouselAndACardsTrayOutliveARotation() {
        review(String.format(CARD, "c1", "1111", "Visa", false, "VERIFIED", "N", "VISA", "12", "2030"));
        View art = activity.findViewById(0).findViewById(R.id.com_pelvinex_checkout_iv_card_carousel_cardart);
        art.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tray().isAdded());

        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The tray closes; the card, shown again, opens it again and lets the user pay
        assertNull(tray());
        ViewPager carousel = activity.findViewById(R.id.com_pelvinex_checkout_vp_card_carousel_container);
        assertEquals(2, carousel.getAdapter().getCount());
        assertTrue(continueButton().isEnabled());
        carousel.findViewById(0).findViewById(R.id.com_pelvinex_checkout_iv_card_carousel_cardart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tray().isAdded());
    }

    private ReviewAndContinueTrayActionsDialog tray() {
        return (ReviewAndContinueTrayActionsDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReviewAndContinueTrayActionsDialog).findFirst().orElse(null);
    }
}
