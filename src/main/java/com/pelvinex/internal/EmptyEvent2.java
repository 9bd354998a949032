package com.pelvinex.internal;

/*
 * Empty message without data.
 */
public final class EmptyEvent2 extends BaseMessage {
}
