/*
 * Handles the save button: hides any shown server error, turns the progress loader on, asks
 * VisaFlowController to load data with the fragment's address text, and records the click for
 * analytics.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

/**
 * This is the click listener for the save button
 */
final class SaveClickListener implements View.OnClickListener {
    private AddressVerificationNoSuggestionFragment fragment;


    SaveClickListener(AddressVerificationNoSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.hideServerError();
        AddressVerificationNoSuggestionFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
        // Null and empty address text both send an empty string. The loader stays on until one of
        // the fragment's event handlers turns it off.
        if (!TextUtils.isEmpty(this.fragment.addressText)){
            VisaFlowController.getInstance().loadData(false, this.fragment.addressText);
        } else {
            VisaFlowController.getInstance().loadData(false, "");
        }
        AnalyticsTracker2.trackAction(AnalyticsEvents.Action.ADDRESS_SAVE_CLICKED, this.fragment.pageState);
    }
}
