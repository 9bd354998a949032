package com.pelvinex.internal;

/**
 * The role of a user profile in the wallet.
 */
public enum UserRole {
    PRIMARY, SECONDARY
}
