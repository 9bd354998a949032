package com.pelvinex.internal;

/**
 * Event carrying an int value.
 */
public final class ValueEvent extends BaseMessage
{
	public ValueEvent(int ePayload)
	{
		// The value is fixed at construction; nothing changes it later.
		value = ePayload;
	}

	public final int getValue()
	{
		return value;
	}

	private int value;
}
