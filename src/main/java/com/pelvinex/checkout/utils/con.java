package com.pelvinex.checkout.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The remembered-password crypto, called reflectively by RememberedDataStore: make a key, encrypt
 * with it, and bind the key to this device before it is stored.
 */
public final class con {

    private con() {
    }

    /**
     * A new AES key, Base64 encoded.
     */
    public static String \u02ca() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        return Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * The data encrypted with the key (AES-GCM, a fresh nonce each time), Base64 encoded: the nonce,
     * then the cipher text.
     */
    public static String \u02ca(byte[] data, String key) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[nonce.length + sealed.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * The key mixed with a digest of the device id, so the stored key is of use on this device
     * only.
     */
    public static String \u02ca(String key, Context context) throws NoSuchAlgorithmException {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] mask = MessageDigest.getInstance("SHA-256").digest(String.valueOf(deviceId).getBytes());
        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
        for (int i = 0; i < keyBytes.length; i++) {
            keyBytes[i] ^= mask[i % mask.length];
        }
        return Base64.encodeToString(keyBytes, Base64.NO_WRAP);
    }
}
