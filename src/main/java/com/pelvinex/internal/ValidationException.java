/*
 * Marker subtype of BaseMessage that declares nothing of its own.
 */
package com.pelvinex.internal;

public final class ValidationException extends BaseMessage {
}
