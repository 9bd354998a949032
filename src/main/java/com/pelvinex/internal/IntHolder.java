/*
 * Holds one int, fixed at construction because no setter exists.
 */
package com.pelvinex.internal;

public final class IntHolder
{
    // Value
    private int value;

    public IntHolder (int value) {
        this.value = value;
    }

    public final int getValue () {
        return value;
    }
}
