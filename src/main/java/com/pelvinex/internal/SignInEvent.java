package com.pelvinex.internal;

/**
 * Asks the checkout to show the sign-in screen. No fields; subscribers react to its type.
 */
public final class SignInEvent extends BaseMessage {
}
