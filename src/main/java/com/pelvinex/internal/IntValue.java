/*
 * Message with one public int value, set by the constructor and writable afterward.
 */
package com.pelvinex.internal;

public final class IntValue extends BaseMessage {
    public int value;

    public IntValue(int i) {
        this.value = i;
    }
}
