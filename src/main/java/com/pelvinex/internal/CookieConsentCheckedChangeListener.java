/*
 * Turns the cookie consent switch's new checked state into the SessionManager session-active flag.
 * It also sends that state as a consent analytics hit tagged with the owning fragment's current
 * pageState.
 */
package com.pelvinex.internal;

import android.widget.CompoundButton;

final class CookieConsentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private CookiePolicyFragment fragment;

    CookieConsentCheckedChangeListener(CookiePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SessionManager.getInstance();
        SessionManager.setSessionActive(isChecked);
        AnalyticsTracker2.sendConsentHitWithFlag(AnalyticsEvents.con.COOKIE_CONSENT, this.fragment.pageState, isChecked);
    }
}
