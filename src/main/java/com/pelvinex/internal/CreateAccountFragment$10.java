/*
 * Click handler that asks the activity to hide the soft keyboard for the fragment's input field.
 */
package com.pelvinex.internal;

import android.view.View;

final class CreateAccountFragment$10 implements View.OnClickListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$10(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CreateAccountFragment.getVisaActivity().showOrHideKeyboard(this.fragment.inputField, false);
    }
}
