package com.pelvinex.checkout.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.pelvinex.checkout.R;
import com.pelvinex.internal.CardBrand;
import com.pelvinex.internal.CardValidator;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Checks the values typed into the checkout's forms: card number, expiry, security code and
 * nickname, names, e-mail and user names, phone numbers, passwords and address fields.
 */
public final class AddressFieldValidator {

    public enum ValidationResult {
        VALID, VALID_MOBILE, EMPTY, REQUIRED, MISSING, INVALID, INVALID_FORMAT, INVALID_MONTH, INVALID_YEAR,
        INVALID_LENGTH, INVALID_CHARACTERS, EXPIRED, TOO_LONG
    }

    private static final int MAX_NICKNAME_LENGTH = 32;
    private static final int MAX_NAME_LENGTH = 40;
    private static final int MAX_LINE_LENGTH = 100;

    private AddressFieldValidator() {
    }

    /**
     * MISSING when empty, INVALID_FORMAT when not all digits, INVALID when the length does not fit
     * the brand (15 for AMEX, 16 otherwise) or CardValidator rejects it.
     */
    public static ValidationResult validateCardNumber(String cardNumber, CardBrand brand) {
        if (TextUtils.isEmpty(cardNumber)) {
            return ValidationResult.MISSING;
        }
        if (!TextUtils.isDigitsOnly(cardNumber)) {
            return ValidationResult.INVALID_FORMAT;
        }
        int length = CardBrand.AMEX.equals(brand) ? 15 : 16;
        if (cardNumber.length() != length || !CardValidator.isValid(cardNumber)) {
            return ValidationResult.INVALID;
        }
        return ValidationResult.VALID;
    }

