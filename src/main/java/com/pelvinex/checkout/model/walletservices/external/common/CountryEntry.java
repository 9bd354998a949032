/*
 * Carries one country code, stored and returned exactly as given, with no case change or check.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

public final class CountryEntry {

    private static final long serialVersionUID = 66436;

    private String countryCode;

    /**
     * @return the countryCode
     */
    public final String getCountryCode() {
        // Null until the setter or a reader fills it.
        return countryCode;
    }

    /**
     * @param countryCode
     *            the countryCode to set
     */
    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
