package com.pelvinex.internal;

import android.view.View;

/**
 * Click handler that sends message 1002 to the fragment's handler.
 */
final class CreateAccountFragment$4 implements View.OnClickListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$4(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.handler.sendEmptyMessage(1002);
    }
}
