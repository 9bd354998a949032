/*
 * Click listener for the resend link: reopens the verify screen for the fragment's email with true
 * as its flag, then logs a RESEND_CODE social hit with the page state.
 */
package com.pelvinex.internal;

import android.view.View;

final class ResendCodeClickListener implements View.OnClickListener {

    private ForgotPasswordCodeFragment fragment;

    ResendCodeClickListener(ForgotPasswordCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SignInController.getInstance().showVerifyScreen(fragment.email, true);
        AnalyticsTracker2.sendSocialHit(AnalyticsEvents.SocialEvents.RESEND_CODE, fragment.pageState);
    }
}
