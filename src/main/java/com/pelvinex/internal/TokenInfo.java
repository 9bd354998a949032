/*
 * Holds a challenge status and failure reason, access and refresh tokens with their lifetime, and
 * a ServiceEntry list, all exposed through getters only.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class TokenInfo {

    private String challengeStatus;

    private String challengeFailureReason;

    private String access_token;
    private String refresh_token;
    private String scope;
    private long expires_in;
    private String token_type;

    private List<ServiceEntry> tncEntryInfo;

    public final String getChallengeStatus() {
        return challengeStatus;
    }

    public final String getChallengeFailureReason() {
        return challengeFailureReason;
    }

    public final String getAccessToken() {
        return access_token;
    }

    public final long getExpiresIn() {
        return expires_in;
    }

    public final String getRefreshToken() {
        return refresh_token;
    }

    public final List<ServiceEntry> getTncEntryInfo() {
        // Created lazily so that callers never get null. Later calls return the same list, so
        // changes made through it stay in this object.
        if (tncEntryInfo == null) {
            tncEntryInfo = new ArrayList<>();
        }
        return tncEntryInfo;
    }
}
