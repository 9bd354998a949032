package com.pelvinex.internal;

/**
 * Analytics events of the terms and one-time-code screens.
 */
public final class TrackingEvents {
    private TrackingEvents() {
    }

    public enum CheckoutEvent {
        ACCEPT, DECLINE
    }

    public enum Type {
        GET_NEW_CODE
    }
}
