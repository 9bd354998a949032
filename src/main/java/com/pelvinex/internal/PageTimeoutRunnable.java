/*
 * When a page-load timeout fires, checks whether the terms web view client still reports loading;
 * if it does, shows a generic error and hides the loader.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;

final class PageTimeoutRunnable implements Runnable {
	final TermsWebViewClient client;
	
	PageTimeoutRunnable(TermsWebViewClient client) {
		this.client = client;
	}
	
	// Shows an error when the page is still loading once the timeout fires
	@Override
	public final void run() {
		if (client.loading) {
			// The UI changes are posted to the UI thread, because views may only be changed there,
			// whatever thread runs this runnable.
			VisaActivity.getInstance().runOnUiThread(new Runnable() {					
				@Override
				public final void run() {				
					client.fragment.showServerError(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
					VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
				}
			});	
		}
	}
}
