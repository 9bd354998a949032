/*
 * Dialog button handler that, for any button, clears the auth tracker's shared state and then
 * reports the purchase as cancelled to the fragment's activity.
 */
package com.pelvinex.internal;

import android.content.DialogInterface;

final class PurchaseCancelListener implements DialogInterface.OnClickListener {
    private ReviewAndContinueFragment owner;
    PurchaseCancelListener(ReviewAndContinueFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthTracker.getInstance();
        AuthTracker.clear();
        ReviewAndContinueFragment.getVisaActivity().purchaseCancelled();
    }
}
