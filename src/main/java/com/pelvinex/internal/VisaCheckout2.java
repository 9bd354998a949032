package com.pelvinex.internal;

// SKELETON
public final class VisaCheckout2 {
}
