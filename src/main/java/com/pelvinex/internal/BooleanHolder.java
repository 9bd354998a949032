/*
 * Message that carries one boolean flag, fixed at construction and read back through getEnabled.
 */
package com.pelvinex.internal;

public final class BooleanHolder extends BaseMessage {
    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
