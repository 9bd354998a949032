/*
 * Handles a close tap on the fingerprint dialog. Like the cancel path, it dismisses the dialog and
 * marks the session unverified. It then posts result code 3 on the default EventBus, and records
 * the fragment's screen name as an analytics parameter.
 */
package com.pelvinex.checkout.widget;

import android.view.View;

import com.pelvinex.internal.AnalyticsEvents;
import com.pelvinex.internal.AnalyticsTracker2;
import com.pelvinex.internal.AuthEventCodes;
import com.pelvinex.internal.CallbackResult;
import com.pelvinex.internal.CheckoutSession2;

import de.greenrobot.event.EventBus;

final class FingerprintCloseClickListener implements View.OnClickListener {
    private FingerprintAuthenticationDialogFragment fragment;

    FingerprintCloseClickListener(FingerprintAuthenticationDialogFragment fingerprintAuthenticationDialogFragment) {
        this.fragment = fingerprintAuthenticationDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
        CheckoutSession2.getInstance().setFingerprintVerified(false);
        // Goes to subscribers of CallbackResult on the EventBus instead of to the fragment's
        // mListener.
        EventBus.getDefault().post(new CallbackResult(AuthEventCodes.ResultListener.FINGERPRINT, 3));
        AnalyticsTracker2.putParam(AnalyticsEvents.Params.FINGERPRINT_DISMISSED, this.fragment.mScreenName);
    }
}
