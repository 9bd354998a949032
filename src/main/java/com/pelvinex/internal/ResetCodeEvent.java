package com.pelvinex.internal;

/**
 * No fields of its own; subscribers react to its type alone.
 */
public final class ResetCodeEvent extends BaseMessage {
}
