/*
 * Text watcher for the CPF field that runs on each change unless the fragment is busy. It
 * refreshes the stored text and revalidates the form.
 */
package com.pelvinex.internal;

import android.text.Editable;

import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class CreateAccountFragment$2 extends SimpleTextWatcher {
    private CreateAccountFragment fragment;

    CreateAccountFragment$2(CreateAccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!this.fragment.isBusy()) {
            this.fragment.cpf = this.fragment.getFieldText(this.fragment.cpfField, this.fragment.cpf);
            // Focus jumps to the password field only when the input reaches cpfMaxLength and
            // validateCpf, called with false, accepts it. A shorter or invalid value keeps focus
            // here.
            if(this.fragment.cpf.length() == this.fragment.cpfMaxLength) {
                boolean valid = this.fragment.validateCpf(this.fragment.cpf, false);
                if(valid) {
                    this.fragment.passwordField.requestFocus();
                }
            }

            this.fragment.validateFields();
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
    }
}
