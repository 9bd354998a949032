package com.pelvinex.internal;

/**
 * Tells the flow that the wallet reply is in and cards can be reviewed.
 */
public final class NoAddressMessage extends BaseMessage {
}
