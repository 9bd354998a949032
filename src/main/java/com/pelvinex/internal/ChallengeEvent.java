package com.pelvinex.internal;

/**
 * Asks the checkout to show a challenge; carries what the challenge is about, if anything.
 */
public final class ChallengeEvent extends BaseMessage {

    private final Object challenge;

    public ChallengeEvent(Object challenge) {
        this.challenge = challenge;
    }
}
