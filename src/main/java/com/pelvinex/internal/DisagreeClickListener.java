/*
 * Handles a tap on the disagree button. It reports the action, signs the user out through the
 * fragment's onSubmit and then records a decline hit.
 */
package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.utils.AnalyticsBuilder;

/**
 * A click listener for the disagree button on the terms screen
 *
 */
final class DisagreeClickListener implements View.OnClickListener {

	private UpdateTermsFragment fragment;
	
	DisagreeClickListener(UpdateTermsFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void onClick(View v) {    	
    	RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep()
				.withFlow(AnalyticsBuilder.Flow.TERMS)
				.withCategory(AnalyticsBuilder.Category.ACTION)
				.withLevel(AnalyticsBuilder.Level.PAGE)
				.withPage(fragment.pageState)));
    	// Sign-out and back navigation happen before the decline hit. pageState is a field, so it
    	// still holds the terms value at that point.
    	fragment.onSubmit();
		AnalyticsTracker2.sendCheckoutHit(TrackingEvents.CheckoutEvent.DECLINE, fragment.pageState);		
    }
}
