/*
 * Handles the left navigation button by submitting the owning page and then sending a submit event
 * with its page state.
 */
package com.pelvinex.internal;

import android.view.View;

final class NavLeftListener implements View.OnClickListener {
    private BaseCheckoutFragment owner;

    NavLeftListener(BaseCheckoutFragment o) {
        this.owner = o;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onSubmit();
        AnalyticsTracker2.sendEvent(AnalyticsEvents.Action.SUBMIT, this.owner.pageState);
    }
}
