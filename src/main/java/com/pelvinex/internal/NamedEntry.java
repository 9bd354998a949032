/*
 * Holds a label, a value and an optional suffix, all fixed at construction. toString joins them
 * with separators that decode rebuilds from ENCODED. The static flowCounter and flowState are
 * updated but never change the returned text.
 */
package com.pelvinex.internal;

public final class NamedEntry {

	private static int flowCounter = 0;
	private static int flowState = 1;
	private static final byte[] ENCODED = {108, -14, -6, 69, 8, -71,
	        8, -17, 84, -72, -4, -7, 22, -10, 4, 6, 69, -85, 22, -10, -8,
	        17, 70, -6, -34, 5, -6, 9, 69, -6, -64, -1, 1, -11, -2, 15,
	        -4, -4, 8, 72, -83, 6, 80, -66, -14, 10, -10, 16, -12, 10,
	        9, 40, 27 };
    private final String label;
	private final String value;
	private final String suffix;

	public NamedEntry(String name, String value, String suffix) {
		this.label = name;
		this.value = value;
		this.suffix = suffix;
	}

	/**
	 * Returns the label and value, and the suffix if there is one, joined by
	 * encoded separators.
	 */
	@Override
	public final String toString() {
StringBuilder sb = new StringBuilder(
		decode((byte) (ENCODED[14] - 1),
				(byte) ENCODED[15], (byte)(ENCODED[15] | 32)).intern()
		+ this.label
		+ decode((short) 13, (short) 20, (byte)-ENCODED[11]).intern()
		+ this.value
		+ decode((short) 13, (byte) (ENCODED[32] - 1),
				(byte)-ENCODED[11]).intern());
// When the suffix is null, both the suffix and its separator are left out.
if (this.suffix != null) {
	int i = flowCounter + 39;
flowState = i % 128;
	sb.append(
			decode((byte) (ENCODED[32] - 1),
				(byte)(ENCODED[32]-1 | 23), (byte) (ENCODED[32] - 1)).intern())
	.append(this.suffix);
}
return sb.toString();

	}

	
	/**
	 * Returns size + 1 characters. The first is seed + 32, and each later one subtracts
	 * ENCODED[index] and adds 1. index is incremented before each read, so start 13 reads
	 * ENCODED[4] first and size 20 reads through ENCODED[23].
	 */
	private static String decode(short start, short size, int seed)
	{
		byte[] out = new byte[size + 1];
		int index = 29 - start * 2;
		int value = seed + 32;
		int pos = 0;
		while (true)
		{
			out[pos] = (byte) value;
			pos++;
			if (pos == out.length)
			{
				return new String(out, 0);
			}
			index++;
			value = value - ENCODED[index] + 1;
			int step = flowState + 23;
			flowCounter = step % 128;
		}
	}

	}
