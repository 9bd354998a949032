package com.pelvinex.internal;

// SKELETON
public final class ChallengeEvent extends BaseMessage {
}
