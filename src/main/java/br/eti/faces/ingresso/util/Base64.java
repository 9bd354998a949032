package br.eti.faces.ingresso.util;

import java.io.IOException;

/**
 * Base64 decoding of the ticket bar codes; options are android.util.Base64 flags (0 = DEFAULT).
 * Text that is not Base64 raises IOException.
 */
public class Base64 {

	public static byte[] decode(String s, int options) throws IOException {
		try {
			return android.util.Base64.decode(s, options);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
