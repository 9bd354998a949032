/*
 * Keeps the code field free of the text that CheckoutUtils trims away and sends a screen hit on
 * every edit.
 */
package com.pelvinex.internal;

import android.text.Editable;

import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class TextChangeWatcher extends
		SimpleTextWatcher {
	private OtpCodeFragment outer;

	TextChangeWatcher(final OtpCodeFragment fragment) {
		super();
		outer = fragment;
	}

	@Override
	public final synchronized void afterTextChanged(
			final Editable paramEditable) {
		String str = CheckoutUtils
				.getTrimmedText(outer.codeEditText);
		// setText fires this watcher again, so writing only when the text differs stops the loop
		// on the second pass; the cursor then moves to the end.
		if (!outer.codeEditText.getText().toString().equals(str)) {
			outer.codeEditText.setText(str);
			outer.codeEditText.setSelection(str
					.length());
		}
		AnalyticsTracker2.sendScreenHit(
				AnalyticsEvents.ScreenHit.EVENT,
				outer.pageState);
	}
}
