package com.pelvinex.internal;

// SKELETON
public final class SessionStateHolder extends BaseMessage {
}
