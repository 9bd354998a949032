/*
 * Finishes a successful fingerprint match after the delay set by
 * FingerprintAuthenticationCallback: it dismisses the dialog, marks the session verified and then
 * tells the fragment's listener.
 */
package com.pelvinex.checkout.widget;

import com.pelvinex.internal.CheckoutSession2;

final class FingerprintSuccessRunnable implements Runnable {
    private FingerprintAuthenticationCallback callback;

    FingerprintSuccessRunnable(FingerprintAuthenticationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.fragment.dismiss();
        // Set before the listener call, so the listener sees the verified state.
        CheckoutSession2.getInstance().setFingerprintVerified(true);
        this.callback.fragment.mListener.onFingerprintAuthenticated();
    }
}
