package com.pelvinex.internal;

// SKELETON
public final class OtpChallengeEvent extends BaseMessage {
}
