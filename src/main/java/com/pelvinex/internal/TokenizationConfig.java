package com.pelvinex.internal;

/**
 * Transfer object holding the tokenization flag.
 */
public final class TokenizationConfig
{
	/**
	 * Sets whether tokenization is enabled.
	 */
	public final void setEnableTokenization(boolean isEnabled)
	{
		enableTokenization = isEnabled;
	}

	/**
	 * Has no getter. It defaults to false until setEnableTokenization sets it.
	 */
	private boolean enableTokenization;
}
