package com.pelvinex.internal;

// SKELETON
public final class AnalyticsContext {
}
