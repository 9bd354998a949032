package com.pelvinex.internal;

import android.graphics.Bitmap;

import com.pelvinex.checkout.VisaActivity;

import de.greenrobot.event.EventBus;

/**
 * A class to store and manage the token and session key
 */
public final class SessionStore {

    /**
     * Milliseconds per second, held as a long so storeSessionKey multiplies in long arithmetic,
     * e.g. 900 seconds gives 900000 ms.
     */
    private static final long ONE_SECOND = 1000;
    // encoded string data read by decodeString
    private static final byte[] STRING_DATA = {92, -21, -59, 14, -3, 14, -52, 33, -1, 1, 13, -1, -32, 26, -5, -7, 8,
            -79, 12, -14, 72, 4, 7, -22, 10, -4, -6, -4, 18, -12, 4, -8, -72, 64, 1, -1, 1, 13, -1, -84, 83, -6, -5,
            -7, 8, -53, -27, -3, 14, -31, -3, 26, -5, -7, 8, -79, 12, -14, 72, 4, 7, -22, 10, -4, -6, -4, 18, -12, 4,
            -8, -72, 85, -3, -6, -5, -7, 8, -53, -27, 5, -3, 14, -52, 33, -1, 1, 13, -1, -32, 26, -5, -7, 8, -79, 12,
            -14, 83, -6, -5, -7, 8, -53, -27, -3, 14, -31, -3, 26, -5, -7, 8, -79, 12, -14, 81, -14, 14, 0, -4, -5, -6,
            4, -8, -46, -27, -15, 14, -31, -3, 26, -5, -7, 8, -53, -27, -3, 14, -31, -3, 26, -5, -7, 8, -79, 12, -14,
            83, -6, -5, -7, 8, -53, -27, 12, -14, 64, 5, -3, -70, 72, 9, -84};
    private static int stringOffset = 44;
    // the access token returned from the server
    private static String accessToken;

    private static String refreshToken;

    private static String pendingToken;

    // the session key returned from the server
    private static String sessionKey;
    // the time the token was set
    private static long accessTokenTime;

    private static long tokenSetTime;

    private static long sessionTimeout;

    private static Bitmap profileImage;

    /**
     * Decodes a string from STRING_DATA
     */
    private static String decodeString(int lengthOffset, int start, int firstChar) {
        // Yields 44 - lengthOffset chars, e.g. 40 gives 4; lengthOffset must stay below 44, since
        // a length of zero or less throws before anything is returned.
        int length = 44 - lengthOffset;
        byte[] data = STRING_DATA;
        byte[] chars = new byte[length];
        int value = firstChar + 32;
        // Reading starts at 153 - start and advances length - 1 times, so the index must stay
        // inside STRING_DATA for the whole run.
        int index = 153 - start;
        int position = 0;
        while (true) {
            // The cast keeps only the low 8 bits of the running value.
            chars[position++] = (byte) value;
            if (position == length) {
                // Each byte becomes one char with a zero high byte; interning makes equal results
                // share one instance.
                return new String(chars, 0).intern();
            }
            value = value + data[index++] + 1;
        }
    }

    /**
     * Sets the access token for the current session
     *
     * @param token the token returned from the server
     */
    public static synchronized void setAccessToken(final String token) {
        byte first = STRING_DATA[7];
        decodeString(first, (short) (first - 5), STRING_DATA[40]);
        // A null token is stored too, but it gets no timestamp and posts no event.
        accessToken = token;
        if (token != null) {
            // readAccessToken measures the token's age from this moment.
            accessTokenTime = System.currentTimeMillis();
            // post the message
            EventBus.getDefault().post(new EmptyPlaceholder());
        }
    }

    /**
     * Clears the access token for the current session
     *
     */
    public static synchronized void clearAccessToken() {
        accessToken = null;
    }


    /**
     * Sets the session key for the current session
     *
     * @param key the key returned from the server
     */
    public static synchronized void storeSessionKey(final String key, final long sessionTimeoutInSeconds) {
        sessionKey = key;
        tokenSetTime = System.currentTimeMillis();
        sessionTimeout = ONE_SECOND * sessionTimeoutInSeconds;
        // post the message
        EventBus.getDefault().post(new UnusedMarkerTwo());
    }

