/*
 * Copies the code field into the fragment when its focus changes, validates it when focus leaves,
 * and refreshes the field's labels.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.R;

final class FocusChangeListener extends
		BaseCheckoutFragment.FocusListener {
	private OtpCodeFragment outer;

	FocusChangeListener(final OtpCodeFragment fragment) {
		// FocusListener is an inner class of BaseCheckoutFragment, so its constructor needs the
		// fragment as its enclosing instance.
		fragment.super();
		outer = fragment;
	}

	@Override
	public final void onFieldFocusChanged(final View paramView,
			final boolean paramNewValue) {
		outer.code = outer.getFieldText(outer.codeEditText,
				outer.code);
		outer.codeEditText.setText(outer.code);
		boolean bool = TextUtils.isEmpty(outer.code);
		// Validating only on focus loss, while visible and non-empty, means leaving an empty field
		// shows no required error; submitCode reports that case.
		if (outer.isVisible() && !paramNewValue && !bool) {
			OtpCodeFragment.validateCode(outer, outer.code);
		}
		int hint = R.string.com_pelvinex_checkout_tv_forgotPassword_collect_code_hint;
		outer.applyFieldLabelsRes(
				outer.codeEditText,
				outer.hintView,
				hint, 0,
				paramNewValue);
	}
}
