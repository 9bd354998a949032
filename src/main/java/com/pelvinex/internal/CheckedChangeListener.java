/*
 * Forwards every checked-state change of the compound button it is attached to straight to the
 * owning fragment's onTermsChecked, passing the new state along unchanged.
 */
package com.pelvinex.internal;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private FragmentTag outer;

    CheckedChangeListener(FragmentTag fragmentTag) {
        this.outer = fragmentTag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.outer.onTermsChecked(isChecked);
    }
}
