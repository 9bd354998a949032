/*
 * Collects a campaign event's descriptive strings, such as names, caller and channel data, URLs,
 * locale, and the niflow to niplc fields, plus a list of key/value attributes. Each value is
 * filled in through its own setter. The setters store values as given, with no checks, so null or
 * empty strings pass straight through. Every setter is final, so a subclass cannot change how a
 * field is assigned.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public class CampaignEventData {

    private String eventsRelationshipId;
    private String eventName;
    private String callerType;
    private String redirectURL;
    private String channel;
    private String flow;
    private String caller;
    private String adAgency;
    private String url;
    private String country;
    private String languageCode;
    private String niflow;
    private String nicaller;
    private String niptf;
    private String nicmp;
    private String nichn;
    private String nicmpg;
    private String niseg;
    private String nisite;
    private String niplc;
    private String externalClientId;
    private String userAgent;
    /**
     * The element type is declared here, but the setter below takes a raw ArrayList. Nothing at
     * assignment time checks that entries are KeyValueAttribute instances; a wrong entry fails
     * only when it is read as one.
     */
    private List<KeyValueAttribute> campaignEventAttributes;

    /**
     * Each setter overwrites the previous value, so calling one twice keeps only the last value.
     */
    public final void setEventsRelationshipId(String eventsRelationshipId) {
        this.eventsRelationshipId = eventsRelationshipId;
    }

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setFlow(String flow) {
        this.flow = flow;
    }

    public final void setCaller(String caller) {
        this.caller = caller;
    }
    public final void setCallerType(String callerType) {
        this.callerType = callerType;
    }

    public final void setAdAgency(String adAgency) {
        this.adAgency = adAgency;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public final void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public final void setNiflow(String niflow) {
        this.niflow = niflow;
    }

    public final void setNicaller(String nicaller) {
        this.nicaller = nicaller;
    }

    public final void setNiptf(String niptf) {
        this.niptf = niptf;
    }

    public final void setNicmp(String nicmp) {
        this.nicmp = nicmp;
    }

    public final void setNichn(String nichn) {
        this.nichn = nichn;
    }

    public final void setNicmpg(String nicmpg) {
        this.nicmpg = nicmpg;
    }

    public final void setNiseg(String niseg) {
        this.niseg = niseg;
    }

    public final void setNisite(String nisite) {
        this.nisite = nisite;
    }

    public final void setNiplc(String niplc) {
        this.niplc = niplc;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later additions or removals by the
     * caller show through this field. Passing null leaves the field null.
     */
    public final void setCampaignEventAttributes(ArrayList campaignEventAttributes) {
        this.campaignEventAttributes = campaignEventAttributes;
    }
}
