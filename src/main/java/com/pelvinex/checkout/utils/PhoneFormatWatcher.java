/*
 * Formats phone numbers as they are typed, for three regions. US and CA text is rewritten by
 * PhoneNumberUtils.formatNanpNumber. BR text is stripped of separators and rebuilt with decoded
 * separator strings, and text for other regions is left alone. beforeTextChanged recomputes
 * mFormatEnabled from the current region and sets mEditing when exactly one '-' is deleted, which
 * makes the next afterTextChanged skip formatting. The static sTextChanging flag stops re-entry,
 * because editing the Editable fires afterTextChanged again.
 */
package com.pelvinex.checkout.utils;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;

public final class PhoneFormatWatcher extends PhoneNumberFormattingTextWatcher {

    private CountryCode mRegion;
    private final String mTag = getClass().getSimpleName();
    // true while a single dash is being deleted, so the text is not reformatted
    private boolean mEditing;
    private boolean mFormatEnabled;
    /**
     * Being static, the flag is shared by all instances, so while any watcher rewrites its text,
     * every other watcher also skips formatting.
     */
    private volatile static boolean sTextChanging = false;

      public PhoneFormatWatcher(CountryCode region) {
        mEditing = false;
        mFormatEnabled = false;

        mRegion = region;
        mFormatEnabled =
            CountryCode.US.equals(region)
                || CountryCode.BR.equals(region)
                || CountryCode.CA.equals(region);
    }

    /**
     * mFormatEnabled is not updated here; it is recomputed from the new region on the next
     * beforeTextChanged.
     */
    public final void setRegion(CountryCode region) {
        mRegion = region;
    }

    @Override
    public final synchronized void afterTextChanged(final Editable editable) {
        if (!mFormatEnabled)
            return;

        if (!sTextChanging && !mEditing) {
            // The flag is set before clear and insert because those edits call the watchers again,
            // and it is reset after the branch.
            sTextChanging = true;
            String num2Strip = null;
            if (CountryCode.BR.equals(mRegion)) {
                try {
                    num2Strip = PhoneNumberUtils.stripSeparators(editable.toString());

                    int len = num2Strip.length();
                    // Only 5 to 10 digits after stripping are reformatted; any other length is
                    // left as typed.
                    if (len > 4 && len <= 10) {
                        StringBuilder builder = new StringBuilder();
                        String dash = decodeText((byte) -sPhoneData[9], (byte) sPhoneData[4], (byte) sPhoneData[5]);
                        if (num2Strip.startsWith(decodeText((byte) -sPhoneData[9], (byte) sPhoneData[8], (byte) -sPhoneData[6]))
                                || num2Strip.startsWith(decodeText((byte) sPhoneData[5], (byte) (sPhoneData[8] + 1), (byte) (sPhoneData[7] - 1)))
                                || num2Strip.startsWith(decodeText((byte) (sPhoneData[4] + 1), (byte) (sPhoneData[4] + 4), (byte) (sPhoneData[7] - 1)))) {
                            // For 9 digits this gives groups of 4, 3 and 2 joined by the dash:
                            // substring(0,4), substring(4,7), substring(7,9).
                            if (len > 7)
                                builder.append(num2Strip.substring(0, 4)).append(dash).append(num2Strip.substring(4, 7)).append(dash).append(num2Strip.substring(7, len));
                            else
                                builder.append(num2Strip.substring(0, 4)).append(dash).append(num2Strip.substring(4, len));
                        } else if (!num2Strip.startsWith(decodeText((byte) -sPhoneData[9], (byte) sPhoneData[8], (byte) sPhoneData[5])))
                            builder.append(num2Strip.substring(0, 4)).append(dash).append(num2Strip.substring(4, len));
                        else if (len > 6)
                            builder.append(decodeText((byte) -sPhoneData[9], (byte) (sPhoneData[7] - 1), (byte) sPhoneData[5])).append(num2Strip.substring(0, 2)).append(decodeText((byte) (sPhoneData[7] - 1), (byte)  sPhoneData[7], (byte) -sPhoneData[6])).append(num2Strip.substring(2, 6)).append(dash).append(num2Strip.substring(6, len));
                        else if (len > 2)
                            builder.append(decodeText((byte) -sPhoneData[9], (byte) (sPhoneData[7] - 1), (byte) sPhoneData[5])).append(num2Strip.substring(0, 2)).append(decodeText((byte) (sPhoneData[7] - 1), (byte)  sPhoneData[7], (byte) -sPhoneData[6])).append(num2Strip.substring(2, len));

                        editable.clear();
                        editable.insert(0, builder.toString());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if (CountryCode.US.equals(mRegion) || CountryCode.CA.equals(mRegion))
                PhoneNumberUtils.formatNanpNumber(editable);
            sTextChanging = false;
        }

        // Each deletion of a single dash skips exactly one formatting pass.
        if (mEditing) {
            mEditing = false;
            return;
        }
    }

    // Decodes an obfuscated string out of sPhoneData
    private static String decodeText(byte _len, byte _start, byte _end) {
        int j = 0;
        final byte[] cipher = sPhoneData;
        // The result has 4 - _end bytes. The first byte is _start + 40, and each later byte adds
        // cipher[i] - 1. Since i is incremented at the top of each pass, the first entry read is
        // sPhoneData[11 - _len].
        byte[] buffer = new byte[4 - _end];
        int i = 10 - _len;
        int b = _start + 40;
        for (;;) {
            i += 1;
            buffer[j] = (byte) b;
            if (j == buffer.length - 1)
                break;
            j += 1;
            b = b + cipher[i] - 1;
        }
        return new String(buffer, 0).intern();

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);

        mFormatEnabled =
            CountryCode.US.equals(mRegion)
                || CountryCode.BR.equals(mRegion)
                || CountryCode.CA.equals(mRegion);

        if (mFormatEnabled) {
            // mEditing is cleared on every change while formatting is enabled, so only a change
            // that removes one character, with that character being '-', leaves it set.
            mEditing = false;
            if (count != 1)
                mEditing = false;
            else if (after == 0 && s.charAt(start) == '-')
                mEditing = true;
        }
    }

    private final static byte[] sPhoneData = {
          0x1b,
          -20,
          0x66,
          -10,
          0x5,
          0x3,
          -2,
          0x1,
          0x8,
          -7,
          0x1,
          -8,
    };

}
