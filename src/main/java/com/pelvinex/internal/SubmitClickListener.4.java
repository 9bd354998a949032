package com.pelvinex.internal;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private FragmentTag outer;
    SubmitClickListener(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Field errors are cleared before the trimmed email is posted on the bus and the click is
        // logged.
        FragmentTag.clearFieldErrors(this.outer);
        EventBus2.INSTANCE.post(new StatusEvent(this.outer.emailField.getText().toString().trim(), false));
        AnalyticsTracker2.sendSocialHit(AnalyticsEvents.ClickEvent.SUBMIT_CLICKED, this.outer.screen);
    }
}
