/*
 * Keeps passwordValue in step with typed text and drives password validation. While the fragment
 * is not busy, it stores the trimmed text, checks it, revalidates all fields, and refreshes the
 * field's error when none is shown.
 */
package com.pelvinex.internal;

import android.text.Editable;
import android.text.TextUtils;

import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class SecondaryFieldTextWatcher extends SimpleTextWatcher {

    private FragmentTag outer;

    SecondaryFieldTextWatcher(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override // com.pelvinex.checkout.utils.SimpleTextWatcher, android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        if (!this.outer.isBusy()) {
            this.outer.passwordValue = CheckoutUtils.trimToEmpty(editable.toString());
            // When the trimmed value is empty and errorRefs has no entry for this field's id, the
            // password check runs only if AddressFieldValidator reports the value VALID. Any other
            // text is checked without that condition.
            if (TextUtils.isEmpty(CheckoutUtils.trimToEmpty(this.outer.passwordValue)) && this.outer.errorRefs.indexOfKey(this.outer.passwordField.getId()) < 0) {
                if (AddressFieldValidator.ValidationResult.VALID.equals(AddressFieldValidator.validateValue(this.outer.passwordValue))) {
                    FragmentTag.isPasswordValid(this.outer, this.outer.passwordValue);
                }
            } else {
                FragmentTag.isPasswordValid(this.outer, this.outer.passwordValue);
            }
            this.outer.validateFields();
            if (this.outer.passwordField.getError() == null) {
                // The raw editable text is passed here, not the trimmed passwordValue, so leading
                // and trailing spaces reach updateFieldError.
                FragmentTag.updateFieldError(this.outer.passwordField, editable.toString());
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
    }
}
