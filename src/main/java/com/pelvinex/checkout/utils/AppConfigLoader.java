/*
 * Reads a raw XML properties resource when load is called and keeps two results: a boolean flag
 * and a string array split from one string property. isLoaded and getValues only return those
 * fields, so they give false and null until load has run with a resource that parses. decodeString
 * builds the property keys and the split pattern at run time from the sConfigData table.
 */
package com.pelvinex.checkout.utils;

import android.content.Context;

import com.pelvinex.checkout.R;
import com.pelvinex.internal.XmlProperties;

public final class AppConfigLoader {

    public final void load(Context context) {
        // If fromRawResource returns null, both fields keep their defaults and load returns
        // quietly.
        XmlProperties p = XmlProperties.fromRawResource(context,
                R.raw.com_pelvinex_checkout_app_config);
        if (p != null) {
            mLoaded = p.getBoolean(decodeString(49, (byte) sConfigData[20], (byte) sConfigData[15]).intern());
            String cfg = p.getString(decodeString(((byte) sConfigData[20]), (byte) sConfigData[20], (byte) sConfigData[15]).intern());
            // String.split treats its argument as a regular expression, so the built separator is
            // matched as a pattern and not as literal text.
            mValues = cfg.split(decodeString(50, (byte) -sConfigData[63], (byte) sConfigData[20]).intern());
        }
    }

    // Decodes an obfuscated string out of sConfigData
    private static String decodeString(int byte2, short shift, short exor) {

        // The result has exor + 2 bytes. The first byte is 114 - shift * 8 (shift << 3; for
        // example, shift 1 gives 106). Each later byte is the previous one minus sConfigData[i]
        // minus 3, with i starting at 53 - byte2.
        final byte[] buffer = new byte[exor + 2];

        int c = 114 - (shift << 3);
        int i = 53 - byte2;
        int j = 0;
        // A byte is written before each step, so the loop reads exor + 1 table entries in a row,
        // and all of those indexes must lie inside sConfigData.
        for (;; c = c - sConfigData[i] - 3) {

            buffer[j] = (byte) c;
            if (j == buffer.length - 1)
                break;
            j++;
            i++;
        }
        // This deprecated constructor sets each char's high byte to 0, so every byte b becomes the
        // char (b & 0xff).
        return new String(buffer, 0);

    }

    public final boolean isLoaded() {
        return mLoaded;
    }

    public final String[] getValues() {
        return mValues;
    }

    private boolean mLoaded;
    private String[] mValues;


    private static final byte[] sConfigData =  {

            0x26,
            -123,
            -61,
            0x71,
            -3,
            0xa,
            -5,
            -17,
            0x6,
            0x8,
            -22,
            0x8,
            -9,
            -2,
            -8,
            0x11,
            -5,
            -18,
            -3,
            0x1,
            0x0,
            0x1,
            -2,
            -22,
            -17,
            0x1,
            -9,
            0x0,
            0xc,
            -5,
            0x42,
            -48,
            -23,
            -16,
            0xa,
            -9,
            -1,
            -16,
            0x4f,
            -81,
            -4,
            -8,
            0x51,
            -76,
            -8,
            0x2,
            -14,
            0x8,
            0x5,
            -14,
            0x0,
            -20,
            0x12,
            -2,
            0xa,
            -5,
            -17,
            0x6,
            0x8,
            -22,
            0xc,
            -2,
            0x2,
            -7,
            -15,
            -9,
            0x4,
            -9,
            -1,
            0x6,
            0x1,
             -17
        };

}
