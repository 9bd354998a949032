/*
 * A task posted after a successful scan: it closes the dialog, records the verified state in the
 * shared session, then notifies the dialog's listener.
 */
package com.pelvinex.checkout.widget;

import com.pelvinex.internal.CheckoutSession2;

final class FingerprintAuthenticationDialogFragment$1$1 implements Runnable {
    private FingerprintAuthenticationDialogFragment$1 callback;

    FingerprintAuthenticationDialogFragment$1$1(FingerprintAuthenticationDialogFragment$1 fingerprintAuthenticationDialogFragment$1) {
        this.callback = fingerprintAuthenticationDialogFragment$1;
    }

    @Override
    public final void run() {
        this.callback.fragment.dismiss();
        // The flag is stored before the listener runs, so the listener can already read it.
        CheckoutSession2.getInstance().setFingerprintVerified(true);
        this.callback.fragment.mListener.onFingerprintAuthenticated();
    }
}
