package com.pelvinex.internal;

// SKELETON
public final class RncEvent extends BaseMessage {
}
