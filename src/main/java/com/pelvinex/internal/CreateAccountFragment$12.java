package com.pelvinex.internal;

import android.text.Editable;

import com.pelvinex.checkout.utils.TextWatcher;

final class CreateAccountFragment$12 extends TextWatcher {
    private CreateAccountFragment fragment;

    CreateAccountFragment$12(CreateAccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Focus moves on only when access$5900 returns true; otherwise it stays in this field.
        if(CreateAccountFragment.access$5900(this.fragment)) {
            this.fragment.nextField.requestFocus();
        }

    }

}
