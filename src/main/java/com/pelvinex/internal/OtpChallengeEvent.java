package com.pelvinex.internal;

/**
 * Asks the checkout to challenge a user with a one-time code.
 */
public final class OtpChallengeEvent extends BaseMessage {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
