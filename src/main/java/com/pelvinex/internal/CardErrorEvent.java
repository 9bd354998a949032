package com.pelvinex.internal;

// SKELETON
public final class CardErrorEvent extends BaseMessage {
}
