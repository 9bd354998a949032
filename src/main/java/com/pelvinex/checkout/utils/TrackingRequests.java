package com.pelvinex.checkout.utils;

import android.support.v4.util.ArrayMap;

import com.pelvinex.internal.AnalyticsAction;

import java.util.Locale;

/**
 * Builds the parameter map of a tracking request for RequestDispatcher.sendRequest: each value
 * given to the builder becomes one entry, keyed by its kind (category, kind, source, page, detail).
 */
public final class TrackingRequests {
    private TrackingRequests() {
    }

    public enum Category {
        PAGE_VIEW
    }

    public enum Kind {
        DISPLAY
    }

    public enum Source {
        SDK
    }

    public static class Builder {
        final ArrayMap<String, String> params = new ArrayMap<>();

        public Builder with(Enum<?> value) {
            if (value instanceof AnalyticsAction) {
                params.put("page", ((AnalyticsAction) value).getValue());
            } else {
                String kind = value.getDeclaringClass().getSimpleName();
                params.put(kind.substring(0, 1).toLowerCase(Locale.US) + kind.substring(1), value.name().toLowerCase(Locale.US));
            }
            return this;
        }

        /**
         * A null detail adds nothing.
         */
        public Builder with(String detail) {
            if (detail != null) {
                params.put("detail", detail);
            }
            return this;
        }
    }

    public static ArrayMap build(Builder builder) {
        return builder.params;
    }
}
