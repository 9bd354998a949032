package com.pelvinex.internal;

/**
 * Tells the flow that a step-up during a running session succeeded.
 */
public final class SessionStateHolder extends BaseMessage {
}
