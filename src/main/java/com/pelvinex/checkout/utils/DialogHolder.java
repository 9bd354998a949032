/*
 * Holds at most one AlertDialog through a static weak reference, so the holder alone does not keep
 * the dialog from being garbage collected.
 */
package com.pelvinex.checkout.utils;

import android.app.AlertDialog;

import java.lang.ref.WeakReference;

public final class DialogHolder {
    private static WeakReference<AlertDialog> sDialogRef;

    public synchronized static AlertDialog setDialog(AlertDialog dialog) {
        // Each call replaces any previously held dialog.
        sDialogRef = new WeakReference( dialog );
        return dialog;
    }

    public synchronized static AlertDialog getDialog() {
        AlertDialog dialog = ( sDialogRef != null ? ( AlertDialog ) sDialogRef.get() : null );
        // Once the dialog has been collected, the empty reference is dropped too.
        if ( dialog == null) {
            clearDialog();
        }
        return dialog;
    }

    private synchronized static void clearDialog() {
        sDialogRef = null;
    }

}
