package com.pelvinex.checkout.model.walletservices.external.common;

public final class BillingConstraints {

    private RegionList acceptedRegions;

    /**
     * @return the acceptedRegions
     */
    public final RegionList getAcceptedRegions() {
        // Creates an empty RegionList on first read, so this never returns null.
        if (acceptedRegions == null) {
            acceptedRegions = new RegionList();
        }
        return acceptedRegions;
    }

    /**
     * @param acceptedRegions
     *            the acceptedRegions to set
     */
    public final void setAcceptedRegions(RegionList acceptedRegions) {
        this.acceptedRegions = acceptedRegions;
    }

    /**
     * 
     * @param country
     *            to query if this country is an allowed billing region
     */
    public final boolean isAcceptedRegion(String country) {
        boolean matched = false;
        // With no regions configured the list is empty, so every country is rejected.
        if (acceptedRegions == null) {
            acceptedRegions = new RegionList();
        }

        for (Region region : acceptedRegions.getRegion()) {
            // Matches ignoring case, so "us" matches "US". A null country argument simply fails to
            // match. A region whose countryCode is null throws NullPointerException.
            if (region.getCountryCode().equalsIgnoreCase(country)) {
                matched = true;
                break;
            }
        }
        return matched;
    }
}
