/*
 * Message type that adds no fields or behaviour of its own to BaseMessage.
 */
package com.pelvinex.internal;

public final class EmptyResponse2 extends BaseMessage {}
