/*
 * Builds seven public label strings once, at class load, by running decode over a fixed signed
 * byte table. decode starts from a seed value and walks forward through the table. Each step
 * combines the previous output value with the next table byte to produce the next output byte. The
 * finished strings are interned, and returnPath and callbackPath then copy two of them.
 */
package com.pelvinex.internal;

public final class StringTable {
    /**
     * decode reads this only to choose a switch case: (1 + 29) % 2 is 0, so case 0 runs. Nothing
     * in this class changes it.
     */
    private static int decodeState = 1;
    /**
     * Signed bytes that decode consumes one per output byte after the first. A run that goes past
     * the last index throws during class initialization, which surfaces as
     * ExceptionInInitializerError and leaves the class unusable.
     */
    private static final byte[] encodedBytes = {77, 106, 121, 98, -60, 8, -1, 7, -10, 62, -64, 2, 4, 4, 7, -21, 27, -21, 6, 13, 4,
            -18, 16, -13, 53, -36, -4, -9, 4, 5, 12, -23, 61, -57, 15, 6, -2, 3, -14, 79, -60, -11, -5, 8, -5, 3, -6,
            61, 2, -6, -11, -5, 8, -5, 3, -6, 28, 25, -69, -2, 13, 3, -10, 8, 41, 2, -15, -2, 13, 3, -10, 8, 8, -71, 23,
            -10, 1, 8, -14, 72, -69, 15, -12, -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -64, 8, 59, -49, -1, 1, -11, -5,
            8, -5, 70, -17, -16, 6, 7, -13, 13, 6, 22, -64, 16, -23, 13, 9, -8, -5, 12, -4, -4, 0, 3, -2, 9, 9, -8, -5,
            70, -16, 9, -12, 16, -4, 8, -12, -5, 20, -14, 8, -1, 7, -19, 28, -51, -11, 2, -4, -1, 9, 9, -12, 70, -51,
            -14, 8, 59, -70, 70, 3, -49, -1, 1, -11, -5, 8, -5, 70, -17, -16, 6, 7, -13, 13, 6, 22, -66, 14, -13, 15,
            -14, 37, -16, -17, 1, -3, 9, -2, 15, -51, -11, 2, -4, -1, 9, 9, -12, 70, -51, -14, 8, 59, -70, 70, 3, -60,
            -2, 1, 5, -9, 6, 28, -29, 15, -12, 37, -18, -11, 9, -51, -11, 2, -4, -1, 9, 9, -12, 70, -51, -14, 8, 59,
            -70, 70, 3, -57, -9, 1, -1, 17, -12, 68, -51, 3, -16, 15, 4, -16, -1, 70, -49, -1, 1, -11, -5, 8, -5, 70,
            -17, -16, 6, 7, -13, 13, 6, -14, 8, -1, 7, -19, -51, -11, 2, -4, -1, 9, 9, -12, 70, -51, -14, 8, 59, -70,
            70, 3, -60, -2, 9, -1, -4, -51, -1, 4, 10, -2, -2, 8, 24, -18, -11, 9, 40, -51, -11, 2, -4, -1, 9, 9, -12,
            70, -51, -14, 8, 59, -70, 69, 4, -49, -1, 1, -11, -5, 8, -5, 70, -17, -16, 6, 7, -13, 13, 6, 22, -51, -4, 8,
            -10, 1, 8, -8, 8, 3, 55, -70, 18, -12, 10, 4, -18, 37, -29, 15, -12, 48, -36, 8, -10, 1, 8, -8, 8, 3, 37,
            -44, -4, -3, 19, -12, -51, -11, 2, -4, -1, 9, 9, -12, 70, -51, -14, 8, 59, -70, 70, 3, -60, -2, 9, -1, -4,
            64, -49, -19, 2, 13, 4, -8, -5, 12, 7, 3, -18, 16, -44, -4, -5, 16, -8, -5, 12, 6, 39, -71, 23, -10, 1, 8,
            -14, 72, -69, 15, -12, -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -49, -1, 1, -11, -5, 8, -5, 70, -17, -16, 6,
            7, -13, 13, 6, 22, -49, -2, 1, -13, 14, -13, 1, -12, -6, -11, -5, 8, -5, 3, -6, 28, 16, -64, 16, -5, 3, -13,
            69, -53, -6, 8, 3, -16, 3, 4, 2, 6, 7, 5, -3, -11, 3, 1, -7, 8, 6, 7, 3, -18, 12, -5, 2, 48, -35, -11, -5,
            8, -5, 3, -6, 61, 2, -6, -11, -5, 8, -5, 3, -6, 28, 25, -69, -2, 13, 3, -10, 8, 41, 2, -15, -2, 13, 3, -10,
            8, 8, 25, -61, -4, -9, 4, 5, 12, -23, 61, -57, 15, 6, -2, 3, -14, -71, 23, -10, 1, 8, -14, 72, -69, 15, -12,
            -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -64, 8, 59, -49, -1, 1, -11, -5, 8, -5, 70, -17, -16, 6, 7, -13, 13,
            6, 22, -64, 16, -23, 13, 9, -8, -5, 12, -4, -4, 0, 3, -2, 9, 9, -8, -5, -71, 23, -10, 1, 8, -14, 72, -69,
            15, -12, -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -72, 10, 65, -50, -18, 2, 1, 6, 2, 65, -65, 3, 8, 41, -51,
            0, -4, 14, 8, 41, 25, -11, 14, -78, 78, -76, 11, -16, 22, 41, 25, -12, 15, -78, 78, -69, -2, 13, 3, -10, 8,
            41, 25, -13, 16, -78, 78, -60, 3, -16, 15, 35, -47, 18, -12, 11, -14, 55, 25, -14, 17, -78, 78, -80, 15, 6,
            -15, 13, 44, 25, -15, 18, -78, 78, -65, 4, -3, 3, 0, -11, 56, 25, -16, 19, -78, 78, -60, -11, 4, -2, -2, 54,
            25, -17, 20, -78, -12, -6, -11, -5, 8, -5, 3, -6, 28, 16, -64, 16, -5, 3, -13, 69, -68, 16, -12, 6, -5, 53,
            -35, -11, -5, 8, -5, 3, -6, 61, 2, -6, -11, -5, 8, -5, 3, -6, 28, 25, -69, -2, 13, 3, -10, 8, 41, 2, -15,
            -2, 13, 3, -10, 8, 8, 25, -61, -4, -9, 4, 5, 12, -23, 61, -57, 15, 6, -2, 3, -14, -51, -11, 2, -4, -1, 9, 9,
            -12, 70, -51, -14, 8, 59, -70, 70, 3, -60, -2, -3, 0, 37, -16, -17, 1, -3, 9, -2, 15, -51, -11, 2, -4, -1,
            9, 9, -12, 70, -51, -14, 8, 59, -70, 70, 3, -49, -1, 1, -11, -5, 8, -5, 70, -17, -16, 6, 7, -13, 13, 6, 22,
            -49, -1, 1, -1, -10, -3, 16, 2, 17, -16, -12, 6, -5, 51, -44, 11, 34, -43, 2, 11, -4, -10, 12, -5, 2, -4,
            69, -67, 15, -12, -3, 14, 7, -1, 55, -70, 10, 9, -60, -2, 9, 1, -1, -4, 8, 57, -60, -2, 9, 35, -48, 18, -8,
            -5, -64, 16, -5, 3, -13, 69, -51, -11, 1, 5, 3, 5, 7, -16, 2, 4, 4, 7, -21, 59, 26, -60, -11, -5, 8, -5, 3,
            -6, 61, 2, -6, -11, -5, 8, -5, 3, -6, 28, 25, -69, -2, 13, 3, -10, 8, 41, 2, -15, -2, 13, 3, -10, 8, 8, 25,
            -61, -4, -9, 4, 5, 12, -23, 61, -57, 15, 6, -2, 3, -14, -1, 4, 10, -2, -2, 8, 24, -18, -11, 9, 41, -71, 23,
            -10, 1, 8, -14, 72, -69, 15, -12, -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -72, 10, 65, -57, -4, -5, 16, -8,
            -5, 70, -61, -1, 14, -6, -2, 8, 57, -69, 16, -6, 63, -72, 18, -12, 0, 11, -5, 2, 64, -49, -14, 1, -2, 69,
            -70, -1, 10, 67, -63, -1, 14, -6, -2, 8, 55, -63, 15, -19, 2, 13, 55, 4, -68, 6, 5, 7, -8, -71, 23, -10, 1,
            8, -14, 72, -69, 15, -12, -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -49, -1, 1, -11, -5, 8, -5, 70, -17, -16,
            6, 7, -13, 13, 6, 22, -49, -2, 1, -13, 14, -13, 1, 69, -12, -6, -11, -5, 8, -5, 3, -6, 28, 16, -64, 16, -5,
            3, -13, 69, -64, -1, 10, -12, 22, -1, -21, 59, -35, -11, -5, 8, -5, 3, -6, 61, 2, -6, -11, -5, 8, -5, 3, -6,
            28, 25, -69, -2, 13, 3, -10, 8, 41, 2, -15, -2, 13, 3, -10, 8, 8, 25, -61, -4, -9, 4, 5, 12, -23, 61, -57,
            15, 6, -2, 3, -14, -36, -2, 1, -13, 14, -13, 1, 43, -26, 39, -51, -11, 2, -4, -1, 9, 9, -12, 70, -51, -14,
            8, 59, -70, 70, 3, -49, -1, 1, -11, -5, 8, -5, 70, -17, -16, 6, 7, -13, 13, 6, -51, -4, 4, 3, -7, -3, -5, 2,
            72, -73, 15, 6, -2, 3, -14, 70, -49, -12, 11, -13, 4, 7, 6, -13, 14, -13, -1, 10, -7, 2, 69, -51, 8, 33,
            -26, 39, -51, -11, 2, -4, -1, 9, 9, -12, 70, -51, -14, 8, 59, -70, 70, 3, -49, -1, 1, -11, -5, 8, -5, 70,
            -54, -8, -2, 12, -7, -4, 37, -16, -17, 1, -3, 9, -2, 15, 54, -70, 18, -12, 10, 4, -18, 38, -26, 5, 7, -8,
            -71, 23, -10, 1, 8, -14, 72, -69, 15, -12, -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -61, 9, -12, 16, -4, 8,
            -12, -5, -71, 23, -10, 1, 8, -14, 72, -69, 15, -12, -3, 14, 7, -1, -13, 71, -73, 19, 4, 52, -72, 10, 65,
            -49, -1, 1, -11, -5, 8, -5, 70, -17, -16, 6, 7, -13, 13, 6, 22, -57, -4, -5, 16, -8, -5, -51, -11, 2, -4,
            -1, 9, 9, -12, 70, -51, -14, 8, 59, -70, 70, 3, -68, 16, -12, 6, -5, 51, -44, 11, 34, -43, 2, 11, -4, -10,
            12, -5, 2, -4, 69, -67, 15, -12, -3, 14, 7, -1, 55, -70, 10, 9, 55, -51, -11, -5, 8, -5, 3, -6, 75, 11, -11,
            14, -78, 69, -60, 12, -12, 8, -13, 21, -5, 3, 55, 11, -12, 15, -78, -51, -4, 4, 3, -7, -3, -5, 2, 72, -73,
            15, 6, -2, 3, -14, 70, -49, -12, 11, -13, 4, 7, 6, -15, 13, -9, 14, 1, 2, -14, 2, 14, 2, -4, -8, 14, 3, -16,
            -51, -11, 2, -4, -1, 9, 9, -12, 70, -51, -14, 8, 59, -70, 70, 3, -66, 14, 0, -11, 14, -13, 12, -13, 3, 6, 5,
            7, -8, -49, -14, 1, -2, 69, -70, -1, 10, 67, -63, -1, 14, -6, -2, 8, 55, -63, 15, -19, 2, 13, 55, 4, -68, 6,
            5, 7, -8, 64, -66, 14, -8, 10, -17, 23, -10};
    /**
     * Must stay above the labels because static fields initialize top to bottom. Below them,
     * labelPrimary would read the default 0 and get length byte 0 (a 117-byte result) instead of
     * 63 & 238 = 46 (71 bytes).
     */
    private static int xorMask = 63;

