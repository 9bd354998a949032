/*
 * On click, asks the shared keyboard helper to show the soft keyboard for the fragment's password
 * field. The clicked view is not consulted.
 */
package com.pelvinex.internal;

import android.view.View;

final class ShowKeyboardClickListener implements View.OnClickListener {

    private FragmentTag outer;

    ShowKeyboardClickListener(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FragmentTag.getKeyboardHelper().showOrHideKeyboard(this.outer.passwordField, true);
    }
}
