package com.pelvinex.internal;

/**
 * Tells the screens that a card could not be changed in the wallet.
 */
public final class CardErrorEvent extends BaseMessage {
}