    /**
     * Each label passes a start position, table byte 624 as the offset, and a length byte. A byte
     * argument is sign-extended when widened to decode's short and int parameters.
     */
    public static String labelPrimary = decode((short) 797, (byte) encodedBytes[624], (byte) (xorMask & 238));
    public static String labelSecondary = decode((short) 412, (byte) encodedBytes[624], encodedBytes[690]);
    /**
     * Negating a byte and casting back wraps only for -128, whose negation 128 becomes -128 again.
     */
    public static String labelTertiary = decode((short) 613, (byte) encodedBytes[624], (byte) (-encodedBytes[674]));
    public static String labelQuaternary = decode((short) 1058, (byte) encodedBytes[624], encodedBytes[16]);
    public static String labelQuinary = decode((short) 1511, (byte) encodedBytes[624], (byte) (-encodedBytes[674]));
    /**
     * ORing with 0x14 sets bits 4 and 2 of the offset byte before it is used as the length.
     */
    public static String labelSenary = decode((short) 299, (byte) encodedBytes[624], (byte) ((byte) encodedBytes[624] | 0x14));
    /**
     * Here the start position is itself a table byte. A negative value pushes the first read past
     * index 1515.
     */
    public static String labelSeptenary = decode((short) encodedBytes[1039], (byte) encodedBytes[624], (byte) encodedBytes[646]);

