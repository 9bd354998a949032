package com.pelvinex.internal;

// SKELETON
public final class EnrollmentEvent extends BaseMessage {
}
