/*
 * Keeps the user id field in the form returned by CheckoutUtils.getTrimmedText, rewriting the
 * field after each edit that leaves it in any other form.
 */
package com.pelvinex.internal;

import android.text.Editable;

import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class SanitizingTextWatcher extends SimpleTextWatcher {
    private ForgotPasswordCollectUserIdFragment fragment;

    SanitizingTextWatcher(ForgotPasswordCollectUserIdFragment forgotPasswordCollectUserIdFragment) {
        super();
        this.fragment = forgotPasswordCollectUserIdFragment;
    }

    @Override
    public final synchronized void afterTextChanged(Editable editable) {
        String text = CheckoutUtils.getTrimmedText(this.fragment.userIdField);
        // Rewrites only when the texts differ. setText fires this watcher again, and on that pass
        // the equality check ends the cycle. The selection moves the cursor to the end of the new
        // text.
        if (!this.fragment.userIdField.getText().toString().equals(text)) {
            this.fragment.userIdField.setText(text);
            this.fragment.userIdField.setSelection(text.length());
        }
    }
}
