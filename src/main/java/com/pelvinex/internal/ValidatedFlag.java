/*
 * Message holding a final validity flag, set by the constructor and read through isValid.
 */
package com.pelvinex.internal;

public final class ValidatedFlag extends BaseMessage {
    private final boolean validated;

    public ValidatedFlag(boolean valid) {
        this.validated = valid;
    }

    public final boolean isValid() {
        return this.validated;
    }
}
