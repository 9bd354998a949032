/*
 * Callback for the crash-report send started by CrashReporter. On success it passes the result,
 * cast to ResponseStatus, up to HeaderCaptureCallback; on failure it passes the error up. Either
 * way, if the shared activity instance exists, it then calls shutdownTheSdk on it. Texts come from
 * its own decodeString over a private delta table.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ReportCallback extends HeaderCaptureCallback {
    /**
     * Counters rewritten in success and failure; they only choose between arms that act alike.
     */
    private static int nextIndex = 1;
    private static final byte[] encodedData = {44, -93, 39, -16, 29, 10, 5, -5, 1, -66, 86, -3, -77, 85, -12, 11, -8, -66, 69, 17, -15, 20, -9, -70, 84, -11, 13, 1, 5, 4, -68, -12, 2, 52, 21, 16, -1, 1, 1, 7, -12, -41, -24, 36, -16, 2, 4, 16, 2, -11, 17, -7, 2, 15, -87, 85, -12, 11, 8, -82, 69, 17, -15, 20, -9, -70, 84, -11, 13, 1, 5, 4, -68, -12, 2, 52, 21, 16, -1, 1, 1, 7, -12, -41, -24};
    private CrashReporter owner;
    private static int prevIndex = 0;

    @Override
    public final void success(Object obj, Response response) {
        // A result that is not a ResponseStatus makes this cast throw ClassCastException before
        // any shutdown happens.
        super.success((ResponseStatus) obj, response);
        String str = CrashReporter.TAG;
        StringBuilder sb = new StringBuilder();
        byte b = (byte) (encodedData[8] - 1);
        byte b2 = encodedData[8];
        sb.append(decodeString(b, b2, (byte) (b2 - 1)).intern()).append(response);
        // 'Q' means an activity instance exists, and both parity arms then shut it down.
        switch (VisaActivity.getInstance() != null ? 'Q' : '>') {
            default:
                int i = prevIndex + 5;
                nextIndex = i % 128;
                switch (i % 2 != 0 ? (char) 1 : '`') {
                    case 1:
                        VisaActivity.getInstance().shutdownTheSdk();
                        return;
                    default:
                        VisaActivity.getInstance().shutdownTheSdk();
                        return;
                }
            case '>':
                return;
        }
    }

    ReportCallback(CrashReporter crashReporter) {
        this.owner = crashReporter;
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        String str = CrashReporter.TAG;
        StringBuilder sb = new StringBuilder();
        byte b = encodedData[8];
        sb.append(decodeString(b, (byte) (b - 1), (byte) encodedData[8]).intern()).append(retrofitError);
        // Here 'Q' marks a missing instance, the reverse of success, and leads to an immediate
        // return.
        switch (VisaActivity.getInstance() == null ? 'Q' : 4) {
            default:
                int i = nextIndex + 5;
                prevIndex = i % 128;
                switch (i % 2 != 0 ? (char) 7 : 'P') {
                    default:
                        VisaActivity.getInstance().shutdownTheSdk();
                        return;
                    case 'P':
                        VisaActivity.getInstance().shutdownTheSdk();
                        return;
                }
            case 'Q':
                return;
        }
    }

    // Builds a string from the encoded table: each next character is derived from the previous one plus a table delta.
    private static String decodeString(byte b, int i, int i2) {
        int i3 = 83 - (i2 * 13);
        int i5 = 42 - (b * 39);
        byte[] table = encodedData;
        byte[] bArr = new byte[(i * 3) + 40];
        int i6 = -1;
        while (true) {
            i6++;
            bArr[i6] = (byte) i3;
            if (i6 == bArr.length - 1) {
                return new String(bArr, 0);
            }
            i5++;
            i3 += table[i5] - 2;
        }
    }
}
