package com.pelvinex.internal;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private OtpCodeFragment outer;

	SubmitClickListener(final OtpCodeFragment fragment) {
		outer = fragment;
	}

	@Override
	public final void onClick(final View paramView) {
		// submitCode shows the loader again. The checkout hit is logged whether or not validation
		// passed.
		OtpCodeFragment.getVisaActivity()
				.setProgressBarLoaderVisibility(
						false);
		outer.submitCode();
		AnalyticsTracker.sendCheckoutHit(
				AnalyticsEvents.CheckoutHit.SUBMIT,
				outer.pageState);
	}
}
