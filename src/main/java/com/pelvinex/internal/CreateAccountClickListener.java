/*
 * On each click, posts a fresh FingerprintAuthStub event on the shared AppBus instance, then sends
 * a social analytics hit with the create-account click event and action, in that order.
 */
package com.pelvinex.internal;

import android.view.View;

final class CreateAccountClickListener implements View.OnClickListener {
    private FragmentTag outer;
    CreateAccountClickListener(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FingerprintAuthStub fingerprintAuthStub = new FingerprintAuthStub();
        AppBus.INSTANCE.post(fingerprintAuthStub);
        AnalyticsTracker2.sendSocialHit(AnalyticsEvents.ClickEvent.CREATE_ACCOUNT_CLICKED, AnalyticsAction.CREATE_ACCOUNT);
    }
}
