package com.pelvinex.internal;

import android.view.View;

/**
 * This is the click listener for the edit button
 * This pops the user back to the previous screen
 */
final class EditClickListener implements View.OnClickListener {

    /**
     * Holds the fragment only to read its pageState when a click is reported.
     */
    private AddressVerificationNoSuggestionFragment fragment;

    EditClickListener(AddressVerificationNoSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AddressVerificationNoSuggestionFragment.getVisaActivity().popBackOnce();
        // pageState is read at click time, so it holds whatever onCreate assigned.
        AnalyticsTracker2.trackAction(AnalyticsEvents.Action.ADDRESS_EDIT_CLICKED, this.fragment.pageState);
    }

}
