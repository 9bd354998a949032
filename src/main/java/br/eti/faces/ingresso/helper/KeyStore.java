/*
 * Each alias gets its own 128-bit AES key, generated on first use; encryptString and decryptString
 * both fetch it through getKey, so a value decrypts only under the alias it was encrypted with.
 */
package br.eti.faces.ingresso.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import br.eti.faces.ingresso.Ingresso;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts card numbers with an AES key kept per alias in the app's private prefs file "keystore".
 * The cipher text is Base64 of IV followed by the AES/CBC data. A value that cannot be decrypted
 * gives "".
 */
public class KeyStore {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public String encryptString(String alias, String plainText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(alias));
			byte[] iv = cipher.getIV();
			byte[] data = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			// The output is the IV (16 bytes, the AES block size) followed by the cipher text;
			// e.g. a 10-byte plaintext pads to 16 bytes, giving 32 bytes before Base64.
			byte[] out = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String decryptString(String alias, String cipherText) {
		try {
			byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The first 16 bytes are taken as the IV, matching encryptString's layout; bad Base64,
			// a short input or a wrong key throws and yields "".
			cipher.init(Cipher.DECRYPT_MODE, getKey(alias), new IvParameterSpec(in, 0, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private SecretKey getKey(String alias) throws Exception {
		SharedPreferences prefs = Ingresso.getContext().getSharedPreferences("keystore", Context.MODE_PRIVATE);
		String stored = prefs.getString(alias, null);
		if (stored == null) {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			SecretKey key = generator.generateKey();
			// commit writes synchronously, so later calls with this alias decode this key instead
			// of generating another.
			prefs.edit().putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
			return key;
		}
		return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
	}
}
