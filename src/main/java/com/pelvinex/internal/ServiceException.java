/*
 * Marker subtype of BaseMessage with no members of its own.
 */
package com.pelvinex.internal;

public final class ServiceException extends BaseMessage {
}
