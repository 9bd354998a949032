/*
 * Abstract handler contract: initialize with a context and event codes, then authenticate, reset,
 * and query availability and state.
 */
package com.pelvinex.internal;

import android.content.Context;

public abstract class WalletHandler {
	public abstract boolean initialize(Context context, AuthEventCodes authEventCodes);

	public abstract void authenticate();

	public abstract void reset();

	public abstract boolean isAvailable();
	
	public abstract int getState();
}
