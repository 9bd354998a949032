package com.pelvinex.internal;

/**
 * Asks the checkout to show the add-shipping-address screen.
 */
public final class AddShippingAddressEvent extends BaseMessage {
}