    // Rebuilds a string from the running differences stored in encodedBytes.
    private static String decode(short startIndex, short offset, int length) {
        // The output holds 117 - length bytes, so a length of 100 gives 17 bytes. A length of 117
        // gives an empty array whose first write throws, and any length above 117 throws
        // NegativeArraySizeException.
        byte[] decodedBytes = new byte[117 - length];
        byte lastByte = 112;

        // The first output value is 112 minus the offset, kept to its low eight bits when stored;
        // an offset of 10 gives 102.
        int i = lastByte - offset;
        int j = -1;
        // k sits one before the first table read because it is incremented at the top of each
        // pass. A start of 1500 makes the first read at index 15.
        int k = 1514 - startIndex;
        while (true) {
            j++;
            k++;
            decodedBytes[j] = (byte) i;
            // The exit check comes after the store and before the table read, so n output bytes
            // consume n - 1 table bytes.
            if (j == decodedBytes.length - 1) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the
                // char of the same unsigned value (0 to 255), with no charset decoding.
                return new String(decodedBytes, 0).intern();
            }
            byte nextByte = encodedBytes[k];

            switch ((decodeState + 29) % 2) {
                case 0:
                    // The step computes next = previous - tableByte + 1 in int, and only the byte
                    // store truncates it. For example, a previous value of 102 and a table byte of
                    // -5 give 108.
                    i = i - nextByte + 1;
                    break;
                default:
                    i = i - nextByte + 1;
                    break;
            }
        }
    }

    // The 3-D Secure return and callback paths among the labels above (the order is assumed).
    public static final String returnPath = labelPrimary;
    /**
     * Copies the reference once at class initialization. Because labelSecondary is public and
     * non-final, reassigning it later leaves callbackPath unchanged, and the same holds for
     * returnPath.
     */
    public static final String callbackPath = labelSecondary;
}
