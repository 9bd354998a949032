package com.pelvinex.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardValidatorTest {

    @Test
    public void acceptsOnlyLuhnValidNumbersOfThirteenToSixteenDigits() {
        assertTrue(CardValidator.isValid("4111111111111111"));
        assertFalse(CardValidator.isValid("4111111111111112"));
        assertFalse(CardValidator.isValid("411111111111"));
        assertFalse(CardValidator.isValid("41111111111111111"));
    }
}
