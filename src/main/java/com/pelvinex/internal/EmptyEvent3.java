/*
 * Marker message with no fields of its own, so only its type tells receivers of BaseMessage
 * subclasses anything.
 */
package com.pelvinex.internal;

public final class EmptyEvent3 extends BaseMessage {
}
