package com.pelvinex.internal;

// SKELETON
public final class SignInErrorEvent extends SessionEvent {
}
