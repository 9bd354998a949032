/*
 * Collects NamedEntry objects in the order they are added and renders them as text. toString
 * starts with a decoded header placed around the entry count, then puts each entry on its own line
 * after a decoded prefix. decode builds those strings from running sums over ENCODED.
 */
package com.pelvinex.internal;

import java.util.ArrayList;

public final class EntryList {

    private static final byte[] ENCODED = {46, -90, 24, 97, 9, 95,
        -12, 20, 6, 4, 6, 28, -2, 15, 8, -69, 79, 4, 17, 12, 18, 6,
        -4, 23, -96, 28, 19, -9, -21, 46, 6, 7, 17, 13, 15, 8, -75,
        53, 38, 2, 25, -8, 26, 16, -80, 77, 10, 24, -6, 7, 26, -6,
        8, -59 };
    private final ArrayList<NamedEntry> entries =
            new ArrayList<>();
	

    /**
     * Returns {@code true} if this list has values otherwise {@code false}
     *
     * @return {@code true} if this list has values otherwise {@code false}
     */
    public final boolean hasEntries() {
        return !(entries.isEmpty());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        StringBuilder entrybuilder = new StringBuilder(
decode((byte)(ENCODED[39] - 1), (byte)-ENCODED[28], (byte)ENCODED[11]).intern()
                        + this.entries.size()
                        + decode((byte)0, (byte)1, (byte)ENCODED[26]).intern());

        for (NamedEntry namedEntry : this.entries) {
            entrybuilder.append(decode((byte)0, (byte)0, (byte)0).intern()
                    + namedEntry.toString()
                    + '\n');
        }
        // trim drops the newline after the last entry and any whitespace at either end of the
        // header.
        return entrybuilder.toString().trim();
    }

    public final void addEntry(NamedEntry jSON) {
        this.entries.add(jSON);
    }
    
    /**
     * Returns size + 2 characters. The first is seed * 54 + 32, and each later one adds
     * ENCODED[index] - 9, starting at start + 4. For size 1 this gives three characters, reading
     * ENCODED[start + 4] and ENCODED[start + 5]. Each sum is cut to its low 8 bits.
     */
    private static String decode(int seed, int start, short size)
    {
			byte[] out = new byte[size + 2];
			int last = out.length - 1;
			int index = start + 4;
			int value = seed * 54 + 32;
			int pos = 0;
			while (true) {
				out[pos] = (byte) value;
				if (pos == last) {
					return (new String(out, 0
					       ));
				}
				value = value + ENCODED[index] - 9;
				index++;
				pos++;
			}
		}
}
