package com.pelvinex.internal;

// SKELETON
public final class ChallengeIndexRequest extends BaseMessage {
}
