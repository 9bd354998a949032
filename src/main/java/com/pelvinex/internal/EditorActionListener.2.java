package com.pelvinex.internal;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

    private FragmentTag outer;

    EditorActionListener(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int i, KeyEvent event) {
        // Action id 6 is IME_ACTION_DONE. Both paths return false, so the event is never marked as
        // consumed.
        if (i == 6) {
            this.outer.submit();
            return false;
        }
        return false;
    }
}
