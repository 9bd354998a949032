/*
 * Holds a campaign name that callers set through the setter after using the no-argument
 * constructor.
 */
package com.pelvinex.internal;

public final class CampaignHolder {
    private String campaignName;

    public CampaignHolder() {
    }

    public final void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }
}
