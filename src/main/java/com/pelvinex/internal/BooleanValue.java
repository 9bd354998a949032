/*
 * Message carrying one boolean, set only by the constructor and read back through isEnabled.
 */
package com.pelvinex.internal;

public final class BooleanValue extends BaseMessage {
    private boolean enabled;

    public BooleanValue(boolean z) {
        this.enabled = z;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
