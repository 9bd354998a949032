/*
 * A BaseMessage subtype that adds no fields or methods.
 */
package com.pelvinex.internal;

public final class DefaultWalletContext extends BaseMessage {
}
