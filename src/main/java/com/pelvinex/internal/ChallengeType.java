package com.pelvinex.internal;

/**
 * The sub-type of a forgot-password event request.
 */
public enum ChallengeType {
    Password, Verify
}
