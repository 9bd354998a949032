package com.pelvinex.internal;

/**
 * Posted when the sign-in preferences link is tapped.
 */
public final class SignInPreferencesEvent extends BaseMessage {
}
