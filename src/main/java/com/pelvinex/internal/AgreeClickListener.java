/*
 * Handles a tap on the agree button of the terms screen. It reports the action, clears any error
 * on show, turns on the progress loader and starts a login with the request stored in the
 * fragment's arguments.
 */
package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AnalyticsBuilder;

/**
 * A click listener for the agree button on the terms screen
 *
 */
final class AgreeClickListener implements View.OnClickListener {
	/**
	 * Supplies both the page state that is reported and the arguments bundle. It is set once, in
	 * the constructor.
	 */
	private UpdateTermsFragment fragment;

	/**
	 * @param fragment the fragment this listener is attached to
	 */
	AgreeClickListener(UpdateTermsFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View v) {
    	RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep()
				.withFlow(AnalyticsBuilder.Flow.TERMS)
				.withCategory(AnalyticsBuilder.Category.ACTION)
				.withLevel(AnalyticsBuilder.Level.PAGE)
				.withPage(fragment.pageState)));
    	fragment.hideServerError();
    	VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
    	WalletLoginHandler loginHandler = WalletLoginHandler.getInstance();
    	VisaActivity activity = fragment.activity;
    	// Works only for a fragment built by UpdateTermsFragment.newInstance, because only then do
    	// the arguments hold the request under ARGUMENT_KEY.
    	loginHandler.performLogin((ServiceTermsRequest) fragment.getArguments().getSerializable(UpdateTermsFragment.ARGUMENT_KEY));
    	AnalyticsTracker2.sendCheckoutHit(TrackingEvents.CheckoutEvent.ACCEPT, fragment.pageState);
    }
}
