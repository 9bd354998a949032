package com.pelvinex.internal;

import java.util.Locale;

/**
 * Analytics names of the step-up flow: its auth type, error source and welcome-screen events.
 */
public final class AnalyticsConstants {

    private AnalyticsConstants() {
    }

    public enum AuthType {
        STEP_UP;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ErrorSource {
        SERVICE;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum Event {
        SIGN_IN, SIGN_UP, RNC_SIGN_IN;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }
}
