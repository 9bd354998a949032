package com.pelvinex.internal;

/**
 * Analytics values of the review and forgot-password buttons. An action's value is the label of
 * the review screen's button it stands for.
 */
public final class CheckoutAnalytics {
    private CheckoutAnalytics() {
    }

    public enum Action {
        CONTINUE("Continue"), PAY("Pay"), CONFIRM("Confirm");

        private final String value;

        Action(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    public enum Event {
        SEND_INSTRUCTIONS
    }
}
