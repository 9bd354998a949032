/*
 * Wraps the platform fingerprint service behind the WalletHandler methods. initialize must run
 * first: it stores the callback, fetches the fingerprint and keyguard services and checks
 * permissions, hardware and enrolled prints, and keeps the manager only when every check passes.
 * authenticate then builds a dialog fragment around that manager and callback and posts it on the
 * default EventBus for a subscriber to show. reset drops both, so later authenticate calls do
 * nothing.
 */
package com.pelvinex.internal;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.pelvinex.checkout.utils.PermissionChecker;
import com.pelvinex.checkout.widget.FingerprintAuthenticationDialogFragment;

import de.greenrobot.event.EventBus;

public final class FingerprintAuthenticator extends WalletHandler {
	private static final byte[] encodedData = new byte[] { 56, -48, 7, 65, 5, 7, -5, 0, 15, 0, 4, -7, 7, 8, -4, 22, -16, 16, -18, 19, -12, 15, -8, 16, -1, -4, -3, -52, 68, -9, 15, -3, -2, 12, 2, -8, 8, 1, -62, 41, 0, -12, 28, -23, 5, 7, -5, 0, 15, 0, 4, -7, 7, 8, -9, 9, 10, -47, 37, 7, -5, 0, 15, -32, 36, -7, 7, 8, -46, 39, -6, 13, 5, -6, -69, 15, -11,
			39, 43, -8, -9, 9, 10, -47, 37, 7, -5, 0, 15, -32, 36, -7, 7, 8, -46, 39, -6, 13, 5, -6 };
	private FingerprintManager fingerprintManager;
	private AuthEventCodes callback;
	/**
	 * Set to true only by a successful initialize, and reset leaves it unchanged.
	 */
	private boolean ready = false;

	// Rebuilds an obfuscated string from the byte table.
	private static String decodeString(byte lengthBase, short offset, int valueBase)
	{
	    byte[] dataStore = encodedData;
	    // Length is lengthBase + 8, so lengthBase 0 gives eight characters. The first is 115 -
	    // valueBase, and each later one adds table[offset + 4 + k] - 2, with k counting from 0.
	    byte[] result = new byte[lengthBase + 8];
	    int last = result.length - 1;
	    int position = offset + 4;
	    int value = 115 - valueBase;
	    int index = 0;
		while (true) {
			result[index] = (byte) value;
			if (index == last)
			{
				return new String(result, 0).intern();
			}
			index++;
			
			value += dataStore[position] - 2;
			position++;
		}
	}

	@Override
	public final boolean isAvailable() {
		return ready;
	}

	@Override
	@TargetApi(23)
	public final boolean initialize(Context context, AuthEventCodes callback) {
		this.callback = callback;
		fingerprintManager = (FingerprintManager) context
				.getSystemService(decodeString(((byte) -encodedData[26]),
						encodedData[7], encodedData[71]));
		boolean keyguardSecure = ((KeyguardManager) context
				.getSystemService(decodeString(encodedData[7],
						encodedData[56], encodedData[13]))).isKeyguardSecure();
		if (fingerprintManager == null) {
			return false;
		}

		String perm = decodeString((byte) 26,
				((byte) (encodedData[17] + 1)), ((byte) -encodedData[18]));
		// checkSelfPermission needs API 23, which matches the TargetApi mark; a denied permission
		// clears the manager, so authenticate returns early.
		if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
			fingerprintManager = null;
			return false;
		}

		// All conditions must hold: a secure keyguard, the secondary permission from
		// PermissionChecker, detected hardware and at least one enrolled fingerprint.
		if (fingerprintManager != null
				&& keyguardSecure
				&& new PermissionChecker(context).hasSecondaryPermission()
				&& fingerprintManager.isHardwareDetected()
				&& fingerprintManager.hasEnrolledFingerprints()) {
			ready = true;
			return true;
		}

		fingerprintManager = null;
		return false;
	}

	@Override
	@TargetApi(23)
	public final void authenticate() {
	    decodeString(encodedData[71], (short) 76, encodedData[7]);

	    // Any exception while building or posting the dialog is swallowed, so the caller gets no
	    // sign of failure.
	    try {
			// Without a manager from a successful initialize, or after reset, no dialog is posted.
			if (fingerprintManager == null) {
				return;
			}

			FingerprintAuthenticationDialogFragment dialog = FingerprintAuthenticationDialogFragment
					.newInstance(fingerprintManager, null, callback);

			// show unlock dialog
			EventBus.getDefault().post(new FingerprintEvent(dialog));

    		decodeString(encodedData[19], (short) 50, encodedData[7]);
	    }
		catch (Exception e) {
	    }
	}

	@Override
	public final void reset() {
		// Clears the manager and the callback, so authenticate does nothing until initialize runs
		// again.
		fingerprintManager = null;
		callback = null;
	}

	@Override
	public final int getState() {
		// Returns 2 on every call, whether or not initialize has run.
		return 2;
	}

}
