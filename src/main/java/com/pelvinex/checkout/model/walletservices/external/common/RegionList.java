/*
 * Wraps the regions accepted for billing.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

import java.util.ArrayList;
import java.util.List;

public final class RegionList {

    private List<Region> region;

    /**
     * @return the region
     */
    public final List<Region> getRegion() {
        // Created empty on the first read, so lookups never see null and later additions persist.
        if (region == null) {
            region = new ArrayList<Region>();
        }
        return region;
    }
}
