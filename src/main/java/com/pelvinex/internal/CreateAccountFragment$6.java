package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.R;

/**
 * Click handler that shows the learn-more message for the email field in an alert dialog on the
 * fragment's activity. The numeric id and the two null arguments are passed straight to
 * showAlertDialog.
 */
final class CreateAccountFragment$6 implements View.OnClickListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$6(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CreateAccountFragment.getVisaActivity().showAlertDialog(this.fragment.getActivity(), 9876548, null, null, this.fragment.getString(R.string.com_pelvinex_checkout_cac_etCreateAccountUserEmail_learn_more_msg));
    }
}
