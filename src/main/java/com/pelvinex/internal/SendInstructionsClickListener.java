/*
 * Handles the send-instructions button. It sends a click analytics request built from the
 * fragment's page state, calls submitUserId, then records a checkout hit for the same event.
 * Analytics go out before submission, so the click is recorded even when validation fails.
 */
package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.utils.AnalyticsBuilder;

final class SendInstructionsClickListener implements View.OnClickListener {
    private ForgotPasswordCollectUserIdFragment fragment;

    SendInstructionsClickListener(ForgotPasswordCollectUserIdFragment forgotPasswordCollectUserIdFragment) {
        this.fragment = forgotPasswordCollectUserIdFragment;
    }

    @Override
    public final void onClick(View view) {
        // The instance is not kept; sendRequest is called statically.
        RequestDispatcher.getInstance();
        RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep()
                .withCategory(AnalyticsBuilder.Category.FORGOT_PASSWORD)
                .withAction(AnalyticsBuilder.Action.CLICK)
                .withLabel(AnalyticsBuilder.Label.SEND_INSTRUCTIONS)
                .withScreenState(fragment.pageState)));
        this.fragment.submitUserId();
        AnalyticsTracker2.sendCheckoutHit(CheckoutAnalytics.Event.SEND_INSTRUCTIONS, this.fragment.pageState);
    }
}
