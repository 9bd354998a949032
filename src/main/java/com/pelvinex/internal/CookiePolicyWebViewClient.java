/*
 * Handles the cookie policy WebView's page events. A page start sets loading, shows the progress
 * loader and posts a 30 second timeout, and a finish clears loading and hides the loader. Load and
 * SSL errors hide the loader and show the fragment's generic error. URLs matching a decoded prefix
 * are parsed with MailTo and sent to an email chooser instead of being loaded.
 */
package com.pelvinex.internal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;

final class CookiePolicyWebViewClient extends WebViewClient {
    /**
     * Owner used to show server errors and to start the chooser activity.
     */
    final CookiePolicyFragment fragment;
    /**
     * Starts true, is set true again in onPageStarted and is cleared in onPageFinished. A pending
     * timeout does nothing while it is false.
     */
    boolean loading = true;

    CookiePolicyWebViewClient(CookiePolicyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        String tag = CookiePolicyFragment.logTag;
        decodeString((byte) (encodedTable[5] - 1), (byte) encodedTable[19], (byte) encodedTable[12]);
        // Clearing the flag makes any timeout still pending for this load do nothing.
        this.loading = false;
        CookiePolicyFragment.getVisaActivity().setProgressBarLoaderVisibility(false);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.loading = true;
        (new Handler()).postDelayed(new CookiePolicyPageTimeoutRunnable(this), 30000L);
        CookiePolicyFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String tag = CookiePolicyFragment.logTag;
        decodeString((byte) (encodedTable[5] - 1), (byte) encodedTable[21], (byte) encodedTable[1]);
        decodeString(72, (byte) -encodedTable[6], (byte) (encodedTable[34] + 1));
        // loading is not cleared here, so a pending timeout shows the error view again unless
        // onPageFinished follows.
        this.fragment.showServerError(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
        CookiePolicyFragment.getVisaActivity().setProgressBarLoaderVisibility(false);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String tag = CookiePolicyFragment.logTag;
        (new StringBuilder()).append(decodeString((byte) (encodedTable[5] - 1), (byte) -encodedTable[14], (byte) encodedTable[21])).append(error);
        CookiePolicyFragment.getVisaActivity().setProgressBarLoaderVisibility(false);
        byte b = (byte) encodedTable[21];
        String expected = decodeString(b, (byte) (b | 0x31), (byte) encodedTable[20]);
        byte b1 = (byte) encodedTable[21];
        // Both sides are decoded with identical arguments, so the contains check holds and the
        // first branch runs: the error view is shown and the base WebViewClient handles the error,
        // which cancels the load.
        if(expected.contains(decodeString(b1, (byte) (b1 | 0x31), (byte) encodedTable[20]))) {
            this.fragment.showServerError(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
            super.onReceivedSslError(view, handler, error);
        } else {
            int counter = callIndexA + 51;
            callIndexB = counter % 128;
            handler.cancel();
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        byte prefixValue = (byte) encodedTable[1];
        byte prefixTable = (byte) (-encodedTable[6]);
        byte prefixLength = (byte) encodedTable[48];
        boolean handled = true;
        // Non-matching URLs return false so the WebView loads them itself; matching ones return
        // true after the chooser opens and the current page reloads.
        if(!url.startsWith(decodeString(prefixValue, prefixTable, prefixLength))) {
            handled = false;
        } else {
            MailTo mailTo = MailTo.parse(url);
            Intent intent = ThreeDsWebViewFragment.buildMailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            this.fragment.startActivity(Intent.createChooser(intent, this.fragment.getResources().getString(R.string.com_pelvinex_checkout_wv_complete_action_using)));
            view.reload();
        }

        return handled;
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int valueOffset, int tableOffset, int lengthOffset) {
        byte[] table = encodedTable;
        // Builds 20 - lengthOffset bytes starting from 112 - valueOffset. Each later byte adds
        // table[index] - 5 to the running int, with index starting at 53 - tableOffset and
        // advancing after each read. Example: lengthOffset 18 gives 2 bytes, the second being the
        // first plus table[53 - tableOffset] - 5. The result is interned.
        int length = 20 - lengthOffset;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int value = 112 - valueOffset;
        int index = 53 - tableOffset;
        int position = 0;

        while (true) {
            decoded[position] = (byte) value;
            if (position == last) {
                return (new String(decoded, 0)).intern();
            }
            ++position;
            value = value + table[index] - 5;
            ++index;
            int counter = callIndexB + 17;
            callIndexA = counter % 128;
        }
    }

    private static int callIndexA = 0;

    private static int callIndexB = 1;

    /**
     * Source of both the decoded bytes and, through fixed indexes, the decode arguments the
     * callbacks pass in.
     */
    private static final byte[] encodedTable = new byte[]{55, 3, 26, 75, 7, 2, -6, 22, -13, 22, -6, 11, 4, 4, -25, 22, 11, 3, -26, 40, 10, 0, 15, -6, 2, 4, -37, -21, 4, -23, 24, 3, 7, 9, 18, -12, 4, -12, 37, -2, -34, 50, 5, 2, 8, -51, -21, -7, 13, 8, 13, 0, -48, 4, -23, 24, 3, 7, 9, 18, -12, 4, -26, 50, 5, 2, 8, -51, -21};

}
