package com.pelvinex.internal;

/**
 * Tells the screens that the checkout request failed with the default error.
 */
public final class DefaultErrorEvent extends BaseMessage {
}
