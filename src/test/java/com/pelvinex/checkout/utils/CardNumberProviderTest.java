/*
 * Tests CardNumberProvider as a TextWatcher on a real EditText. Each setText triggers the watcher,
 * which rewrites the field, so the assertions read the already-formatted text.
 */
package com.pelvinex.checkout.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card form's field formatting, as AddCardFragment installs it on its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CardNumberProviderTest {

    /**
     * The provider is handed back through a one-element array so the test gets both the field and
     * its watcher. A later call overwrites the slot.
     */
    private static EditText field(CardNumberProvider.FieldType type, int maxLength, CardNumberProvider[] provider) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        provider[0] = new CardNumberProvider(field, type, maxLength);
        field.addTextChangedListener(provider[0]);
        return field;
    }

    @Test
    public void groupsCardNumbersByBrandAndKeepsTheDigits() {
        CardNumberProvider[] provider = new CardNumberProvider[1];
        EditText number = field(CardNumberProvider.FieldType.CARD_NUMBER, 19, provider);
        // Sixteen Visa digits come out in four groups of four. getCardNumber still returns the
        // bare digits.
        number.setText("4111111111111111");
        assertEquals("4111 1111 1111 1111", number.getText().toString());
        assertEquals("4111111111111111", provider[0].getCardNumber());

        // Fifteen Amex digits are grouped 4, 6 and 5.
        number.setText("378282246310005");
        assertEquals("3782 822463 10005", number.getText().toString());

        // A limit of 19 equals 16 digits plus 3 spaces, so the extra digits are dropped and the
        // first 16 are kept.
        number.setText("4111 1111 1111 11112222");
        assertEquals("4111 1111 1111 1111", number.getText().toString());
    }

    @Test
    public void formatsExpiryAsMonthSlashYearAndSecurityCodeAsDigits() {
        CardNumberProvider[] provider = new CardNumberProvider[1];
        EditText expiry = field(CardNumberProvider.FieldType.EXPIRY, 5, provider);
        // Four digits become month, slash, year, which is exactly the 5-character limit.
        expiry.setText("1227");
        assertEquals("12/27", expiry.getText().toString());

        EditText cvv = field(CardNumberProvider.FieldType.CVV, 4, provider);
        // The letter is removed and only the digits remain.
        cvv.setText("12a3");
        assertEquals("123", cvv.getText().toString());
    }
}
