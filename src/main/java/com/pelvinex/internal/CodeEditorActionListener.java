/*
 * Editor-action listener for the recovery-code field that hands Enter or the keyboard's done
 * action to the fragment's submitCode.
 */
package com.pelvinex.internal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CodeEditorActionListener implements TextView.OnEditorActionListener {

    private ForgotPasswordCodeFragment fragment;

    CodeEditorActionListener(ForgotPasswordCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // The Enter key or the IME "done" action submits the code
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
        {
            fragment.submitCode();
        }
        // Returning false leaves the action unconsumed, so the TextView's default editor-action
        // handling still runs after submitCode.
        return false;
    }
}
