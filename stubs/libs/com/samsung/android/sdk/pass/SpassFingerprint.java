// Stand-in for the Samsung Pass SDK fingerprint manager: no registered finger on this host.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

	public interface IdentifyListener {
		void onFinished(int status);

		void onReady();

		void onStarted();
	}

	public SpassFingerprint(Context context) {
	}

	public boolean hasRegisteredFinger() {
		return false;
	}

	public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean passwordEnabled) {
		listener.onStarted();
		listener.onFinished(4);
	}
}
