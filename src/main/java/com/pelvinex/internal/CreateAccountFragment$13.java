/*
 * Focus listener for the password field. It reads the validated text into the fragment and
 * switches the label hints to match focus. When focus leaves with a non-empty password, it stores
 * the result of access$7500 with its flag set to true as that field's validity.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.R;

final class CreateAccountFragment$13 extends BaseCheckoutFragment.FocusListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$13(CreateAccountFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public final void onFieldFocusChanged(View v, boolean hasFocus) {
        this.fragment.password = this.fragment.getValidatedText(this.fragment.passwordField, this.fragment.password, false);
        this.fragment.applyFieldLabelsRes(this.fragment.passwordField, this.fragment.passwordLabel, R.string.com_pelvinex_checkout_cac_etCreateAccountPassword_hint, R.string.com_pelvinex_checkout_cac_etCreateAccountPassword_noHint, hasFocus);
        // An empty password leaves any earlier validity entry unchanged.
        if(!hasFocus && !TextUtils.isEmpty(this.fragment.password)) {
            boolean valid = CreateAccountFragment.access$7500(this.fragment, this.fragment.password, true);
            this.fragment.fieldValidity.put(this.fragment.passwordField.getId(), valid);
        }

    }
}
