/*
 * Message wrapping one int count, fixed by the constructor and exposed through getCount.
 */
package com.pelvinex.internal;

public final class CountValue extends BaseMessage {
    private int count;

    public CountValue(int i) {
        this.count = i;
    }

    public final int getCount() {
        return this.count;
    }
}
