package com.pelvinex.internal;

// SKELETON
public final class EnrollmentController extends CheckoutSupport {
}
