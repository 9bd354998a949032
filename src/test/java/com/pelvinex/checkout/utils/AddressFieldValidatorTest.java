/*
 * Tests the static checks of AddressFieldValidator, comparing their ValidationResult constants for
 * one field kind per test. The last test uses validate, which takes a Context and returns one
 * entry per password rule broken. Distinct constants (MISSING, REQUIRED, EMPTY, INVALID_FORMAT and
 * others) tell apart why a value failed, so swapping one for another breaks these tests.
 */
package com.pelvinex.checkout.utils;

import static com.pelvinex.checkout.utils.AddressFieldValidator.ValidationResult.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelvinex.internal.CardBrand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The field checks the card form, sign-in and sign-up screens run on what the user typed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFieldValidatorTest {

    @Test
    public void cardNumberMustFitItsBrandAndPassTheCheckDigit() {
        // A 16-digit Visa number and a 15-digit Amex number each pass when checked against their
        // own brand.
        assertEquals(VALID, AddressFieldValidator.validateCardNumber("4111111111111111", CardBrand.VISA));
        assertEquals(VALID, AddressFieldValidator.validateCardNumber("378282246310005", CardBrand.AMEX));
        // A valid Amex number is refused when checked as VISA, because the number must also fit
        // the brand given.
        assertEquals(INVALID, AddressFieldValidator.validateCardNumber("378282246310005", CardBrand.VISA));
        // Changing the last digit from 1 to 2 raises the check-digit sum from 30 to 31, no longer
        // a multiple of ten, so the number is INVALID.
        assertEquals(INVALID, AddressFieldValidator.validateCardNumber("4111111111111112", CardBrand.VISA));
        // Spaces and too few digits fail as INVALID_FORMAT, before any brand or check-digit
        // result. Empty input is MISSING.
        assertEquals(INVALID_FORMAT, AddressFieldValidator.validateCardNumber("4111 1111", CardBrand.VISA));
        assertEquals(MISSING, AddressFieldValidator.validateCardNumber("", CardBrand.VISA));
    }

    @Test
    public void expiryIsMonthSlashYearNotInThePast() {
        // The year 99 is far ahead, so 12/99 passes, and 01/20 is past. Month 13 fails on the
        // month, and a value without a slash fails on format.
        assertEquals(VALID, AddressFieldValidator.validateExpirationDate("12/99"));
        assertEquals(EXPIRED, AddressFieldValidator.validateExpirationDate("01/20"));
        assertEquals(INVALID_MONTH, AddressFieldValidator.validateExpirationDate("13/99"));
        assertEquals(INVALID_FORMAT, AddressFieldValidator.validateExpirationDate("1299"));
        assertEquals(MISSING, AddressFieldValidator.validateExpirationDate(""));
    }

    @Test
    public void securityCodeHasFourDigitsForAmexAndThreeOtherwise() {
        // The length depends on the brand: four digits pass for AMEX but are INVALID_LENGTH for
        // VISA. A letter gives INVALID_CHARACTERS, and null gives MISSING rather than an
        // exception.
        assertEquals(VALID, AddressFieldValidator.validateSecurityCode("1234", CardBrand.AMEX));
        assertEquals(INVALID_LENGTH, AddressFieldValidator.validateSecurityCode("1234", CardBrand.VISA));
        assertEquals(INVALID_CHARACTERS, AddressFieldValidator.validateSecurityCode("12a", CardBrand.VISA));
        assertEquals(MISSING, AddressFieldValidator.validateSecurityCode(null, CardBrand.VISA));
        // An empty nickname is accepted. The 37-character one is TOO_LONG.
        assertEquals(VALID, AddressFieldValidator.validateNickname(""));
        assertEquals(TOO_LONG, AddressFieldValidator.validateNickname("a nickname far longer than thirty-two"));
    }

    @Test
    public void userNameIsAnEmailOrTheCountrysMobileNumber() {
        assertEquals(VALID, AddressFieldValidator.checkUsername("ana@example.com", CountryCode.US));
        // A US phone number written with brackets, a space and a hyphen is accepted, but as
        // VALID_MOBILE, which is distinct from an email's VALID.
        assertEquals(VALID_MOBILE, AddressFieldValidator.checkUsername("(415) 555-0100", CountryCode.US));
        assertEquals(INVALID, AddressFieldValidator.checkUsername("ana", CountryCode.US));
        // Input of only a blank counts as REQUIRED, the same as no input. A name containing a
        // digit is INVALID, and an empty name is EMPTY.
        assertEquals(REQUIRED, AddressFieldValidator.checkUsername(" ", CountryCode.US));
        assertEquals(INVALID, AddressFieldValidator.validateName("Ana 2"));
        assertEquals(EMPTY, AddressFieldValidator.validateName(""));
    }

    @Test
    public void postalCodeHasTheCountrysLengthAndAUkOneFiveToSeven() {
        // The Brazilian code with a hyphen holds 8 digits and passes, while 7 digits fail on
        // length.
        assertEquals(VALID, AddressFieldValidator.validatePostalCode("01310-100", CountryCode.BR));
        assertEquals(INVALID_LENGTH, AddressFieldValidator.validatePostalCode("0131010", CountryCode.BR));
        // British codes count 5 to 7 characters without the space: LS14DY has 6, M11AE has 5, M11A
        // has 4 (too short) and SW1A1AAA has 8 (too long).
        assertEquals(VALID, AddressFieldValidator.validatePostalCode("LS1 4DY", CountryCode.GB));
        assertEquals(VALID, AddressFieldValidator.validatePostalCode("M1 1AE", CountryCode.GB));
        assertEquals(INVALID_LENGTH, AddressFieldValidator.validatePostalCode("M1 1A", CountryCode.GB));
        assertEquals(INVALID_LENGTH, AddressFieldValidator.validatePostalCode("SW1A 1AAA", CountryCode.GB));
        // A slash where the space belongs is a bad character, not a length problem.
        assertEquals(INVALID_CHARACTERS, AddressFieldValidator.validatePostalCode("M1/1AE", CountryCode.GB));
    }

    @Test
    public void newPasswordListsEveryRuleItBreaks() {
        Context context = RuntimeEnvironment.getApplication();
        // senha123 breaks no rule with this email, while abc breaks two.
        assertTrue(AddressFieldValidator.validate(context, "senha123", "ana@example.com").isEmpty());
        assertEquals(2, AddressFieldValidator.validate(context, "abc", "ana@example.com").size());
        // anaexample1 still breaks one rule, and differs from the passing case in containing the
        // email's name part.
        assertEquals(1, AddressFieldValidator.validate(context, "anaexample1", "anaexample@example.com").size());
    }
}
