package com.pelvinex.checkout.model.walletservices.external.common;

public final class Region {

    /**
     * isAcceptedRegion calls this value without a null check, so every Region in an accepted list
     * needs it set.
     */
    private String countryCode;

    /**
     * @return the countryCode
     */
    public final String getCountryCode() {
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
