/*
 * Message that carries one int, fixed at construction and read back through getValue.
 */
package com.pelvinex.internal;

public final class ValueHolder2 extends BaseMessage {
    private int value;

    public ValueHolder2(int valueVar) {
        value = valueVar;
    }

    public final int getValue() {
        return value;
    }
}
