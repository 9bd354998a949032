package com.pelvinex.checkout.utils;

// SKELETON
public final class EventFactory {
}