    /**
     * Expects MM/YY. MISSING when empty, INVALID_FORMAT for another shape, INVALID_MONTH outside
     * 01-12, EXPIRED before the current month.
     */
    public static ValidationResult validateExpirationDate(String expiry) {
        if (TextUtils.isEmpty(expiry)) {
            return ValidationResult.MISSING;
        }
        if (!expiry.matches("\\d\\d/\\d\\d")) {
            return ValidationResult.INVALID_FORMAT;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        if (month < 1 || month > 12) {
            return ValidationResult.INVALID_MONTH;
        }
        Calendar now = Calendar.getInstance();
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        if (year < now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1) {
            return ValidationResult.EXPIRED;
        }
        return ValidationResult.VALID;
    }

    /**
     * MISSING when empty, INVALID_CHARACTERS when not all digits, INVALID_LENGTH unless 4 digits
     * for AMEX and 3 otherwise.
     */
    public static ValidationResult validateSecurityCode(String code, CardBrand brand) {
        if (TextUtils.isEmpty(code)) {
            return ValidationResult.MISSING;
        }
        if (!TextUtils.isDigitsOnly(code)) {
            return ValidationResult.INVALID_CHARACTERS;
        }
        if (code.length() != (CardBrand.AMEX.equals(brand) ? 4 : 3)) {
            return ValidationResult.INVALID_LENGTH;
        }
        return ValidationResult.VALID;
    }

    /**
     * The nickname is optional: empty is VALID. TOO_LONG past 32 characters, INVALID_FORMAT for a
     * blank one or one with characters other than letters, digits and spaces.
     */
    public static ValidationResult validateNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return ValidationResult.VALID;
        }
        if (nickname.length() > MAX_NICKNAME_LENGTH) {
            return ValidationResult.TOO_LONG;
        }
        if (nickname.trim().isEmpty() || !nickname.matches("[\\p{L}\\p{N} ]+")) {
            return ValidationResult.INVALID_FORMAT;
        }
        return ValidationResult.VALID;
    }

    /**
     * EMPTY when blank; INVALID when longer than 40 characters or with characters other than
     * letters, spaces, apostrophes, dots and hyphens.
     */
    public static ValidationResult validateName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return ValidationResult.EMPTY;
        }
        if (name.length() > MAX_NAME_LENGTH || !name.matches("[\\p{L} '.\\-]+")) {
            return ValidationResult.INVALID;
        }
        return ValidationResult.VALID;
    }

    public static ValidationResult validatePersonName(String name) {
        return validateName(name);
    }

    public static ValidationResult validateEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return ValidationResult.EMPTY;
        }
        return isValidEmail(email.trim()) ? ValidationResult.VALID : ValidationResult.INVALID;
    }

    /**
     * An e-mail as a user id: REQUIRED when blank, else VALID or INVALID.
     */
    public static ValidationResult validate(String userId) {
        if (userId == null || userId.trim().isEmpty()) {
            return ValidationResult.REQUIRED;
        }
        return isValidEmail(userId.trim()) ? ValidationResult.VALID : ValidationResult.INVALID;
    }

    public static boolean isValid(String userId) {
        return validate(userId) == ValidationResult.VALID;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A user name is an e-mail (VALID) or the country's mobile number (VALID_MOBILE); REQUIRED
     * when blank, INVALID otherwise.
     */
    public static ValidationResult checkUsername(String username, CountryCode countryCode) {
        if (username == null || username.trim().isEmpty()) {
            return ValidationResult.REQUIRED;
        }
        if (isValidEmail(username.trim())) {
            return ValidationResult.VALID;
        }
        return checkMobileNumber(username, countryCode) == ValidationResult.VALID
                ? ValidationResult.VALID_MOBILE : ValidationResult.INVALID;
    }

    public static ValidationResult checkMobileNumber(String number, CountryCode countryCode) {
        return validate(number, countryCode);
    }

    /**
     * A phone number of the country, with or without its dialing code: 10 digits for the US and
     * Canada, 9 or 10 for Australia and New Zealand, 8 to 12 elsewhere.
     */
    public static ValidationResult validate(String phone, CountryCode countryCode) {
        if (phone == null || phone.trim().isEmpty()) {
            return ValidationResult.REQUIRED;
        }
        String digits = phone.replaceAll("[\\s()+.\\-]", "");
        if (!TextUtils.isDigitsOnly(digits)) {
            return ValidationResult.INVALID;
        }
        if (countryCode != null && digits.startsWith(countryCode.dialingCode) && phone.trim().startsWith("+")) {
            digits = digits.substring(countryCode.dialingCode.length());
        }
        int min = 8;
        int max = 12;
        if (countryCode == CountryCode.US || countryCode == CountryCode.CA) {
            min = max = 10;
        } else if (countryCode == CountryCode.AU || countryCode == CountryCode.NZ) {
            min = 9;
            max = 10;
        }
        return digits.length() >= min && digits.length() <= max ? ValidationResult.VALID : ValidationResult.INVALID;
    }

    public static ValidationResult validatePhone(String phone, CountryCode countryCode) {
        return validate(phone, countryCode);
    }

    /**
     * Signing in only needs a password: REQUIRED when empty, else VALID.
     */
    public static ValidationResult checkPassword(String password) {
        return TextUtils.isEmpty(password) ? ValidationResult.REQUIRED : ValidationResult.VALID;
    }

    /**
     * A new password: REQUIRED when empty, VALID when it breaks none of the password rules, else
     * INVALID.
     */
    public static ValidationResult validateValue(String password) {
        if (TextUtils.isEmpty(password)) {
            return ValidationResult.REQUIRED;
        }
        return brokenPasswordRules(password, null).isEmpty() ? ValidationResult.VALID : ValidationResult.INVALID;
    }

    /**
     * The messages of the password rules a new password breaks; empty when it breaks none.
     */
    public static ArrayList<String> validate(Context context, String password, String username) {
        ArrayList<String> messages = new ArrayList<>();
        for (int rule : brokenPasswordRules(password == null ? "" : password, username)) {
            messages.add(context.getString(rule));
        }
        return messages;
    }

    private static ArrayList<Integer> brokenPasswordRules(String password, String username) {
        ArrayList<Integer> rules = new ArrayList<>();
        if (!CheckoutUtils.isMinLengthPassword(password) || !CheckoutUtils.isShortEnough(password)) {
            rules.add(R.string.com_pelvinex_checkout_password_rule_length);
        }
        if (!password.matches(".*\\p{L}.*") || !password.matches(".*\\d.*")) {
            rules.add(R.string.com_pelvinex_checkout_password_rule_letter_digit);
        }
        if (CheckoutUtils.hasDisallowedChars(password) || CheckoutUtils.hasThreeSameCharsInRow(password)
                || CheckoutUtils.isAllSameChar(password)) {
            rules.add(R.string.com_pelvinex_checkout_password_rule_characters);
        }
        if (username != null && CheckoutUtils.containsSequence(password, username)) {
            rules.add(R.string.com_pelvinex_checkout_password_rule_username);
        }
        return rules;
    }

    /**
     * A security answer as compared by the service: trimmed, inner spaces collapsed, lower case.
     */
    public static String normalize(String answer) {
        return answer == null ? "" : answer.trim().replaceAll("\\s+", " ").toLowerCase();
    }

    /**
     * Digits (or characters) of a postal code of the country, without separator.
     */
    public static int getPostalCodeLength(CountryCode countryCode) {
        if (countryCode == null) {
            return 10;
        }
        switch (countryCode) {
            case US:
            case FR:
            case ES:
            case PL:
                return 5;
            case BR:
                return 8;
            case CA:
            case IN:
                return 6;
            case AU:
            case NZ:
                return 4;
            case GB:
            case IE:
                return 7;
            default:
                return 10;
        }
    }

    public static ValidationResult validateLine(String line, CountryCode countryCode) {
        if (line == null || line.trim().isEmpty()) {
            return ValidationResult.EMPTY;
        }
        return line.length() > MAX_LINE_LENGTH ? ValidationResult.TOO_LONG : ValidationResult.VALID;
    }

    public static ValidationResult validateCity(String city, CountryCode countryCode) {
        ValidationResult result = validateLine(city, countryCode);
        if (result == ValidationResult.VALID && !city.matches("[\\p{L} '.\\-]+")) {
            return ValidationResult.INVALID;
        }
        return result;
    }

    public static ValidationResult validateState(String state, CountryCode countryCode) {
        return validateLine(state, countryCode);
    }

    /**
     * A postal code of the country's length (a UK one of 5 to 7 characters), ignoring spaces and hyphens.
     */
    public static ValidationResult validatePostalCode(String postalCode, CountryCode countryCode) {
        if (postalCode == null || postalCode.trim().isEmpty()) {
            return ValidationResult.EMPTY;
        }
        String code = postalCode.replaceAll("[\\s\\-]", "");
        if (!code.matches("[A-Za-z0-9]+")) {
            return ValidationResult.INVALID_CHARACTERS;
        }
        boolean fits = countryCode == CountryCode.GB ? code.length() >= 5 && code.length() <= getPostalCodeLength(countryCode)
                : code.length() == getPostalCodeLength(countryCode);
        return fits ? ValidationResult.VALID : ValidationResult.INVALID_LENGTH;
    }
}
