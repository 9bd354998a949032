package com.pelvinex.internal;

/**
 * Holds a lost-password token.
 */
public final class PasswordResetToken {
    /**
     * Null until a value is assigned; this class sets no default.
     */
    private String lostPasswordToken;

}
