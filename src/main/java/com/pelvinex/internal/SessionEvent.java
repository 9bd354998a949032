package com.pelvinex.internal;

/**
 * The outcome of signing in within a checkout: success or an error with its message.
 */
public abstract class SessionEvent extends BaseMessage {

    protected SessionEvent() {
    }

    protected SessionEvent(String message) {
        super(message);
    }
}
