package com.pelvinex.internal;

// SKELETON
public final class AuthRequest extends BaseMessage {
}
