package com.pelvinex.internal;

// SKELETON
public final class SignInSuccessEvent extends SessionEvent {
}
