package com.pelvinex.internal;

/**
 * A marketing campaign request: the campaign and the user it is for.
 */
public final class CampaignRequest {

    private String campaignGuid;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
