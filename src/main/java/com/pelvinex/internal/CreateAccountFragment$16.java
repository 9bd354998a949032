/*
 * Focus listener for the CPF field. It reads the validated text into the fragment and switches the
 * label hints to match focus.
 */
package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.R;

final class CreateAccountFragment$16 extends BaseCheckoutFragment.FocusListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$16(CreateAccountFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public final void onFieldFocusChanged(View v, boolean hasFocus) {
        this.fragment.cpf = this.fragment.getValidatedText(this.fragment.cpfField, this.fragment.cpf, false);
        this.fragment.applyFieldLabelsRes(this.fragment.cpfField, this.fragment.cpfLabel, R.string.com_pelvinex_checkout_cac_etCreateAccountCpf_hint, R.string.com_pelvinex_checkout_cac_etCreateAccountCpf_secondaryHint, hasFocus);
        // Unlike the password field, the CPF is validated on every focus loss, even when empty.
        // validateCpf receives true, and its result is stored as the field's validity.
        if(!hasFocus) {
            boolean valid = this.fragment.validateCpf(this.fragment.cpf, true);
            this.fragment.fieldValidity.put(this.fragment.cpfField.getId(), valid);
        }

    }
}
