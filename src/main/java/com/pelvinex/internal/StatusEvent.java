/*
 * Immutable event that pairs a success flag with a message text; both are fixed at construction
 * and read through getters.
 */
package com.pelvinex.internal;

public final class StatusEvent extends BaseMessage {
    private final boolean success;
    private final String message;

    public StatusEvent(String message, boolean success) {
        this.message = message;
        this.success = success;
    }

    public final String getMessage2() {
        return message;
    }

    public final boolean isSuccess() {
        return success;
    }
}
