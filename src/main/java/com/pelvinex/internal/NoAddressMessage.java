package com.pelvinex.internal;

// SKELETON
public final class NoAddressMessage extends BaseMessage {
}
