/*
 * Response holding an auth status, token fields, a device id, terms entries, contact details to
 * update and a language tag. getTcEntryInfo creates an empty list when none is stored, so it never
 * returns null. getEmailMobileUpdateInfo and the public tncEntryInfo may still be null.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class TermsStatusResponse extends SurveyQuestion
{
    private AuthStatus status;

    private List<ServiceEntry> tcEntryInfo;

    public String access_token;

    public String refresh_token;

    public long expires_in;

    public String deviceID;

    public List<ServiceEntry> tncEntryInfo;
    private List<String> emailMobileUpdateInfo;
    private String languageTag;


    public TermsStatusResponse () {
    }

    public final AuthStatus getStatus () {
        return status;
    }

    public final List<ServiceEntry> getTcEntryInfo () {
        // The created list is stored and returned, so entries that callers add stay in this
        // response.
        if (tcEntryInfo == null) {
            tcEntryInfo = new ArrayList<ServiceEntry>();
        }
        return tcEntryInfo;
    }

    /**
     * The contact details the user is asked to update; may be null.
     */
    public final List<String> getEmailMobileUpdateInfo () {
        return emailMobileUpdateInfo;
    }

    public final String getLanguageTag () {
        return languageTag;
    }
}
