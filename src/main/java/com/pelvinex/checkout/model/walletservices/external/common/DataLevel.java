package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * How much payment data the merchant receives, as sent to the wallet service.
 */
public enum DataLevel {
    SUMMARY, FULL, NONE;

    /**
     * The level with this name, ignoring case; null when none matches.
     */
    public static DataLevel fromString(String value) {
        for (DataLevel level : values()) {
            if (level.name().equalsIgnoreCase(value)) {
                return level;
            }
        }
        return null;
    }
}
