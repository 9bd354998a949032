package com.pelvinex.internal;

// SKELETON
public final class SignInEvent extends BaseMessage {
}
