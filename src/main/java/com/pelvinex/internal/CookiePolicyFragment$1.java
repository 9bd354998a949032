/*
 * Reacts to the cookie switch being toggled: it stores the new checked state as the session's
 * active flag, then sends a cookie-consent analytics hit that carries the fragment's page state
 * and that same flag.
 */
package com.pelvinex.internal;

import android.widget.CompoundButton;

final class CookiePolicyFragment$1 implements CompoundButton.OnCheckedChangeListener {
    private CookiePolicyFragment fragment;

    CookiePolicyFragment$1(CookiePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SessionManager.getInstance();
        SessionManager.setSessionActive(isChecked);
        AnalyticsTracker2.sendConsentHitWithFlag(AnalyticsEvents.con.COOKIE_CONSENT, this.fragment.pageState, isChecked);
    }
}
