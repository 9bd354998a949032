/*
 * Text watcher that keeps the recovery-code field equal to the trimmed text returned by
 * CheckoutUtils.getTrimmedText.
 */
package com.pelvinex.internal;

import android.text.Editable;

import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class CodeTextWatcher extends SimpleTextWatcher {

    private ForgotPasswordCodeFragment fragment;

    CodeTextWatcher(ForgotPasswordCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final synchronized void afterTextChanged(Editable editable) {
        String trimmed = CheckoutUtils.getTrimmedText(fragment.otpEditText);
        // setText fires afterTextChanged again; this inequality check makes that second pass do
        // nothing, which ends the loop, and the cursor is then put at the end of the new text.
        if (!fragment.otpEditText.getText().toString().equals(trimmed)) {
            fragment.otpEditText.setText(trimmed);
            fragment.otpEditText.setSelection(trimmed.length());
        }
    }
}
