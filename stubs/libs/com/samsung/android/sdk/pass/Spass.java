// Stand-in for the Samsung Pass SDK: this host is no Samsung device, so initialize always fails.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

	public void initialize(Context context) throws SsdkUnsupportedException {
		throw new SsdkUnsupportedException("Samsung Pass is not available on this device");
	}

	public boolean isFeatureEnabled(int feature) {
		return false;
	}
}
