package com.pelvinex.internal;

// SKELETON
public final class VisaFlowController extends CheckoutSupport {
}
