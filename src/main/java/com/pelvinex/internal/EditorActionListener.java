package com.pelvinex.internal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	private OtpCodeFragment outer;

	EditorActionListener(final OtpCodeFragment fragment) {
		outer = fragment;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		// Submit on the Enter key or the keyboard's "done" action
		if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			outer.submitCode();
		}
		// Returning false leaves the editor's default handling of the action in place.
		return false;
	}
}
