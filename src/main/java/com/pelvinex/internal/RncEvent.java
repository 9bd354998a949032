package com.pelvinex.internal;

/**
 * Asks the checkout to continue for a remembered user (remembered, not checked out).
 */
public final class RncEvent extends BaseMessage {
}
