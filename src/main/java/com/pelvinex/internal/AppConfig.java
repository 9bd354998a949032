package com.pelvinex.internal;

/**
 * Settings of the app-event reporting: the id the checkout reports its app events under.
 */
public enum AppConfig {
    APP_ID("com.pelvinex.checkout");

    private final String value;

    AppConfig(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
