package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.utils.AnalyticsBuilder;

/**
 * Continue handler. It reads pageState and email from the fragment at click time.
 */
final class ContinueClickListener implements View.OnClickListener {
    private VerificationCodeFragment fragment;

    ContinueClickListener(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VerificationCodeFragment fragment = this.fragment;
        // Records the SEND_CODE analytics event before showing the loader and requesting the code.
        RequestDispatcher.getInstance();
        RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.Builder()
                .category(AnalyticsBuilder.Category.CHALLENGE).action(AnalyticsBuilder.Action.SEND_CODE)
                .label(AnalyticsBuilder.Label.EMAIL).screen(fragment.pageState)));
        VerificationCodeFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
        // The email may be placeholder text when no email is available.
        AuthTracker.getInstance().requestVerificationCode(true, fragment.email);
        AnalyticsTracker2.trackEvent(AnalyticsEvent.VerificationCode.CONTINUE, fragment.pageState);
    }
}
