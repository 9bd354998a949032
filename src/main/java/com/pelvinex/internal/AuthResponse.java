/*
 * Holds the fields of an authentication reply on top of ServiceResponse: token data, terms
 * entries, a challenge question, locale details and an AuthStatus, with getters for only four of
 * the private fields.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import java.util.List;

public class AuthResponse extends ServiceResponse {
    private String country;
    private List<ServiceEntry> tcEntryInfo;
    private SurveyQuestion challengeInfo;
    private String languageCode;
    private AuthStatus status;
    private String locale;
    private String uuid;
    /**
     * These fields are public and have no accessors here, so callers read and write them directly.
     */
    public String access_token;
    public long expires_in;
    public String scope;
    public String refresh_token;
    public String deviceID;
    public String token_type;
    public List<ServiceEntry> tncEntryInfo;

    public final AuthStatus getStatus() {
        return this.status;
    }

    public final SurveyQuestion getChallengeInfo() {
        return this.challengeInfo;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }
}
