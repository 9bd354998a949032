/*
 * Refreshes the user id when the field gains or loses focus. It takes the text through
 * getFieldText, writes it back into the field, validates it only when focus leaves a non-empty
 * field, and then updates the label and hint through applyFieldLabelsRes.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.R;

final class UserIdFocusChangeListener extends BaseCheckoutFragment.FocusListener {
    private ForgotPasswordCollectUserIdFragment fragment;

    UserIdFocusChangeListener(ForgotPasswordCollectUserIdFragment forgotPasswordCollectUserIdFragment) {
        // FocusListener is an inner class of BaseCheckoutFragment, so its constructor needs the
        // fragment as the enclosing instance.
        forgotPasswordCollectUserIdFragment.super();
        this.fragment = forgotPasswordCollectUserIdFragment;
    }

    @Override
    public final void onFieldFocusChanged(View view, boolean hasFocus) {
        fragment.userId = fragment.getFieldText(fragment.userIdField, fragment.userId);
        fragment.userIdField.setText(fragment.userId);
        boolean empty = TextUtils.isEmpty(fragment.userId);
        // A blank field is not validated on blur, so its required error appears only on submit.
        if (!(hasFocus || empty)) {
            fragment.validateEmail(fragment.userId);
        }
        fragment.applyFieldLabelsRes(fragment.userIdField, fragment.hintView, R.string.com_pelvinex_checkout_tv_forgotPassword_email_hint, 0, hasFocus);
    }
}
