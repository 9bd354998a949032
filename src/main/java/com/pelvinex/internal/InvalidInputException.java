/*
 * Marker subtype of BaseMessage that adds no fields or methods.
 */
package com.pelvinex.internal;

public final class InvalidInputException extends BaseMessage {
}
