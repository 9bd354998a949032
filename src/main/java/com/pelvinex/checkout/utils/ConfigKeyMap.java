/*
 * Builds an ArrayMap in two stages. The inherited populateDeviceInfo fills it first, then three
 * more string pairs are added. decodeKey assembles every added key and value at run time from
 * sKeyData. Because ArrayMap is a map, a put whose key is already present replaces the earlier
 * value.
 */
package com.pelvinex.checkout.utils;

import android.support.v4.util.ArrayMap;

public final class ConfigKeyMap extends DeviceInfoCollector {

    /**
     * sMask is not final, so the masked arguments in createKeyMap depend on its value at call
     * time; 0x30 & 0x5d, for example, gives 0x10.
     */
    private static int sMask = 0x5d;

    private static final byte[] sKeyData = {
            0x39,
            0x3a,
            0x30,
            0x77,
            0x3,
            -2,
            -1,
            0xf,
            -15,
            -8,
            0x0,
            0x18,
            -24,
            0x3,
            -10,
            0x7,
            0x3,
            -10,
            0x7,
            -15,
            0xa,
            0x2,
            -18,
            0xc,
            -1,
    };

    public static ArrayMap createKeyMap() {
        final ArrayMap keyMap = new ArrayMap();
        populateDeviceInfo(keyMap);

        keyMap.put(decodeKey((byte) (0x30 & sMask), (byte) (0x2b & sMask),
                (byte) sKeyData[6]), decodeKey((byte) (sKeyData[7] - 1), (byte) (sKeyData[7] - 1 & 0x15), (byte) ((sKeyData[7] - 1 & 0x15) | 0xa)));

        keyMap.put(decodeKey((byte) -sKeyData[9], (byte) (-sKeyData[9] + 1),
                (byte) sKeyData[10]), decodeKey((byte) (sMask & 7), (byte) sKeyData[15], (byte) (sKeyData[15] + 4)));

        keyMap.put(decodeKey((byte) -sKeyData[6], (byte) sKeyData[20],
                (byte) sKeyData[10]), decodeKey((byte) sKeyData[10], (byte) sKeyData[10], (byte) -sKeyData[6]));
        return keyMap;
    }

    // Decodes an obfuscated string out of sKeyData
    private static String decodeKey(int mask, byte _len, byte _start) {
        final byte[] cipher = sKeyData;
        // _len must be below 11: at 11 the array is empty and the write to plain[0] throws, and
        // above 11 the array size is negative. The first char is mask + 68. Each later char adds
        // cipher[c] + 2, and c is incremented before it is read, so reading starts at _start + 5.
        final byte[] plain = new byte[11 - _len];
        int i = 0;
        int c = _start + 4;
        int t = mask + 64 + 4;
        for (;;) {

            plain[i] = (byte) t;
            i++;
            if (i == plain.length)
                break;

            c++;
            t = t + cipher[c] + 2;
        }
        // Interning lets equal decoded keys share one String instance.
        return new String(plain, 0).intern();
    }

}
