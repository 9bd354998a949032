package com.pelvinex.internal;

// SKELETON
public final class CheckoutSession2 {
}
