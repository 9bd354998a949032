/*
 * Filters text typed into a BaseFragment2 field. A three-character source is checked against one
 * pattern built by buildString, and a source of any other length against another. A match passes
 * unchanged, and anything else goes in with its surrounding whitespace trimmed.
 */
package com.pelvinex.internal;

import android.text.InputFilter;
import android.text.Spanned;

final class InputPatternFilter implements InputFilter {

    private static int counterA = 0;
    private static int counterB = 1;
    private static final byte[] bytes = {101, 98, -91, -47, 4, 62, -67, 67, 30, -35, 52, 13, -2, 35, -51, 60, 4, 62, -67, 67, 30, -35, 52, 13, -2, -26, 60};
    private BaseFragment2 fragment;

    InputPatternFilter(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    // Decodes an obfuscated pattern from the byte table.
    private static String buildString(int lengthSeed, byte block) {
        byte[] data = bytes;
        // buildString(0, 0) yields 13 characters, reading from index 4. buildString(1, 1) yields
        // 12 characters, reading from index 16. Each character after the first subtracts the table
        // byte from the previous value and adds 10.
        int length = 13 - lengthSeed;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int index = block * 12 + 4;
        int value = 91;
        int position = 0;

        while (true) {
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0);
            }

            byte delta = data[index];
            position++;
            int next = counterB + 27;
            counterA = next % 128;
            value = value - delta + 10;
            index++;
            next = counterB + 109;
            counterA = next % 128;
        }
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty String source, as on a deletion, is returned as is, so the deletion goes
        // through.
        if (source.equals("")) {
            int next = counterB + 35;
            counterA = next % 128;
            return source;
        }

        if (source.toString().length() == 3) {
            int next = counterA + 33;
            counterB = next % 128;
            // The pattern string is rebuilt and compiled again on every edit that reaches this
            // check.
            if (source.toString().matches(buildString(0, (byte) 0).intern())) {
                if (next % 2 != 0) {
                    int after = counterA + 49;
                    counterB = after % 128;
                }
                return source;
            }
        } else if (source.toString().matches(buildString(1, (byte) 1).intern())) {
            return source;
        }

        // The trimmed text replaces the inserted source, so only leading and trailing whitespace
        // is removed; for example, ' 12 ' goes in as '12'.
        source = source.toString().trim();
        return source;
    }
}
