package com.pelvinex.internal;

// SKELETON
public abstract class SessionEvent extends BaseMessage {
}
