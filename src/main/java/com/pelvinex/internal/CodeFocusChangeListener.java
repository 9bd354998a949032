/*
 * Focus listener for the recovery-code field that syncs the cached code with the field, validates
 * on blur and refreshes the field's label.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.R;

final class CodeFocusChangeListener extends BaseCheckoutFragment.FocusListener {

    private ForgotPasswordCodeFragment fragment;
	
    CodeFocusChangeListener(ForgotPasswordCodeFragment fragment) {
        // FocusListener is an inner class of BaseCheckoutFragment, so its constructor needs an
        // enclosing instance, supplied here by the qualified super call on the fragment.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public final void onFieldFocusChanged(View view, boolean hasFocus) {
        fragment.otpCode = fragment.getFieldText(fragment.otpEditText, fragment.otpCode);
        fragment.otpEditText.setText(fragment.otpCode);
        boolean fNoText = TextUtils.isEmpty(fragment.otpCode);
        // Validation runs only when focus leaves a non-empty field of a visible fragment, so
        // moving past a blank field shows no required-code error; submitCode still checks it.
        if (fragment.isVisible() && !hasFocus && !fNoText) {
            fragment.validateCode(fragment.otpCode);
        }
        fragment.applyFieldLabelsRes(fragment.otpEditText, fragment.hintView, R.string.com_pelvinex_checkout_tv_forgotPassword_collect_code_hint, 0, hasFocus);
    }
}
