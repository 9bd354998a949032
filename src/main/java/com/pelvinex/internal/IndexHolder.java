/*
 * Carries one int in a BaseMessage subtype; the constructor sets it once and getValue reads it.
 */
package com.pelvinex.internal;

public final class IndexHolder extends BaseMessage {

    private int value;

    public IndexHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
