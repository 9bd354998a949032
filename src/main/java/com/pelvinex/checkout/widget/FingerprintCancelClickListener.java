/*
 * Handles a cancel tap on the fingerprint dialog: it dismisses the dialog, marks the session's
 * fingerprint as unverified and reports result code 1 directly to the fragment's listener.
 */
package com.pelvinex.checkout.widget;

import android.view.View;

import com.pelvinex.internal.AuthEventCodes;
import com.pelvinex.internal.CallbackResult;
import com.pelvinex.internal.CheckoutSession2;

final class FingerprintCancelClickListener implements View.OnClickListener {
    private FingerprintAuthenticationDialogFragment fragment;

    FingerprintCancelClickListener(FingerprintAuthenticationDialogFragment fingerprintAuthenticationDialogFragment) {
        this.fragment = fingerprintAuthenticationDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
        // Cleared before the listener runs, so the listener sees the unverified state.
        CheckoutSession2.getInstance().setFingerprintVerified(false);
        this.fragment.mListener.onFingerprintResult(new CallbackResult(AuthEventCodes.ResultListener.FINGERPRINT, 1));
    }
}
