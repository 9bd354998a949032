package com.pelvinex.internal;

/** Holds a single int value */
public final class IntResult extends BaseMessage {

    /**
     * There is no setter, so value keeps what the constructor was given.
     */
    public IntResult(int value) { this.value = value; }

    public final int getValue() { return value; }

    private int value;
}
