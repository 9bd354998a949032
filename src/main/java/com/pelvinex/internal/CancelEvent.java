package com.pelvinex.internal;

/**
 * Carries no data; subscribers act on the event type alone.
 */
public final class CancelEvent extends BaseMessage
{
}
