/*
 * Drives a WebView that shows a terms page for UpdateTermsFragment, switching the host activity's
 * progress loader on and off as pages start, finish or fail. onPageStarted sets the loading flag
 * and schedules a 30-second PageTimeoutRunnable, and onPageFinished clears the flag. Load and
 * certificate errors show a generic server error in the fragment. Links with a decoded prefix open
 * a mail chooser instead of being loaded.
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

final class TermsWebViewClient extends WebViewClient {

	/**
	 * Source bytes for decodeString; each call reads a run of them starting at index 53 minus its
	 * step argument.
	 */
	private static final byte[] encodedData = {85, 40, 53, 9, -7, -2, 6, -22, 13, -22, 6, -11, -4, -4, 25, -22, -11, -3, 26, -40, -10, 0, -15, 6, -2, -4, 37, 21, -4, 23, -24, -3, -7, -9, -18, 12, -4, 12, -37, 2, 34, -50, -5, -2, -8, 51, 21, 7, 
	                                          -13, -8, -13, 0, 48, -4, 23, -24, -3, -7, -9, -18, 12, -4, 26, -50, -5, -2, -8, 51, 21};

	private static int seed = 0xCD;

	final UpdateTermsFragment fragment;
	/**
	 * True from onPageStarted until onPageFinished; it starts true, so a load is taken as in
	 * progress before the first callback.
	 */
	boolean loading = true;
	
	TermsWebViewClient(UpdateTermsFragment fragment) {
		this.fragment = fragment;
	}
	
	// Decodes a string from encodedData
	private static String decodeString(byte key, int messageLength, short step) {
		// The first char is key + 40, and each later one subtracts the current byte and 5 from the
		// previous value, so messageLength 19 yields 20 chars. Each byte becomes a char with a
		// zero high byte, and the result is interned.
		int length = messageLength + 1;
		byte[] data = encodedData;
		byte[] bytes = new byte[length];
		int pos = 53 - step;
		int value = key + 40;
		int index = 0;
		while (true) {
			int next = index + 1;
			bytes[index] = (byte) value;
			if (next == length) {
				return new String(bytes, 0).intern();
			}
			value = value - data[pos] - 5;
			pos++;
			index = next;
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		String tag = UpdateTermsFragment.TAG;
		loading = false;
		UpdateTermsFragment.getVisaActivity().setProgressBarLoaderVisibility(false);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		loading = true;
		// The Handler binds to the calling thread's looper, so the runnable runs there 30 seconds
		// later even if the page has finished by then.
		new Handler().postDelayed(new PageTimeoutRunnable(this), 30000L);
        UpdateTermsFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		String tag = UpdateTermsFragment.TAG;
		fragment.showServerError(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
		UpdateTermsFragment.getVisaActivity().setProgressBarLoaderVisibility(false);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}	
	
	@Override
	public final void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
		String tag = UpdateTermsFragment.TAG;
		new StringBuilder().append(decodeString((byte) 71, 19, (byte) encodedData[14])).append(error);
		UpdateTermsFragment.getVisaActivity().setProgressBarLoaderVisibility(false);
		if (decodeString((byte) (seed & 0x17a), (byte) encodedData[3], (byte) (encodedData[52] + 1)).contains(decodeString((byte) (seed & 0x17a), (byte) encodedData[3], (byte) (encodedData[52] + 1)))) {
        	fragment.showServerError(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
        	// The default WebViewClient handling cancels the load, which the else branch does
        	// directly.
        	super.onReceivedSslError(webview, handler, error);
        } else {
        	handler.cancel();
        }
    }	
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		byte b = (byte) encodedData[6];
		// Matching URLs are parsed by MailTo and passed to a chooser, and returning true stops the
		// WebView from navigating to them. Returning false lets the WebView load any other URL
		// itself.
		if (url.startsWith(decodeString((byte) 69, b, (byte) b))) {
			MailTo mailTo = MailTo.parse(url);
			Intent mailer = ThreeDsWebViewFragment.buildMailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
			fragment.startActivity(Intent.createChooser(mailer, 
					fragment.getResources().getString(R.string.com_pelvinex_checkout_wv_complete_action_using)));
			view.reload();
			return true;
		} else {
			return false;
		}
	}
}
