/*
 * Focus listener for the phone field. On each focus change it reads the field text into the
 * fragment and swaps the field's label between its primary and secondary hints. When focus leaves
 * a non-empty field, it strips the locale's country prefix from the number and writes the result
 * back into the field.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.utils.CheckoutUtils;

final class CreateAccountFragment$11 extends BaseCheckoutFragment.FocusListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$11(CreateAccountFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public final void onFieldFocusChanged(View v, boolean hasFocus) {
        this.fragment.phone = this.fragment.getFieldText(this.fragment.phoneField, this.fragment.phone);
        this.fragment.applyFieldLabelsRes(this.fragment.phoneField, this.fragment.phoneLabel, R.string.com_pelvinex_checkout_cac_etCreateAccountUsernamePhoneNumber_hint, R.string.com_pelvinex_checkout_cac_etCreateAccountUsernamePhoneNumber_secondary_hint, hasFocus);
        // An empty phone number is left as it is, with no prefix stripping and no change to its
        // validity entry.
        if(!hasFocus && !TextUtils.isEmpty(this.fragment.phone)) {
            this.fragment.phone = CheckoutUtils.stripCountryPrefix(this.fragment.phone, CheckoutSession2.getInstance().getLocale().getCountry());
            this.fragment.phoneField.setText(this.fragment.phone);
            // The field is marked as not valid first, and then the stripped number is passed to
            // access$7800.
            this.fragment.fieldValidity.put(this.fragment.phoneField.getId(), false);
            CreateAccountFragment.access$7800(this.fragment, this.fragment.phone);
            String tag = CreateAccountFragment.logTag;
        }

    }
}
