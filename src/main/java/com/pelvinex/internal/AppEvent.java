package com.pelvinex.internal;

import java.util.Locale;

/**
 * App events the checkout reports through SessionTracker.
 */
public enum AppEvent {
    SESSION, REVIEW_VIEWED, SIGN_UP_COMPLETED;

    public final String getValue() {
        return name().toLowerCase(Locale.US);
    }
}
