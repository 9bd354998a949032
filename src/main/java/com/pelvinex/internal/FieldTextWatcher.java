/*
 * Keeps the fragment's emailValue in step with the email field as the user types, storing the
 * trimmed text unless the fragment reports it is busy. The error state is refreshed only while the
 * field shows no error, so an error already shown is left in place here.
 */
package com.pelvinex.internal;

import android.text.Editable;

import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class FieldTextWatcher extends SimpleTextWatcher {
    private FragmentTag outer;
    FieldTextWatcher(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override // com.pelvinex.checkout.utils.SimpleTextWatcher, android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        if (!this.outer.isBusy()) {
            this.outer.emailValue = CheckoutUtils.trimToEmpty(editable.toString());
            if (this.outer.emailField.getError() == null) {
               FragmentTag.updateFieldError(this.outer.emailField, this.outer.emailValue);
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
    }
}
