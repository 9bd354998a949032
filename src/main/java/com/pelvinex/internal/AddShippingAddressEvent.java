package com.pelvinex.internal;

// SKELETON
public final class AddShippingAddressEvent extends BaseMessage {
}
