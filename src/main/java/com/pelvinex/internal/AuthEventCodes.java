package com.pelvinex.internal;

// SKELETON
public final class AuthEventCodes extends CheckoutSupport {
}
