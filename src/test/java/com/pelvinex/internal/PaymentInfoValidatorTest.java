/*
 * Tests validatePaymentInfo against a complete VisaPaymentInfo built in setUp, breaking one part
 * at a time and checking whether the result has entries. setUp also sets the global
 * CheckoutConfig, which validation reads for a default. Validation changes the objects it is
 * given: it fills in defaults and upper-cases address codes. Because of that, some tests read the
 * inputs back afterwards.
 */
package com.pelvinex.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinex.checkout.VisaMerchantInfo;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.VisaUserAddress;
import com.pelvinex.checkout.VisaUserInfo;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.VisaEnvironmentConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * The checks a merchant's payment info must pass before a checkout starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentInfoValidatorTest {

    /**
     * The 50-character literal cut to 49 gives the shortest accepted key. The tests then append
     * one or two characters to make 50 and 51.
     */
    private static final String API_KEY = "K0123456789012345678901234567890123456789012345678".substring(0, 49);

    private VisaPaymentInfo paymentInfo;

    @Before
    public void setUp() {
        VisaEnvironmentConfig config = new VisaEnvironmentConfig("https://sandbox.checkout.example");
        config.setMerchantProfileName("ticketsProfile");
        // This is a static setting that outlives the test. Its profile name becomes the merchant's
        // external profile id during validation.
        CheckoutConfig.setConfig(config);
        VisaMerchantInfo merchant = new VisaMerchantInfo();
        merchant.setMerchantApiKey(API_KEY);
        merchant.setAcceptedCardBrands(Arrays.asList(VisaMerchantInfo.AcceptedCardBrands.VISA));
        paymentInfo = new VisaPaymentInfo();
        paymentInfo.setVisaMerchantInfo(merchant);
        paymentInfo.setCurrency(VisaPaymentInfo.Currency.BRL);
        paymentInfo.setTotal(new BigDecimal("42.50"));
        paymentInfo.setSubtotal(new BigDecimal("40.00"));
    }

    @Test
    public void completePaymentInfoPassesAndGetsTheDefaults() {
        // Passing validation leaves the merchant with data level SUMMARY and the config's profile
        // name as its external profile id.
        assertFalse(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
        VisaMerchantInfo merchant = paymentInfo.getVisaMerchantInfo();
        assertEquals(VisaMerchantInfo.MerchantDataLevel.SUMMARY, merchant.getDataLevel());
        assertEquals("ticketsProfile", merchant.getExternalProfileId());
    }

    @Test
    public void missingInfoAndMissingAmountsAreReported() {
        // Null payment info is reported as an entry rather than thrown.
        assertTrue(PaymentInfoValidator.validatePaymentInfo(null).hasEntries());
        paymentInfo.setSubtotal(null);
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
        // Calling setUp again restores the full payment info before the merchant is removed, so
        // only one part is missing at a time.
        setUp();
        paymentInfo.setVisaMerchantInfo(null);
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
    }

    @Test
    public void apiKeyMustHaveFortyNineOrFiftyCharacters() {
        // Keys of 50 characters pass, 51 are too long, 5 are too short, and blanks fail.
        paymentInfo.getVisaMerchantInfo().setMerchantApiKey(API_KEY + "X");
        assertFalse(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
        paymentInfo.getVisaMerchantInfo().setMerchantApiKey(API_KEY + "XY");
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
        paymentInfo.getVisaMerchantInfo().setMerchantApiKey("short");
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
        paymentInfo.getVisaMerchantInfo().setMerchantApiKey("  ");
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
    }

    @Test
    public void amountsMustBePositiveWithAtMostTwoDecimals() {
        // A negative amount fails and three decimals fail, while 0.00 passes, so zero is allowed.
        paymentInfo.setTax(new BigDecimal("-1.00"));
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
        paymentInfo.setTax(new BigDecimal("1.005"));
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
        paymentInfo.setTax(new BigDecimal("0.00"));
        assertFalse(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
    }

    @Test
    public void addressCodesAreUpperCasedAndTheCountryMustBeKnown() {
        VisaUserAddress address = new VisaUserAddress();
        // Lower-case codes are upper-cased in place by the validation call below, whose result is
        // ignored here.
        address.setTwoCharacterCountryCode("br");
        address.setStateProvinceCode("sp");
        VisaUserInfo user = new VisaUserInfo();
        user.setBillingAddress(address);
        paymentInfo.setVisaUserInfo(user);
        PaymentInfoValidator.validatePaymentInfo(paymentInfo);
        assertEquals("BR", address.getTwoCharacterCountryCode());
        assertEquals("SP", address.getStateProvinceCode());

        address.setStateProvinceCode(null);
        // The state is cleared and the country code is one the validator does not know, which must
        // be reported.
        address.setTwoCharacterCountryCode("zz");
        assertTrue(PaymentInfoValidator.validatePaymentInfo(paymentInfo).hasEntries());
    }
}
