package com.pelvinex.internal;

/**
 * Card network of a card number or a wallet card. The brand name is the value the wallet service
 * sends; the label is the name shown to the user (and the name the card scanner reports).
 */
public enum CardBrand {
    VISA("VISA", "Visa"),
    MASTERCARD("MASTERCARD", "MasterCard"),
    AMEX("AMEX", "AmEx"),
    DISCOVER("DISCOVER", "Discover"),
    ELO("ELO", "Elo"),
    ELECTRON("ELECTRON", "Electron"),
    INVALID("INVALID", "Invalid");

    private final String brandName;
    private final String label;

    CardBrand(String brandName, String label) {
        this.brandName = brandName;
        this.label = label;
    }

    public final String getBrandName() {
        return brandName;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * The brand whose service value matches, ignoring case; INVALID for null or an unknown value.
     */
    public static CardBrand fromValue(String value) {
        for (CardBrand brand : values()) {
            if (brand.brandName.equalsIgnoreCase(value)) {
                return brand;
            }
        }
        return INVALID;
    }

    /**
     * Like fromValue, but also accepts the label.
     */
    public static CardBrand fromName(String name) {
        for (CardBrand brand : values()) {
            if (brand.label.equalsIgnoreCase(name)) {
                return brand;
            }
        }
        return fromValue(name);
    }
}
