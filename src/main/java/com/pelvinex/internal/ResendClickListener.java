package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.utils.AnalyticsBuilder;

/**
 * Click handler for the resend view. It holds a strong reference to its fragment.
 */
final class ResendClickListener implements View.OnClickListener {
    private ForgotPasswordCodeNotSentFragment fragment;

    ResendClickListener(ForgotPasswordCodeNotSentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ForgotPasswordCodeNotSentFragment fragment = this.fragment;
        // The resend runs first, then is recorded twice: once via AnalyticsTracker2 and once as a
        // CHALLENGE/SEND_CODE/EMAIL event.
        fragment.resendCode();
        AnalyticsTracker2.trackEvent(AnalyticsEvent.CodeNotSent.RESEND_CODE, fragment.pageState);
        // sendRequest is static and does not use the instance. This call only ensures the
        // singleton exists.
        RequestDispatcher.getInstance();
        RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.Builder()
                .category(AnalyticsBuilder.Category.CHALLENGE).action(AnalyticsBuilder.Action.SEND_CODE)
                .label(AnalyticsBuilder.Label.EMAIL).screen(fragment.pageState)));
    }
}
