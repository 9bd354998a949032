/*
 * On click, hides the soft keyboard from the fragment's confirm field through the shared keyboard
 * helper. It then sends a confirm-clicked social hit tagged with the fragment's current screen.
 */
package com.pelvinex.internal;

import android.view.View;

final class KeyboardHideClickListener implements View.OnClickListener {
    private FragmentTag outer;
    KeyboardHideClickListener(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FragmentTag.getKeyboardHelper().showOrHideKeyboard(this.outer.confirmField, false);
        AnalyticsTracker2.sendSocialHit(AnalyticsEvents.ClickEvent.CONFIRM_CLICKED, this.outer.screen);
    }
}
