/*
 * Turns some Retrofit failures into an on-screen alert. Errors of kind NETWORK, UNEXPECTED or
 * CONVERSION are checked against eight URL path prefixes, which are rebuilt at run time from the
 * static byte table by decodeString. When the path matches none of them and
 * VisaActivity.getInstance() is not null, that activity shows a dialog and hides its progress
 * loader. handleError returns the original RetrofitError on every path, so callers still receive
 * the failure.
 */
package com.pelvinex.internal;

import android.text.TextUtils;

import com.pelvinex.checkout.VisaActivity;

import java.net.URI;
import java.net.URISyntaxException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Keeps no per-instance state; Retrofit calls handleError once for each failed request.
 */
public final class VisaRetrofitErrorHandler implements ErrorHandler {

    // Encoded string table read by decodeString
    private static final byte[] encodedBytes = {77, 106, 121, 98, 31, 8, -15, 6, -6, -70, 85, -4, -78, 84, -10, 8, 9, -86, 79, -8,
            16, 4, -7, 4, -6, -74, 70, 14, 1, -2, 4, -81, 69, 6, -7, 12, 4, -7, 63, -7, 16, -18, 4, -2, 20, -18, -51,
            71, -13, 14, 5, -12, -5, 3, 15, -67, 51, 4, 1, 15, -12, 15, 1, -38, 36, 1, -3, 11, -4, -64, 51, 4, 1, 15,
            -12, 15, 1, -13, 15, 62, 4, -7, 1, 3, 6, -6, -55, 62, 4, -7, -33, 50, -16, 10, 7, 63, 3, -12, 8, 4, -6, -55,
            71, -14, 8, -61, 74, -16, 14, 2, -9, 7, 0, -62, 35, -4, 1, 3, -12, 15, 1, -9, 6, -6, -70, 79, -8, 16, 4, -7,
            4, -6, -74, 70, 14, 1, -2, 4, -81, 69, 6, -7, 12, 4, -7, -70, 71, 10, 4, -81, 27, -25, 53, -1, 18, -13, -22,
            25, 16, -18, 4, -2, 20, -18, -13, 36, -18, -51, 53, -1, 18, -13, -33, 40, 6, 6, 26, -12, 2, 11, -6, -68, 85,
            -4, -78, 81, -14, 18, 2, -13, -68, 54, -2, -8, -40, 30, -28, 54, 1, 10, -61, 51, 3, 18, -10, 14, -12, 12, 6,
            73, -21, 12, 1, -6, 16, -70, 71, -13, 14, 5, -12, -5, 3, 15, -69, 75, -17, -2, -50, 63, -7, 14, -14, 6, -6,
            14, 7, 24, 16, 4, -7, 4, -6, -74, 39, 28, 9, 4, 10, -2, -12, -67, 1, 0, 39, 28, 9, 4, -6, 0, -67, 67, 4, -1,
            -1, 21, -1, -13, -68, 80, -8, -69, 27, -25, 63, -11, 16, 4, -67, 51, 16, -6, -57, 66, -3, -10, 3, 3, 53, 13,
            0, 6, 3, -7, -7, 14, -68, 53, 16, -6, -57, 72, -68, -1, 68, -12, 2, 13, -12, 15, -10, 15, -1, -4, -3, -5,
            10};
    /**
     * Only one decodeString call reads this, passing offsetBase - 3 = 112 as the offset.
     */
    private static int offsetBase = 115;

    // Rebuilds a string from the table: each byte is the running sum of table deltas.
    private static String decodeString(int offset, byte seed, int lengthDelta) {
        int position = 287 - offset;
        int length = lengthDelta + 13;
        byte[] data = encodedBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int value = seed + 47;
        int index = 0;
        while (true) {
            position++;
            result[index] = (byte) value;
            if (index == last) {
                // String(byte[], int hibyte) sets the high byte of every char to 0; intern makes
                // repeated calls return the same String instance.
                return new String(result, 0).intern();
            }
            // value is an int, and the cast on the next store keeps only its low 8 bits.
            value = value + data[position] - 1;
            index++;
        }
    }

    // True when the URL path starts with one of the known prefixes.
    private static boolean isSafeUrl(String url) {
        // A null or empty URL counts as no match, so handleError goes on to the activity check.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            // Decoded message is not used
            decodeString((short) (offsetBase - 3), (byte) -encodedBytes[63], (byte) encodedBytes[16]);
            // A URL that java.net.URI cannot parse is treated as not matching.
            return false;
        }
        // A URL with no path part, such as only a scheme and host, cannot match any prefix.
        if (TextUtils.isEmpty(uri.getPath())) {
            return false;
        }
        // getPath returns the decoded path, and the comparison is case-sensitive; the || chain
        // stops at the first matching prefix.
        if (uri.getPath().startsWith(decodeString((short) encodedBytes[18], (byte) encodedBytes[112], (byte) encodedBytes[20]))
                || uri.getPath().startsWith(decodeString(209, (byte) encodedBytes[112], (byte) encodedBytes[21]))
                || uri.getPath().startsWith(decodeString(193, (byte) encodedBytes[112], (byte) encodedBytes[94]))
                || uri.getPath().startsWith(decodeString((short) encodedBytes[112], (byte) encodedBytes[112], (byte) -encodedBytes[226]))
                || uri.getPath().startsWith(decodeString((short) encodedBytes[27], (byte) encodedBytes[112], (byte) encodedBytes[109]))
                || uri.getPath().startsWith(decodeString(250, (byte) encodedBytes[112], (byte) (encodedBytes[112] | 0x1d)))
                || uri.getPath().startsWith(decodeString(136, (byte) encodedBytes[112], (byte) encodedBytes[35]))
                || uri.getPath().startsWith(decodeString(91, (byte) encodedBytes[112], (byte) encodedBytes[112]))) {
            // Decoded message is not used
            decodeString(174, (byte) encodedBytes[64], (byte) encodedBytes[176]);
            return true;
        }
        return false;
    }

    @Override
    public final Throwable handleError(RetrofitError cause) {
        // Retrofit 1 also has the HTTP kind (non-2xx responses), and those pass through untouched.
        if (cause.getKind() != RetrofitError.Kind.NETWORK
                && cause.getKind() != RetrofitError.Kind.UNEXPECTED
                && cause.getKind() != RetrofitError.Kind.CONVERSION) {
            return cause;
        }
        new StringBuilder().append(decodeString((short) encodedBytes[56], (byte) encodedBytes[4], (byte) encodedBytes[157])).append(cause.getKind());
        // A matching path means the failure is returned with no UI change.
        if (isSafeUrl(cause.getUrl())) {
            return cause;
        }
        // With no current activity there is nothing to show the dialog on.
        if (VisaActivity.getInstance() == null) {
            return cause;
        }
        // Decoded message is not used
        decodeString(284, (byte) (encodedBytes[64] + 1), (byte) -encodedBytes[156]);
        // The same activity instance serves as both the target and the first argument of
        // showAlertDialog.
        VisaActivity.getInstance().showAlertDialog(VisaActivity.getInstance(), 987654, null, null);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        // The cause is still returned, so Retrofit reports the error to the caller after the
        // dialog is shown.
        return cause;
    }
}
