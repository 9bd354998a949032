/*
 * Empty BaseMessage subclass whose only content is its type, which receivers use to tell it apart.
 */
package com.pelvinex.internal;

public final class EmptyRequest extends BaseMessage {
}
