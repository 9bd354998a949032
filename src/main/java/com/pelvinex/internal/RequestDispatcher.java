/*
 * Sends an analytics parameter map, with the session refresh token, to the wallet-services
 * logEvent endpoint through a Retrofit asynchronous callback. getInstance lazily creates one
 * shared instance, though sendRequest is static and runs without it. Each callback passes its
 * result to HeaderCaptureCallback first, then builds a message from decodeMessage plus the
 * response or error. Any exception thrown while starting the call is swallowed, so callers never
 * see a failure here.
 */
package com.pelvinex.internal;

import android.support.v4.util.ArrayMap;

import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RequestDispatcher extends CheckoutSupport {
    private static RequestDispatcher instance;
    private static final String TAG = RequestDispatcher.class.getSimpleName();
    private static final byte[] CALLBACK_DATA = {56, -48, 7, 65, 29, 10, 5, -5, 1, -66, 86, -3, -77, 85, -12, 11, -8,
            -66, 50, 6, 1, -49, 75, 7, -6, 11, -63, -12, 2, 52, 21, 16, -1, 1, 1, 7, -12, -41, -24, 36, -16,
            2, 4, 16, 2, -11, 17, -7, 2, 15, -87, 85, -12, 11, 8, -82, 50, 6, 1, -49, 75, 7, -6, 11, -63,
            -12, 2, 52, 21, 16, -1, 1, 1, 7, -12, -41, -24};

    public static RequestDispatcher getInstance() {
        // 'a' means no instance exists yet. That case creates one and falls through to return it,
        // so later calls return the same object.
        switch (instance == null ? 'a' : 'Y') {
            case 'a':
                instance = new RequestDispatcher();
            default:
                return instance;
        }
    }

    public static void sendRequest(ArrayMap map) {
        try {
            ApiLibrary.INSTANCE.getWalletServicesApi().logEvent(SessionStore.getRefreshToken(), map, new HeaderCaptureCallback<ResponseStatus>() {
                @Override
                public final void success(ResponseStatus responseStatus, Response response) {
                    // super runs first so HeaderCaptureCallback handles the response before the
                    // message is built.
                    super.success(responseStatus, response);
                    String tag = RequestDispatcher.TAG;
                    byte start = (byte) CALLBACK_DATA[8];
                    byte offset = start;
                    StringBuilder eventLog = new StringBuilder()
                            .append(decodeMessage(start, offset, (byte) (offset - 1)).intern()).append(response);
                }

                @Override
                public final void failure(RetrofitError error) {
                    // As in success, the base class sees the error before the message is built.
                    super.failure(error);
                    String tag = RequestDispatcher.TAG;
                    byte start = (byte) (CALLBACK_DATA[8] - 1);
                    StringBuilder eventLog = new StringBuilder()
                            .append(decodeMessage(start, (byte) start, (byte) CALLBACK_DATA[8]).intern()).append(error);
                }
            });
        } catch (Exception e) {
            // Request failures are ignored.
        }
    }

    /**
     * Produces 39 - 3*shrink bytes, so a shrink of 3 gives 30. The first byte is start*13 + 70,
     * truncated to 8 bits by the cast. Each next byte adds data[index] - 2, with index starting at
     * offset*35 + 4. pos starts at -1 and is bumped before each write. A shrink of 13 or more
     * leaves no valid length and throws.
     */
    private static String decodeMessage(int start, byte offset, short shrink) {
        int value = start * 13 + 70;
        byte[] data = CALLBACK_DATA;
        int length = 39 - shrink * 3;
        int pos = -1;
        int index = offset * 35 + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + data[index] - 2;
            index++;
        }
    }
}
