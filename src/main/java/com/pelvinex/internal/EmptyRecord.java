/*
 * BaseMessage subclass that adds nothing, so only its type distinguishes it from other messages.
 */
package com.pelvinex.internal;

public final class EmptyRecord extends BaseMessage {
}
