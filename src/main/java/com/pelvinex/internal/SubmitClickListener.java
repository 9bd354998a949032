package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.utils.AnalyticsBuilder;

final class SubmitClickListener implements View.OnClickListener {

    private ForgotPasswordCodeFragment fragment;

    SubmitClickListener(ForgotPasswordCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SessionTracker.getInstance();
        SessionTracker.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.Provider.CHECKOUT)
                .with(AnalyticsBuilder.FieldType.TEXT).with(AnalyticsBuilder.Mode.SEND).with(fragment.pageState)));
        fragment.submitCode();
        AnalyticsTracker.sendCheckoutHit(AnalyticsEvents.CheckoutEvents.OTP_SUBMIT, fragment.pageState);
    }
}
