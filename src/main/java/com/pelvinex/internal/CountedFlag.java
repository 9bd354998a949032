/*
 * Message pairing an enabled flag with an int amount. The constructor takes the flag first and the
 * amount second.
 */
package com.pelvinex.internal;

public final class CountedFlag extends BaseMessage {
    private int amount;
    private boolean enabled;

    public CountedFlag(boolean z, int i) {
        this.amount = i;
        this.enabled = z;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getAmount() {
        return this.amount;
    }
}
