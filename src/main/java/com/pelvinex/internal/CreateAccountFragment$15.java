/*
 * Editor-action listener that sends message 1004 to the fragment's handler when Enter (key code
 * 66) is pressed or the IME action is Done (6). It returns false so default handling still runs.
 */
package com.pelvinex.internal;

import android.view.KeyEvent;
import android.widget.TextView;

final class CreateAccountFragment$15 implements TextView.OnEditorActionListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$15(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The event is null for plain IME actions, so the key check is guarded.
        if((event != null && event.getKeyCode() == 66) || actionId == 6) {
            this.fragment.handler.sendEmptyMessage(1004);
        }

        return false;
    }
}
