/*
 * Adds one credential header to each outgoing Retrofit request. It picks between the stored
 * session key and the access token from SessionStore, based on the auth state held by
 * CheckoutSession2. Header names are not stored as literals; decode rebuilds them from ENCODED on
 * every call. When the preferred credential is missing, the access token is used if present, and
 * with neither the request goes out with no header added.
 */
package com.pelvinex.internal;

import retrofit.RequestInterceptor;

public final class AuthHeaderInterceptor implements RequestInterceptor {
    private static int flowCounter = 0;
    private static int flowState = 1;
    private static final byte[] ENCODED = {(byte) 22, (byte) 2, (byte) 23, (byte) 59, (byte) 72, (byte) -72, (byte) 4, (byte) 3, (byte) 5, (byte) -10, (byte) -1, (byte) -1, (byte) -3, (byte) -1, (byte) -3, (byte) -15, (byte) -1, (byte) 19, (byte) -22, (byte) 4, (byte) 3, (byte) 5, (byte) -10};

    // Rebuilds a string from the running differences stored in ENCODED
    private static String decode(byte offsetSeed, int lengthSeed, byte charSeed) {
        // The output has lengthSeed + 3 bytes, and the first table byte read sits at 12 - 2 *
        // offsetSeed, so callers must pick seeds that keep every read inside ENCODED.
        int length = lengthSeed + 3;
        int index = 12 - offsetSeed * 2;
        int position = -1;
        int value = 118 - charSeed;
        byte[] source = ENCODED;
        byte[] result = new byte[length];
        int last = length - 1;
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                // The deprecated hibyte constructor with 0 maps each byte b to the char (b &
                // 0xFF), so every result character is a single-byte value.
                return new String(result, 0);
            }
            // Each later character is the previous value minus the current table byte minus one;
            // for example, a previous value of 100 and a table byte of 5 give 94.
            int next = value - source[index];
            index++;
            value = next - 1;
        }
    }

    @Override
    public final void intercept(RequestFacade requestFacade) {
        StringBuilder append = new StringBuilder().append(CheckoutSession2.getInstance().getAuthState());
        byte b = (byte) -ENCODED[10];
        byte b1 = (byte) (b - 1);
        append.append(decode(b, b1, (byte) (b1 | 0x56)).intern()).append(SessionStore.readSessionKey());
        boolean useSessionKey;
        // Fingerprint login always prefers the session key; any other state prefers it only for
        // password login.
        if (CheckoutSession2.getInstance().getAuthState() != CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_FP) {
            int step = flowCounter + 17;
            flowState = step % 128;
            useSessionKey = CheckoutSession2.getInstance().getAuthState() == CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_PASSWORD;
        } else {
            useSessionKey = true;
        }
        // A preferred but null session key falls through to the access-token branch instead of
        // being sent.
        if (useSessionKey && SessionStore.readSessionKey() != null) {
            int step = flowState + 45;
            flowCounter = step % 128;
            byte b2 = (byte) (ENCODED[10] + 1);
            requestFacade.addHeader(decode(b2, (byte) (b2 | 9), (byte) (ENCODED[0] - 1)).intern(), SessionStore.readSessionKey());
            // Returning here keeps the two credential headers mutually exclusive on a request.
            return;
        }
        if (SessionStore.readAccessToken() != null) {
            byte b2 = ENCODED[6];
            byte b3 = b2;
            requestFacade.addHeader(decode(b2, b3, (byte) (b3 - 4)).intern(), SessionStore.readAccessToken());
        }
    }
}
