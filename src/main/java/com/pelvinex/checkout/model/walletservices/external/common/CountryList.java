/*
 * Wraps a list of country entries for shipping constraints.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

import java.util.ArrayList;
import java.util.List;

public final class CountryList {

    private static final long serialVersionUID = 66436;

    private List<CountryEntry> region;

    /**
     * @return the region
     */
    public final List<CountryEntry> getRegion() {
        // The list is created on the first call and the same object is returned afterwards, so
        // callers never get null and their additions are kept.
        if (region == null) {
            region = new ArrayList<CountryEntry>();
        }
        return region;
    }
}
