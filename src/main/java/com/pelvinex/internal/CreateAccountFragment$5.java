package com.pelvinex.internal;

import android.view.View;

/**
 * Click handler that sends message 1004 to the fragment's handler, the same message the password
 * editor action sends.
 */
final class CreateAccountFragment$5 implements View.OnClickListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$5(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.handler.sendEmptyMessage(1004);
    }
}
