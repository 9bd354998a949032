package com.pelvinex.internal;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;

/**
 * Create-account form with a mobile number, a password and a CPF (the Brazilian taxpayer number),
 * as its listener classes CreateAccountFragment$N use it. No screen of the SDK creates it.
 */
public class CreateAccountFragment extends BaseCheckoutFragment {
    static final String logTag = CreateAccountFragment.class.getSimpleName();

    EditText inputField;
    String phone;
    ClearableEditText phoneField;
    TextView phoneLabel;
    EditText nextField;
    String password;
    ClearableEditText passwordField;
    TextView passwordLabel;
    TextView hintView;
    String cpf;
    ClearableEditText cpfField;
    TextView cpfLabel;
    int cpfMaxLength = 11;
    Handler handler = new Handler();
    Context activityContext;
    ScrollView scrollView;
    TextView bottomView;
    private String email;

    final String getEmailValue() {
        return email;
    }

    /**
     * A CPF has 11 digits, not all the same, whose last two are its check digits.
     */
    final boolean validateCpf(String value, boolean showError) {
        boolean valid = value != null && value.matches("\\d{11}") && !CheckoutUtils.isAllSameChar(value)
                && cpfCheckDigit(value, 9) == value.charAt(9) - '0' && cpfCheckDigit(value, 10) == value.charAt(10) - '0';
        if (showError) {
            CheckoutUtils.setFieldError(cpfField, valid ? null : getString(R.string.com_pelvinex_checkout_cac_etCreateAccountCpf_error));
        }
        return valid;
    }

    private static int cpfCheckDigit(String cpf, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (cpf.charAt(i) - '0') * (length + 1 - i);
        }
        int rest = sum * 10 % 11;
        return rest == 10 ? 0 : rest;
    }

    // Checks the mobile number for the session's country
    static void access$7800(CreateAccountFragment fragment, String phone) {
        boolean valid = AddressFieldValidator.checkMobileNumber(phone,
                CheckoutSession2.getInstance().getLocale().getCountry()) == AddressFieldValidator.ValidationResult.VALID;
        fragment.fieldValidity.put(fragment.phoneField.getId(), valid);
        CheckoutUtils.setFieldError(fragment.phoneField,
                valid ? null : fragment.getString(R.string.com_pelvinex_checkout_cac_etCreateAccountUsernamePhoneNumber_error));
    }

    // A complete CPF lets the focus move on
    static boolean access$5900(CreateAccountFragment fragment) {
        return fragment.cpfField.getText().length() >= fragment.cpfMaxLength;
    }

    // Checks the password against the password rules; the broken rules are shown when asked
    static boolean access$7500(CreateAccountFragment fragment, String password, boolean showError) {
        String errors = CheckoutUtils.joinWithSeparator(
                AddressFieldValidator.validate(fragment.activityContext, password, fragment.getEmailValue()));
        boolean valid = TextUtils.isEmpty(errors);
        fragment.fieldValidity.put(fragment.passwordField.getId(), valid);
        if (showError || valid) {
            CheckoutUtils.setFieldError(fragment.passwordField, valid ? null : errors);
        }
        return valid;
    }

    // Shows the password hint below the field
    static void access$6000(CreateAccountFragment fragment) {
        fragment.hintView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public String getPageTitle() {
        return logTag;
    }

    @Override
    public void onSubmit() {
        goBack();
    }
}
