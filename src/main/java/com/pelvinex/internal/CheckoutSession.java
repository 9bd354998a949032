package com.pelvinex.internal;

public final class CheckoutSession
{
	private String clientId;
	private String sessionToken;

	public CheckoutSession(String clientAppId, String sessToken)
	{
		clientId = clientAppId;
		sessionToken = sessToken;
	}

	/**
	 * @return client app id.
	 */
	public final String getClientId()
	{
		return clientId;
	}

	/**
	 * @return session token.
	 */
	public final String getSessionToken()
	{
		return sessionToken;
	}

	/**
	 * @return true if checkout session is finished.
	 */
	public final boolean isFinished()
	{
		return finished;
	}

	/**
	 * Mark checkout session as closed.
	 */
	public final void markFinished()
	{
		finished = true;
	}

	/**
	 * Starts false. Only markFinished sets it and nothing clears it, so a session never reopens.
	 */
	private boolean finished;
}
