/*
 * Dialog button handler that backs out of the add-card screen. When the fragment's cardBrandLabel
 * equals the string rebuilt by decodeString, it first submits the card with false and no saved
 * card. In every case it then goes back and clears the billing address, session tag and account
 * card from the current checkout session.
 */
package com.pelvinex.internal;

import android.content.DialogInterface;

import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;

final class DialogCloseClickListener implements DialogInterface.OnClickListener {
    private AddCardFragment outer;
    DialogCloseClickListener(AddCardFragment addCardFragment) {
        this.outer = addCardFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String decodedString = decodeString();
        // equals is called on the decoded string, which is never null, so a null cardBrandLabel
        // fails the match instead of throwing.
        if (decodedString.equals(this.outer.cardBrandLabel)) {
            this.outer.presenter.submitCard(false, (SavedCard)null);
        }
        // Navigation back runs before the session fields are cleared, so code reached from goBack2
        // still finds the old billing address, tag and card on the session.
        this.outer.goBack2();

        CheckoutSession2 session = CheckoutSession2.getSession();
        session.setBillingAddress((Address2)null);
        session.setSessionTag(null);
        session.setAccountCard((AccountCard)null);
    }

    private static final byte[] ENCODED_BYTES = {56, -116, -4, 110, -34, -8, -14, 33, -20, -27, 9, 5, -12, -9, 40, -40, -8, -4, -1, -6, 5, 5, -12, -9};

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString() {
        byte offset = ENCODED_BYTES[18];
        byte base = (byte) (offset + 1);
        byte[] source = ENCODED_BYTES;
        int length = 21 - base * 3;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int index = offset + 4;
        int value = 69 - base * 3;
        int pos = 0;
        // After the first byte, each byte is the previous one minus the next table entry minus 3.
        // The String(byte[], int) constructor with high byte 0 maps each byte to the char of the
        // same unsigned value, and interning lets equal results share one instance.
        while (true) {
            decoded[pos] = (byte) value;
            if (pos == last) {
                return new String(decoded, 0).intern();
            }
            index++;
            byte step = source[index];
            pos++;
            value = value - step - 3;
        }
    }

}
