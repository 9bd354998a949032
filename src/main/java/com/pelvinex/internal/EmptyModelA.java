/*
 * Final BaseMessage subclass that carries no data and has only a no-argument constructor.
 */
package com.pelvinex.internal;

public final class EmptyModelA extends BaseMessage {
    public EmptyModelA() {
    }
}
