/*
 * A typed front end over TrackingRequests.Builder: each setter accepts only its own enum, yet the
 * key still comes from the value's type name. For example, category gives "category" →
 * "session_lifecycle" and label gives "label" → "submit".
 */
package com.pelvinex.checkout.utils;

import android.support.v4.util.ArrayMap;

/**
 * Builds the parameter map of an analytics event (category, action, label and page) for
 * RequestDispatcher.sendRequest.
 */
public final class AnalyticsBuilderFactory {
    private AnalyticsBuilderFactory() {
    }

    public enum Category {
        SESSION_LIFECYCLE
    }

    public enum Action {
        REVIEW_AND_CONTINUE
    }

    public enum Label {
        SUBMIT
    }

    public static class Builder {
        private final TrackingRequests.Builder request = new TrackingRequests.Builder();

        public Builder category(Category category) {
            request.with(category);
            return this;
        }

        public Builder action(Action action) {
            request.with(action);
            return this;
        }

        public Builder label(Label label) {
            request.with(label);
            return this;
        }

        /**
         * Accepts any enum: an AnalyticsAction is stored under "page", and any other value under
         * its own type's name.
         */
        public Builder params(Enum<?> page) {
            request.with(page);
            return this;
        }
    }

    public static ArrayMap build(Builder builder) {
        return TrackingRequests.build(builder.request);
    }
}
