package com.pelvinex.checkout.utils;

import android.support.v4.util.ArrayMap;

/**
 * Builds the parameter map of a user-interface event (what was done, on which element, to which
 * target, on which page) for RequestDispatcher.sendRequest.
 */
public final class EventFactory {
    private EventFactory() {
    }

    public enum Type {
        TAP
    }

    public enum Element {
        BUTTON
    }

    public enum Target {
        CONTINUE
    }

    public static class Builder {
        private final TrackingRequests.Builder request = new TrackingRequests.Builder();

        public Builder set(Enum<?> value) {
            request.with(value);
            return this;
        }
    }

    public static ArrayMap create(Builder builder) {
        return TrackingRequests.build(builder.request);
    }
}
