/*
 * Response model that extends ServiceResponse with challenge details: a challenge token, session
 * id, locale and event id, each exposed through a plain getter and setter.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

public class ChallengeData extends ServiceResponse {
    /**
     * Every field starts null, and the setters store their argument as given with no checks, so
     * null or empty values pass straight through to callers of the getters.
     */
    private String smChallengeToken;
    private String tmSessionId;
    private String locale;
    private String eventId;
    private String correlationId;
    private String targetURI;

    public final String getSmChallengeToken() {
        return this.smChallengeToken;
    }

    public final void setSmChallengeToken(String str) {
        this.smChallengeToken = str;
    }

    public final String getTmSessionId() {
        return this.tmSessionId;
    }

    public final void setTmSessionId(String str) {
        this.tmSessionId = str;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final void setLocale(String str) {
        this.locale = str;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final void setEventId(String str) {
        this.eventId = str;
    }
}
