/*
 * Pairs the back-stack tag constants with an e-mail and password form. submit validates both
 * fields and signs in through AuthTracker only if both pass and the terms box is ticked. Each
 * validation records its result by view id, both in errorRefs and in the base class's
 * fieldValidity, and shows or clears the field's error. The form reads emailValue and
 * passwordValue rather than the fields' text, so whatever fills the fields must keep those strings
 * in step.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;

/**
 * Back-stack tags of the checkout screens, and the e-mail and password form (with a terms box)
 * whose listeners take this class as their host. No screen of the SDK creates the form.
 */
public class FragmentTag extends BaseCheckoutFragment {
    public static final String TAG = FragmentTag.class.getCanonicalName();
    public static final String HOME = WelcomeFragment.class.getCanonicalName();
    /**
     * ROOT and HOME are the same tag.
     */
    public static final String ROOT = HOME;
    public static final String CHALLENGE_TYPE = ChallengeTypeFragment.CANONICAL_NAME;

    ClearableEditText emailField;
    /**
     * The value the checks use; it is not read back from emailField.
     */
    String emailValue;
    ClearableEditText passwordField;
    String passwordValue;
    TextView passwordLabel;
    EditText confirmField;
    CheckBox termsCheckBox;
    AnalyticsAction screen = AnalyticsAction.SIGN_IN;
    boolean defaultFlag;
    /**
     * Keyed by view id; true means the field passed its last check.
     */
    final SparseBooleanArray errorRefs = new SparseBooleanArray();

    final String getInputValue() {
        return emailValue;
    }

    /**
     * Continue: signs in with the e-mail and password once both are valid and the terms accepted.
     */
    final void submit() {
        // Both checks run before the combined test, so both fields show their errors at once
        // rather than stopping at the first failure.
        boolean emailValid = isEmailValid(this, emailValue);
        boolean passwordValid = isPasswordValid(this, passwordValue);
        if (emailValid && passwordValid && termsCheckBox.isChecked()) {
            AuthTracker.getInstance().login(emailValue, passwordValue);
        }
    }

    /**
     * Only records the box's state; submit reads the checkbox itself.
     */
    final void onTermsChecked(boolean checked) {
        defaultFlag = checked;
    }

    static boolean isEmailValid(FragmentTag form, String email) {
        // Only a VALID result counts; every other validation result marks the field as invalid.
        boolean valid = AddressFieldValidator.validateEmail(email) == AddressFieldValidator.ValidationResult.VALID;
        form.errorRefs.put(form.emailField.getId(), valid);
        form.fieldValidity.put(form.emailField.getId(), valid);
        CheckoutUtils.setFieldError(form.emailField,
                valid ? null : form.getString(com.pelvinex.checkout.R.string.com_pelvinex_checkout_sign_up_notifications_email_invalid_error));
        return valid;
    }

    static boolean isPasswordValid(FragmentTag form, String password) {
        // The password is checked together with the e-mail value, and all error messages are
        // joined into one string; a null or empty string means it passed.
        String errors = CheckoutUtils.joinWithSeparator(AddressFieldValidator.validate(form.getActivity(), password, form.emailValue));
        boolean valid = TextUtils.isEmpty(errors);
        form.errorRefs.put(form.passwordField.getId(), valid);
        form.fieldValidity.put(form.passwordField.getId(), valid);
        CheckoutUtils.setFieldError(form.passwordField, valid ? null : errors);
        return valid;
    }

    /**
     * A field without an error shows its value as its spoken description.
     */
    static void updateFieldError(EditText field, String value) {
        field.setContentDescription(value);
    }

    /**
     * Leaving a filled-in e-mail field checks it.
     */
    static void onEmailFocusChanged(FragmentTag form, boolean hasFocus) {
        // An empty e-mail field is not flagged when the user leaves it; only a filled-in one is
        // checked.
        if (!hasFocus && !TextUtils.isEmpty(form.emailValue)) {
            isEmailValid(form, form.emailValue);
        }
    }

    /**
     * Clears the shown errors and errorRefs; fieldValidity keeps its entries.
     */
    static void clearFieldErrors(FragmentTag form) {
        CheckoutUtils.setFieldError(form.emailField, null);
        CheckoutUtils.setFieldError(form.passwordField, null);
        form.errorRefs.clear();
    }

    static VisaActivity getKeyboardHelper() {
        return VisaActivity.getInstance();
    }

    @Override
    public String getPageTitle() {
        return TAG;
    }

    @Override
    public void onSubmit() {
        // The base flow's submit only goes back; signing in runs through submit().
        goBack();
    }
}
