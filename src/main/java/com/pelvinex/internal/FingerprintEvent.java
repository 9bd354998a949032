package com.pelvinex.internal;

import com.pelvinex.checkout.widget.FingerprintAuthenticationDialogFragment;

/**
 * Event carrying the fingerprint authentication dialog.
 */
public final class FingerprintEvent extends BaseMessage
{
	public FingerprintEvent(FingerprintAuthenticationDialogFragment dialog)
	{
		fragment = dialog;
	}

	/**
	 * Returns the same dialog instance passed to the constructor, not a copy.
	 */
	public final FingerprintAuthenticationDialogFragment getFragment()
	{
		return fragment;
	}

	private FingerprintAuthenticationDialogFragment fragment;
}
