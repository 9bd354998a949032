/*
 * Positive-button handler for the add-card dialog. Every branch dismisses the dialog. Only when
 * cardBrandLabel matches the decoded string and cameraEnabledFlag is set does it first submit the
 * fragment's cardInfo with true.
 */
package com.pelvinex.internal;

import android.content.DialogInterface;

final class DialogOkClickListener implements DialogInterface.OnClickListener {
    private AddCardFragment outer;
    DialogOkClickListener(AddCardFragment addCardFragment) {
        this.outer = addCardFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String decodedString = decodeString();
        // A label mismatch dismisses at once without looking at the camera flag.
        if (!decodedString.equals(this.outer.cardBrandLabel)) {
            AddCardFragment.dismissDialog(this.outer);
        } else if (!this.outer.cameraEnabledFlag) {
            AddCardFragment.dismissDialog(this.outer);
        } else {
            this.outer.presenter.submitCard(true, this.outer.cardInfo);
            AddCardFragment.dismissDialog(this.outer);
        }
    }

    private static final byte[] ENCODED_BYTES = {1, -31, 46, -39, 34, 8, 14, -33, 20, 27, -9, -5, 12, 9, -40, 40, 8, 4, 1, 6, -5, -5, 12, 9};

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString() {
        byte start = (byte) (ENCODED_BYTES[0] - 1);
        byte offset = (byte) -ENCODED_BYTES[0];
        byte[] source = ENCODED_BYTES;
        int length = 21 - (byte) (offset + 1) * 4;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int value = 69 - start * 2;
        int index = offset + 4;
        int pos = 0;
        // Unlike the close handler's decoder, each next byte adds the table entry to the previous
        // value and then subtracts 3. Each byte becomes the char of the same unsigned value, and
        // the result is interned.
        while (true) {
            decoded[pos] = (byte) value;
            if (pos == last) {
                return new String(decoded, 0).intern();
            }
            index++;
            pos++;
            value = value + source[index] - 3;
        }
    }

}
