/*
 * Handles the keyboard action of a text field in one of two modes, chosen by constructor: for an
 * OtpCodeFragment it submits the code on Enter or the done action, and for a FragmentTag it hands
 * every call to a nested FormEditorAction that submits on the done action.
 */
package com.pelvinex.internal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    // Set by the constructors below, for the other screens whose button this listener serves
    private TextView.OnEditorActionListener delegate;
	/**
	 * Stays null when the FragmentTag constructor is used.
	 */
	private OtpCodeFragment outer;

	EditorActionListener(final OtpCodeFragment fragment) {
		outer = fragment;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
        // Only the FragmentTag constructor sets delegate, and in that mode outer is null, so this
        // check must come before any use of outer.
        if (delegate != null) {
            return delegate.onEditorAction(v, actionId, event);
        }
		// Submit on the Enter key or the keyboard's "done" action
		if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			outer.submitCode();
		}
		// Returning false leaves the event unconsumed, so the TextView still applies its own
		// default handling.
		return false;
	}

    EditorActionListener(FragmentTag host) {
        this.delegate = new FormEditorAction(host);
    }

    static final class FormEditorAction implements TextView.OnEditorActionListener {

        private FragmentTag outer;

        FormEditorAction(FragmentTag fragmentTag) {
            this.outer = fragmentTag;
        }

        @Override // android.widget.TextView.OnEditorActionListener
        public final boolean onEditorAction(TextView view, int i, KeyEvent event) {
            // 6 is the value of EditorInfo.IME_ACTION_DONE; any other action does nothing.
            if (i == 6) {
                this.outer.submit();
                return false;
            }
            return false;
        }
    }

}
