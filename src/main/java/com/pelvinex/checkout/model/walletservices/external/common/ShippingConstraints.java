package com.pelvinex.checkout.model.walletservices.external.common;

public final class ShippingConstraints {

    private static final long serialVersionUID = 66436;

    /**
     * A Boolean, so null (unset) stays distinct from false. It has a setter but no getter here.
     */
    private Boolean collectShipping;
    private CountryList acceptedRegions;

    /**
     * @param collectShipping
     *            the collectShipping to set
     */
    public final void setCollectShipping(Boolean collectShipping) {
        this.collectShipping = collectShipping;
    }

    /**
     * @return the acceptedRegions
     */
    public final CountryList getAcceptedRegions() {
        // Unlike BillingConstraints, this returns null when unset instead of creating an empty
        // list.
        return acceptedRegions;
    }

    /**
     * @param acceptedRegions
     *            the acceptedRegions to set
     */
    public final void setAcceptedRegions(CountryList acceptedRegions) {
        this.acceptedRegions = acceptedRegions;
    }

}
