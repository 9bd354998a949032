/*
 * A BaseMessage carrying one message string, fixed at construction with no null check and read
 * through getMessage3.
 */
package com.pelvinex.internal;

public final class StatusMessage extends BaseMessage {
    private final String message;

    public StatusMessage(String message) {
        this.message = message;
    }

    public final String getMessage3() {
        return message;
    }
}
