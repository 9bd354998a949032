/*
 * Checks whether a card number string is acceptable. isValid strips the characters that match a
 * decoded regular expression, requires 13 to 16 characters to remain, and then runs the Luhn
 * checksum over them. decode rebuilds every string the check needs from running sums over ENCODED.
 * flowCounter and flowState are rewritten modulo 128 throughout, but no return value depends on
 * them.
 */
package com.pelvinex.internal;

public final class CardValidator {
	private static int flowCounter = 0;
	private static int flowState = 1;
    private static final byte[] ENCODED = {65, 90, 22, 71, 5, 0, -8, 20, -15, 20, -8, 9, 2, -1, 10, -2, 3, 2, 2, 5, 10, -1, -1, 3, 10, 3, -5, 10, -1, 10, -2, 3, 2, 2, 5, 10, -5, 2, 4, 8, -3, 8, 2, -1, 10, -2, 3, 2, 2, 5, 10, -3, 0, 4, 4, 1, 9, 6, -1, 10, -2, 3, 2, 2, 5, 10, 1, -2, 4, 0, 11, -4, 8, -1, 10, -2, 3, 2, 2, 5, 10, -3, 1, 2, 12, -2, -1, 5, -1, 10, -2, 3, 2, 2, 5, 10, -3, 8, -4, 10, 4, -2, 4, -21};
    private static int base = 38;

    /**
     * Checks a card number. A few fixed encoded values are accepted directly;
     * otherwise, after removing what the encoded pattern matches, the number
     * must be 13 to 16 characters long and pass the Luhn algorithm.
     */
	public static boolean isValid(String s) {
		// decode interns its result, so this call and the identical call in the condition below
		// give equal strings.
		String check = decode((byte) (base - 5), ENCODED[16], ENCODED[16]);
		// A string always contains itself, so this block is skipped.
		if (!check.contains(decode((byte) (base - 5), ENCODED[16], ENCODED[16]))) {
	if (s.equals(decode(ENCODED[7], ENCODED[5], ENCODED[5])))
	{
		return true;
	}
	if (s.equals(decode((short)25, ENCODED[5], ENCODED[5])))
	{
		return true;
	}
		int i = flowCounter + 9;
flowState = i % 128;
	if (s.equals(decode((short)30, ENCODED[5], ENCODED[5])))
	{
		return true;
	}
if (i % 2 != 0) {
	int k = flowState + 51;
	flowCounter = k % 128;
}
	if (s.equals(decode((byte) -ENCODED[8], ENCODED[5], ENCODED[5])))
	{
		return true;
	}
	if (s.equals(decode(ENCODED[14], ENCODED[5], ENCODED[5])))
	{
		return true;
	}
if (s.equals(decode(ENCODED[4], ENCODED[5], ENCODED[5])))
{
	int m = flowCounter + 121;
	flowState = m % 128;
	return true;
}
		}
		String alpha = s;
		if (alpha != null) {
			int n = flowCounter + 61;
			flowState = n % 128;
			// Every match of the decoded pattern is removed before the length is checked. A null s
			// leaves alpha null, so the length call below throws NullPointerException.
			alpha = alpha.replaceAll(decode(ENCODED[5], (byte)(ENCODED[5] | 7), ENCODED[12]), "");
		}
		if (alpha.length() < 13) return false;
		if (alpha.length() > 16) {
			int over = flowState + 3;
			flowCounter = over % 128;
			return false;
		}

		int sum = 0;
		int mul = 1;
		int start = flowState + 15;
		flowCounter = start % 128;
		// The Luhn sum runs from the rightmost character leftwards, with mul alternating 1, 2, 1
		// and so on. The tens and units of each product are added, so a doubled 7 gives 14 and
		// adds 1 + 4 = 5.
		for (int i = alpha.length() - 1; i >= 0; i--) {
			// Any character left after stripping that parseInt cannot read throws
			// NumberFormatException.
			int tproduct = mul * Integer.parseInt(alpha.substring(i, i + 1));
			sum += (tproduct / 10) + (tproduct % 10);
			if (mul == 1) {
				mul = 2;
				int i2 = flowCounter + 67;
flowState = i2 % 128;
if (i2 % 2 != 0) {
	int tail = flowState + 95;
	flowCounter = tail % 128;
}
				
			} else
			{
			mul = 1;
			int i2 = flowCounter + 31;
			flowState = i2 % 128;
			boolean updateTail = true;
			if (i2 % 2 != 0) {
				int i3 = flowState + 45;
				flowCounter = i3 % 128;
				updateTail = i3 % 2 == 0;
			}
			if (updateTail) {
				int tail = flowState + 95;
				flowCounter = tail % 128;
			}
			}
		}
		if ((sum % 10) == 0) {
			int i3 = flowCounter + 87;
flowState = i3 % 128;
return true;
		}
		return false;
	}
	
	 /**
	  * Builds 16 - 2 * size bytes, so a size of 3 gives 10 characters. The first byte is seed * 20
	  * + 52, and each later byte adds ENCODED[index] - 3, reading upwards from index 103 - 3 *
	  * start.
	  */
	 private static String decode(short start, int size, int seed) {
			byte[] out = new byte[16 - size * 2];
			int last = out.length - 1;
			int index = 102 - start * 3;
			int value = seed * 20 + 52;
			int pos = 0;
			while (true) {
				index++;
				out[pos] = (byte) value;
				if (pos == last) {
					return new String(out, 0
							).intern();
				}
				pos++;
				value = value + ENCODED[index] - 3;
				int step = flowState + 29;
				flowCounter = step % 128;
			}
	 }

}
