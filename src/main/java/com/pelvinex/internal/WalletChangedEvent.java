package com.pelvinex.internal;

/**
 * Tells the screens that the wallet's cards changed.
 */
public final class WalletChangedEvent extends BaseMessage {
}
