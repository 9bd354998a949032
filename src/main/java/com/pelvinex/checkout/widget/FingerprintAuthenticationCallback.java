/*
 * Turns fingerprint authentication outcomes into dialog and session updates for
 * FingerprintAuthenticationDialogFragment. An error dismisses the dialog, marks the session
 * unverified and reports code 2 through the fragment's listener. A failed match leaves the dialog
 * open and shakes the error text. Success swaps in the success icon and, 1300 ms later, hands off
 * to FingerprintSuccessRunnable.
 */
package com.pelvinex.checkout.widget;

import android.hardware.fingerprint.FingerprintManager;
import android.view.animation.AnimationUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.internal.AuthEventCodes;
import com.pelvinex.internal.CallbackResult;
import com.pelvinex.internal.CheckoutSession2;

final class FingerprintAuthenticationCallback extends FingerprintManager.AuthenticationCallback {
    private static final byte[] DATA = {81, 100, 82, 42, -16, 42, -71, -26, -5, 6, 66, -75, -19, -6, -3, -9, 76, -32, 20,
            -16, 42, -71, -26, -5, 6, 66, -76, -1, -14, -9, 1, -5};
    /**
     * Also read by FingerprintSuccessRunnable, which reaches the dialog through this field.
     */
    final FingerprintAuthenticationDialogFragment fragment;

    FingerprintAuthenticationCallback(FingerprintAuthenticationDialogFragment fingerprintAuthenticationDialogFragment) {
        this.fragment = fingerprintAuthenticationDialogFragment;
    }

    // Decodes a string from the DATA table.
    private static String decode(short valueBase, byte indexBase, short lengthBase) {
        int length = 16 - lengthBase * 2;
        byte[] data = DATA;
        byte[] out = new byte[length];
        int index = 18 - indexBase * 15;
        int value = valueBase * 4 + 70;
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            index++;
            value = value - data[index] - 6;
            pos = next;
        }
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        String tag = FingerprintAuthenticationDialogFragment.TAG;
        StringBuilder builder = new StringBuilder();
        byte valueKey = (byte) (DATA[30] - 1);
        byte indexKey = (byte) DATA[30];
        builder.append(decode(valueKey, indexKey, (byte) (indexKey - 1)).intern()).append((Object) errString).append(errorCode);
        this.fragment.dismiss();
        // Cleared before the listener runs, so the listener sees the session as unverified.
        CheckoutSession2.getInstance().setFingerprintVerified(false);
        this.fragment.mListener.onFingerprintResult(new CallbackResult(AuthEventCodes.ResultListener.FINGERPRINT, 2));
    }

    @Override
    public final void onAuthenticationFailed() {
        String tag = FingerprintAuthenticationDialogFragment.TAG;
        // 0 is View.VISIBLE; the dialog is not dismissed here, so it stays open for another
        // attempt.
        this.fragment.tvError.setVisibility(0);
        this.fragment.tvError.startAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.com_pelvinex_checkout_shake_text));
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        this.fragment.mIcon.setImageResource(R.drawable.com_pelvinex_checkout_fingerprint_success);
        // postDelayed runs the runnable on the UI thread after 1300 ms, leaving the success icon
        // in view until the dialog closes.
        this.fragment.mIcon.postDelayed(new FingerprintSuccessRunnable(this), 1300L);
    }
}
