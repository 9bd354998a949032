package com.pelvinex.internal;

// SKELETON
public final class SignInPreferencesEvent extends BaseMessage {
}
