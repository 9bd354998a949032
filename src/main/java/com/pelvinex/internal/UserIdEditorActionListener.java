/*
 * Lets the keyboard submit the user id: an enter key event or the IME done action calls the
 * fragment's submitUserId. The listener always returns false, so the framework still runs its
 * default handling of the action.
 */
package com.pelvinex.internal;

import android.view.KeyEvent;
import android.widget.TextView;

final class UserIdEditorActionListener implements TextView.OnEditorActionListener {
    private static int counterB = 0;
    private static int counterA = 1;
    private static final byte[] encodedBytes = {76, 55, -18, -14, 38, -6, -14, -74, 75, -3, -18, 9, -5, -19, -6};
    private ForgotPasswordCollectUserIdFragment fragment;

    UserIdEditorActionListener(ForgotPasswordCollectUserIdFragment forgotPasswordCollectUserIdFragment) {
        this.fragment = forgotPasswordCollectUserIdFragment;
    }

    // Submits on the enter key (66) or the IME "done" action (6)
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (keyEvent != null) {
            // With a key event, key code 66 submits at once. For other key events, action 6
            // submits here when counterB + 61 is even. When it is odd, control falls to the check
            // below, which also submits on action 6, so action 6 submits either way.
            if (keyEvent.getKeyCode() == 66) {
                // The decoded string is interned and then discarded.
                decodeString().intern();
                this.fragment.submitUserId();
                return false;
            }
            int i2 = counterB + 61;
            counterA = i2 % 128;
            if (i2 % 2 == 0) {
                if (i == 6) {
                    decodeString().intern();
                    this.fragment.submitUserId();
                }
                return false;
            }
        }
        if (i == 6) {
            int i2 = counterA + 95;
            counterB = i2 % 128;
            decodeString().intern();
            this.fragment.submitUserId();
        }
        return false;
    }

    // Decodes the encoded byte table into a 12 character string
    private static String decodeString() {
        byte[] bytes = encodedBytes;
        byte[] bArr = new byte[12];
        // Produces 12 bytes: the first is 68, and each next byte adds a table entry plus 5.
        // Entries are read from index 4 through 14, the table's last index.
        int value = 68;
        int index = 4;
        int position = 0;
        bArr[position] = (byte) value;
        while (position != 11) {
            position++;
            byte next = bytes[index];
            int i3 = counterB + 123;
            counterA = i3 % 128;
            value = value + next + 5;
            index++;
            int i6 = counterA + 71;
            counterB = i6 % 128;
            bArr[position] = (byte) value;
        }
        // The hibyte constructor with 0 keeps only the low eight bits of each byte as a char.
        return new String(bArr, 0);
    }
}
