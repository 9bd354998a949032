/*
 * Password counterpart of the email focus handling. On each focus change it reloads passwordValue
 * from the field and clears a stale error once a valid non-empty password loses focus. It
 * refreshes the error when none is shown, then updates the field's label with the password hint
 * for the new focus state.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.utils.CheckoutUtils;

final class PasswordFocusChangeListener extends BaseCheckoutFragment.FocusListener {

    private FragmentTag outer;

    PasswordFocusChangeListener(FragmentTag fragmentTag) {
        fragmentTag.super();
        this.outer = fragmentTag;
    }

    @Override
    public final void onFieldFocusChanged(View view, boolean hasFocus) {
        // Unlike the email handler, the reloaded value is not written back into the field.
        this.outer.passwordValue = this.outer.getFieldText(this.outer.passwordField, this.outer.passwordValue);
        boolean isEmpty = TextUtils.isEmpty(this.outer.passwordValue);
        if (!hasFocus && !isEmpty && FragmentTag.isPasswordValid(this.outer, this.outer.passwordValue) && this.outer.passwordField.getError() != null) {
            CheckoutUtils.setFieldError(this.outer.passwordField, null);
            FragmentTag.updateFieldError(this.outer.passwordField, this.outer.passwordValue);
        }
        if (this.outer.passwordField.getError() == null) {
            FragmentTag.updateFieldError(this.outer.passwordField, this.outer.passwordValue);
        }
        this.outer.applyFieldLabelsRes(this.outer.passwordField, this.outer.passwordLabel, R.string.com_pelvinex_checkout_password_hint, 0, hasFocus);
    }
}
