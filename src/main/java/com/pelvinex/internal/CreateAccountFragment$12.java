/*
 * Text watcher that moves focus to the fragment's next field after each edit, but only when
 * access$5900 returns true for the fragment.
 */
package com.pelvinex.internal;

import android.text.Editable;

import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class CreateAccountFragment$12 extends SimpleTextWatcher {
    private CreateAccountFragment fragment;

    CreateAccountFragment$12(CreateAccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(CreateAccountFragment.access$5900(this.fragment)) {
            this.fragment.nextField.requestFocus();
        }

    }

}
