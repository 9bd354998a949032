// Stand-in for Google Play services common (GooglePlayServicesUtil): the stand-in services count as
// available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	public static final int SUCCESS = 0;

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return SUCCESS;
	}

	public static String getErrorString(int errorCode) {
		return errorCode == SUCCESS ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
	}
}