    /**
     * Obtains the access token (if valid) for the current session
     *
     * @return the token returned from the server or null if the token has expired
     */
    public static synchronized String readAccessToken() {
        if (accessToken != null) {
            long now = System.currentTimeMillis();
            decodeString((byte) (STRING_DATA[13] - 1), (short) STRING_DATA[28], (byte) (STRING_DATA[20] - 1));
            byte offset = (byte) (STRING_DATA[7] + 1);
            short start = STRING_DATA[117];
            decodeString(offset, start, (byte) start);
            decodeString((byte) (stringOffset - 2), 74, 77);
            // The age is checked against TimeoutConfig.frameHeight seconds, scaled to ms; a
            // cleared token stays null until setAccessToken is called again.
            if (now - accessTokenTime > TimeoutConfig.frameHeight * 1000) {
                decodeString((byte) (stringOffset >>> 2), 106, (byte) (STRING_DATA[20] - 1));
                // time has expired so clear out the token
                accessToken = null;
            }
        }
        decodeString((byte) -STRING_DATA[1], 50, (byte) (STRING_DATA[20] - 1));
        return accessToken;
    }

    /**
     * Sets the refresh token for the current session
     *
     * @param refreshToken the token returned from the server
     */
    public static synchronized void setRefreshToken(final String refreshToken) {
        SessionStore.refreshToken = refreshToken;
    }

    /**
     * Obtains the refresh token for the current session
     *
     * @return the token returned from the server
     */
    public static synchronized String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Obtains the session key (if valid) for the current session
     *
     * @return the key returned from the server or null if the session key has expired
     */
    public static synchronized String readSessionKey() {

        long now = System.currentTimeMillis();
        short start = (short) (STRING_DATA[20] + 1);
        decodeString(20, start, (byte) (start - 2));
        byte offset = (byte) (STRING_DATA[7] + 1);
        short next = STRING_DATA[117];
        decodeString(offset, next, (byte) next);
        decodeString((byte) (stringOffset - 2), 74, 77);
        // The age is measured from storeSessionKey's timestamp, with the same window as the access
        // token.
        if (now - tokenSetTime > TimeoutConfig.frameHeight * 1000) {
            byte value = STRING_DATA[117];
            decodeString(value, (short) (value | 0x95), (byte) (STRING_DATA[20] - 1));
            // time has expired so clear out the session key
            sessionKey = null;
        }
        return sessionKey;
    }


    /**
     * Sets the pending token for the current session and stores it encrypted
     * when the fingerprint flag is set
     *
     * @param pendingTokenVal the pending token
     */
    public static synchronized void beginCheckout(String pendingTokenVal) {

        pendingToken = pendingTokenVal;

        // The encrypted copy is written only when the fingerprint flag is set; getPendingToken
        // re-enters the same class lock.
        if (RememberedDataStore.getInstance().isFingerPrintFlagSet()) {
            RememberedDataStore.getInstance().storeEncryptedData(getPendingToken(), VisaActivity.getVisaActivityContext());
        }
    }

    /**
     * Obtains the pending token for the current session
     *
     * @return the pending token
     */
    public static synchronized String getPendingToken() {
        return pendingToken;
    }

    /**
     * Clears all the data in the store.
     */
    public static void clearSession() {
        // Recycling frees the pixels, so a Bitmap obtained earlier from getProfileImage must not
        // be drawn afterwards.
        if (profileImage != null) {
            profileImage.recycle();
        }
        profileImage = null;
        // The access and refresh tokens are left untouched here; clearTokens clears those.
        sessionKey = null;
        pendingToken = null;
        sessionTimeout = 0;
        tokenSetTime = 0;
    }

    /**
     * Ends the sign-in: the access token, the session key and the pending token go; the banner and
     * the refresh token stay.
     */
    public static synchronized void clearSignIn() {
        accessToken = null;
        sessionKey = null;
        pendingToken = null;
    }

    public static Bitmap getProfileImage() {
        return profileImage;
    }

    public static void setProfileImage(final Bitmap profileImage) {
        SessionStore.profileImage = profileImage;
    }

    /**
     * Milliseconds; 0 after clearSession.
     */
    public static long getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Leaves the session key, pending token and profile image as they are.
     */
    public static void clearTokens() {
        clearAccessToken();
        refreshToken = null;
    }
}
