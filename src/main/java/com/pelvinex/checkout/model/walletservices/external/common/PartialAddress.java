package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * 
 * Partial address as countryCode,postalCode
 * 
 * 
 */

public final class PartialAddress {

    /**
     * Only the country and postal code of an address, with no street lines. Both are read-only
     * here.
     */
    private static final long serialVersionUID = 66436;

    private String countryCode;
    private String postalCode;

    /**
     * @return the countryCode
     */
    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * @return the postalCode
     */
    public final String getPostalCode() {
        return postalCode;
    }

}
