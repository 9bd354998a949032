package com.pelvinex.internal;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	private OtpCodeFragment outer;

	ResendClickListener(final OtpCodeFragment fragment) {
		outer = fragment;
	}

	@Override
	public final void onClick(final View paramView) {
		// Goes back to the verify screen for the same e-mail, then logs a social hit for the
		// current page state.
		SignInController.getInstance().showVerifyScreen(
				outer.email, false);
		AnalyticsTracker.sendSocialHit(
				AnalyticsEvents.SocialHit.EVENT,
				outer.pageState);
	}
}
