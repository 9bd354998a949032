package com.pelvinex.internal;

/**
 * Signing in within the checkout failed; the message says why.
 */
public final class SignInErrorEvent extends SessionEvent {

    public SignInErrorEvent(String message) {
        super(message);
    }
}
