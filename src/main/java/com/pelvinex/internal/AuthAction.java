package com.pelvinex.internal;

/**
 * The context of an event request.
 */
public enum AuthAction {
    FORGOT_PASSWORD, CHALLENGE_ADVICE
}
