/*
 * One click listener class with two roles, picked by the constructor. Built with a
 * ForgotPasswordCodeNotSentFragment, a click triggers resendCode, logs a resend event and sends a
 * send-code analytics request for that fragment's page state. Built with an OtpCodeFragment,
 * clicks go to OtpResend, which opens the verify screen for that fragment's email and sends a
 * social hit.
 */
package com.pelvinex.internal;

import android.view.View;
import com.pelvinex.checkout.utils.AnalyticsBuilder;

final class ResendClickListener implements View.OnClickListener {
    // Set by the constructors below, for the other screens whose button this listener serves
    private View.OnClickListener delegate;
    private ForgotPasswordCodeNotSentFragment fragment;

    ResendClickListener(ForgotPasswordCodeNotSentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // delegate is set only by the OtpCodeFragment constructor, and in that case the fragment
        // path below never runs.
        if (delegate != null) {
            delegate.onClick(v);
            return;
        }
        ForgotPasswordCodeNotSentFragment fragment = this.fragment;
        // resendCode shows the loader and posts the email event before either analytics call runs.
        fragment.resendCode();
        AnalyticsTracker2.trackEvent(AnalyticsEvent.CodeNotSent.RESEND_CODE, fragment.pageState);
        RequestDispatcher.getInstance();
        RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.Builder()
                .category(AnalyticsBuilder.Category.CHALLENGE).action(AnalyticsBuilder.Action.SEND_CODE)
                .label(AnalyticsBuilder.Label.EMAIL).screen(fragment.pageState)));
    }

    ResendClickListener(OtpCodeFragment host) {
        this.delegate = new OtpResend(host);
    }

    static final class OtpResend implements View.OnClickListener {
        private OtpCodeFragment outer;

        OtpResend(final OtpCodeFragment fragment) {
            outer = fragment;
        }

        @Override
        public final void onClick(final View paramView) {
            // Passes the host fragment's email with false, then records the click against that
            // fragment's pageState.
            SignInController.getInstance().showVerifyScreen(
                    outer.email, false);
            AnalyticsTracker2.sendSocialHit(
                    AnalyticsEvents.SocialHit.EVENT,
                    outer.pageState);
        }
    }

}
