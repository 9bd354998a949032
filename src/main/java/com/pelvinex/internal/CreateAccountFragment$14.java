/*
 * Text watcher for the password field that runs on each change unless the fragment is busy. It
 * stores the new text and decides whether to rerun access$7500 with its flag set to false. It then
 * revalidates the whole form and calls access$6000 once the input reaches 6 characters while the
 * hint is not visible.
 */
package com.pelvinex.internal;

import android.text.Editable;
import android.text.TextUtils;

import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class CreateAccountFragment$14 extends SimpleTextWatcher {
    private CreateAccountFragment fragment;

    CreateAccountFragment$14(CreateAccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!this.fragment.isBusy()) {
            // A null stored password counts as changed.
            boolean changed = !(this.fragment.password != null && this.fragment.password.equals(s.toString()));
            this.fragment.password = s.toString();
            // If there is no validity entry yet, access$7500 runs only when AddressFieldValidator
            // returns no messages for the password and email. A change that fails that check calls
            // nothing. Otherwise the call runs only when the text actually changed.
            if(!TextUtils.isEmpty(this.fragment.password) && this.fragment.fieldValidity.indexOfKey(this.fragment.passwordField.getId()) < 0) {
                if(AddressFieldValidator.validate(this.fragment.activityContext, this.fragment.password, this.fragment.getEmailValue()).isEmpty()) {
                    CreateAccountFragment.access$7500(this.fragment, this.fragment.password, false);
                }
            } else if(changed) {
                CreateAccountFragment.access$7500(this.fragment, this.fragment.password, false);
            }

            this.fragment.validateFields();
            // A visibility of 0 means VISIBLE, so access$6000 runs only while the hint is hidden
            // and the input has at least 6 characters.
            if(this.fragment.hintView.getVisibility() != 0 && s.length() >= 6) {
                CreateAccountFragment.access$6000(this.fragment);
            }
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
    }
}
