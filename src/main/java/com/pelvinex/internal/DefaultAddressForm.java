/*
 * Declares a final message type that adds no fields or methods to BaseMessage.
 */
package com.pelvinex.internal;

public final class DefaultAddressForm extends BaseMessage {
}
