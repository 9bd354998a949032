package com.pelvinex.internal;

// SKELETON
public final class AuthTracker extends CheckoutSupport {
}
