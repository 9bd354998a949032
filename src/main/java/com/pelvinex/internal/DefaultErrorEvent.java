package com.pelvinex.internal;

// SKELETON
public final class DefaultErrorEvent extends BaseMessage {
}
