/*
 * Mutable holder for an event's context. It has enum-typed fields for context, sub-context,
 * channel, source and sub-type, string identifiers for merchant, sessions, client and referral,
 * and a BigInteger event ID. Only seven fields have setters and none has a getter in this class.
 * The remaining string fields and eventId are never assigned here and stay null.
 */
package com.pelvinex.internal;

import java.math.BigInteger;

public final class EventRequest {

    private AuthAction context;

    /**
     * The capitalised field name is set by setSubContext; anything that keys on field names sees
     * the spelling SubContext.
     */
    private SdkType SubContext;

    private SdkPlatform channel;

    private LightboxType eventSource;

    private ChallengeType eventSubType;


    private String merchantApiKey;

    private String merchantId;

    private String siteId;

    private String dfpSessionId;

    private String tmSessionId;

    private String clientIP;

    private String idForOriginalSource;

    private String customerIdForOriginalSource;

    private String cookieId;

    private String globalSessionId;

    private String authenticationLevel;

    private String merchantReferralUrl;

    /**
     * BigInteger lets the event ID exceed the range of long.
     */
    private BigInteger eventId;

    public final void setContext(AuthAction context) {
        this.context = context;
    }

    public final void setSubContext(SdkType subContext) {
        this.SubContext = subContext;
    }

    public final void setChannel(SdkPlatform channel) {
        this.channel = channel;
    }

    public final void setEventSource(LightboxType eventSource) {
        this.eventSource = eventSource;
    }

    public final void setEventSubType(ChallengeType eventSubType) {
        this.eventSubType = eventSubType;
    }

    public final void setMerchantApiKey(String merchantApiKey) {
        this.merchantApiKey = merchantApiKey;
    }

    public final void setDfpSessionId(String dfpSessionId) {
        this.dfpSessionId = dfpSessionId;
    }

}
