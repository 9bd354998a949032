package com.pelvinex.internal;

/**
 * Asks the checkout to show the choice of challenge types for a user.
 */
public final class ChallengeIndexRequest extends BaseMessage {

    public enum ChallengeIndexType {
        DEFAULT
    }

    private final ChallengeIndexType type;
    private final String username;

    public ChallengeIndexRequest(ChallengeIndexType type, String username) {
        this.type = type;
        this.username = username;
    }

    public ChallengeIndexType getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }
}
