package com.pelvinex.internal;

/**
 * The status of a sign-in, step-up or terms reply.
 */
public enum AuthStatus {
    SUCCESS, CHALLENGE, ACCEPT_NEW_TERMS
}
