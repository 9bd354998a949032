/*
 * Message type that adds no fields of its own to BaseMessage.
 */
package com.pelvinex.internal;

public final class EmptyResponse extends BaseMessage {
}
