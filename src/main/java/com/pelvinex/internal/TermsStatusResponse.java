package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class TermsStatusResponse extends SurveyQuestion
{
    private AccountStatus status;

    private List<EntryInfo> tcEntryInfo;

    public String access_token;

    public String refresh_token;

    public long expires_in;

    public String deviceID;

    public List<EntryInfo> tncEntryInfo;


    public TermsStatusResponse () {
    }

    public final AccountStatus getStatus () {
        return status;
    }

    /**
     * Created on first access and never null; entries added to the returned list stay in this
     * response.
     */
    public final List<EntryInfo> getTcEntryInfo () {
        if (tcEntryInfo == null) {
            tcEntryInfo = new ArrayList<EntryInfo>();
        }
        return tcEntryInfo;
    }


}
