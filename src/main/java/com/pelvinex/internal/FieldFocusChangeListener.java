/*
 * Reacts to focus changes on the email field. It reloads the current text into emailValue and
 * writes it back, and clears a stale error once a valid non-empty address loses focus. It then
 * tells the fragment about the focus change and refreshes the error state when none is shown.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.utils.CheckoutUtils;

final class FieldFocusChangeListener extends BaseCheckoutFragment.FocusListener {

    private FragmentTag outer;

    FieldFocusChangeListener(FragmentTag fragmentTag) {
        // FocusListener is an inner class of BaseCheckoutFragment, so this qualified super call
        // binds the fragment as its enclosing instance before outer is stored.
        fragmentTag.super();
        this.outer = fragmentTag;
    }

    @Override
    public final void onFieldFocusChanged(View view, boolean hasFocus) {
        this.outer.emailValue = this.outer.getFieldText(this.outer.emailField, this.outer.emailValue);
        this.outer.emailField.setText(this.outer.emailValue);
        boolean isEmpty = TextUtils.isEmpty(this.outer.emailValue);
        if (!hasFocus && !isEmpty && FragmentTag.isEmailValid(this.outer, this.outer.emailValue) && this.outer.emailField.getError() != null) {

            CheckoutUtils.setFieldError(this.outer.emailField, null);
            FragmentTag.updateFieldError(this.outer.emailField, this.outer.emailValue);
        }
        FragmentTag.onEmailFocusChanged(this.outer, hasFocus);
        if (this.outer.emailField.getError() == null) {
            FragmentTag.updateFieldError(this.outer.emailField, this.outer.emailValue);
        }
    }
}
