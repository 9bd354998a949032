// Stand-in for the Samsung Pass SDK: thrown where the SDK does not run (every device here).
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

	public SsdkUnsupportedException(String message) {
		super(message);
	}
}
