package com.pelvinex.internal;

/**
 * Analytics values of the challenge choices, in the order ChallengeTypeFragment offers them.
 */
public final class TrackingConstants {
    private TrackingConstants() {
    }

    public enum SocialNetwork {
        OPTION_ONE, OPTION_TWO, OPTION_THREE
    }
}
