/*
 * Holds link and code-screen analytics names as enums whose getValue lower-cases the constant
 * under Locale.US, so RESEND_CODE gives "resend_code"; the private constructor stops the holder
 * from being instantiated.
 */
package com.pelvinex.internal;

import java.util.Locale;

/**
 * Analytics events of links and of the code screens.
 */
public final class AnalyticsEvent {

    private AnalyticsEvent() {
    }

    public enum Action {
        LINK_CLICK;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum CodeNotSent {
        PRIMARY_LINK, SECONDARY_LINK, RESEND_CODE;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum VerificationCode {
        CONTINUE;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }
}
