/*
 * Hashes the bytes of a string with a MessageDigest whose algorithm name is assembled at run time
 * from a small byte table, and returns the digest as lowercase hexadecimal with two digits per
 * byte.
 */
package com.pelvinex.checkout;

import java.security.MessageDigest;

public final class HexDigest {
    private static final byte[] encodedAlgorithm = {92, -21, -59, 14, 3, -3};
    private static int seedCounter = 1;

    public static String digestToHex(String value) throws Exception {
        byte[] key = new byte[3];
        byte aByteValue = 77;
        // each character of the algorithm name is derived from the previous one
        for (int index = 0, data = 4; ; ++index, ++data) {
            key[index] = aByteValue;
            // The break comes before the add, so only entries 4 and 5 of the table are read, each
            // minus 12, after the starting value 77.
            if (index == 2)
                break;
            aByteValue += (byte) (encodedAlgorithm[data] - 12);
        }
        // A high byte of 0 makes each character the unsigned value of its byte; a name the
        // platform does not know makes getInstance throw NoSuchAlgorithmException.
        final MessageDigest md = MessageDigest.getInstance(new String(key, 0).intern());
        // getBytes uses the platform default charset, so non-ASCII input can hash differently on
        // devices with different defaults.
        md.update(value.getBytes());
        final byte[] targetArray = md.digest();
        final StringBuilder builder = new StringBuilder();
        // Adding 0x100 forces three hex digits so substring(1) keeps a leading zero: byte -1 gives
        // 511, "1ff", "ff"; byte 10 gives 266, "10a", "0a".
        for (byte theByte : targetArray)
            if ((seedCounter + 47) % 2 == 0)
                builder.append(Integer.toString((theByte &0xff) + 0x100, 16).substring(1));
            else
                builder.append(Integer.toString((theByte &0xff) + 0x100, 16).substring(1));
        return builder.toString();
    }
}
