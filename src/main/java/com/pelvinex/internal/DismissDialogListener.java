/*
 * Dialog button handler that, for any button, asks the owning review fragment to show its sign-in
 * prompt dialog.
 */
package com.pelvinex.internal;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private ReviewAndContinueFragment owner;
    DismissDialogListener(ReviewAndContinueFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.showSignInPromptDialog();
    }
}
