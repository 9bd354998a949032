package com.pelvinex.internal;

import android.content.DialogInterface;

final class CancelPurchaseClickListener implements DialogInterface.OnClickListener {

    private AddCardFragment outer;

    CancelPurchaseClickListener(AddCardFragment addCardFragment) {
        this.outer = addCardFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Auth is cleared and then reset before the cancel is reported. The cancel goes through
        // the host activity, not outer.
        AuthTracker.clearAuth();
        AuthTracker.resetAuth();
        AddCardFragment.getVisaActivity().purchaseCancelled();
    }
}
