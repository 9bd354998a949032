package com.pelvinex.internal;

/**
 * Signing in within the checkout succeeded.
 */
public final class SignInSuccessEvent extends SessionEvent {
}
