package com.pelvinex.internal;

// SKELETON
public final class WalletChangedEvent extends BaseMessage {
}
