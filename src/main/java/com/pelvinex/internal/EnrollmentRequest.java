/*
 * Data holder for an enrollment request that combines device, account credential, risk context,
 * session and terms data. Callers set a few fields through setters and add terms entries directly
 * to the list from getTermsGUIDs.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class EnrollmentRequest {
    private DeviceInfo device;
    private String issuerBID;
    private SourceInfo sourceMetadata;
    private List<ServiceRequest> termsGUIDs;
    private List<Object> challengeQuestions;
    private String invitationCode;
    private String invitationEmailAddress;
    private EventRequest rdsContext;
    private String customerID;
    private AccountCredentials vuser;
    private String sessionId;

    /**
     * Creates the list on first access, so callers never get null. The same list is returned
     * afterwards, so entries a caller adds stay in the request.
     */
    public final List<ServiceRequest> getTermsGUIDs() {
        if (this.termsGUIDs == null) {
            this.termsGUIDs = new ArrayList<>();
        }
        return this.termsGUIDs;
    }

    public final AccountCredentials getVuser() {
        return this.vuser;
    }

    public final void setVuser(final AccountCredentials vuser) {
        this.vuser = vuser;
    }

    public final void setDevice(final DeviceInfo device) {
        this.device = device;
    }

    public final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setRdsContext(final EventRequest rdsContext) {
        this.rdsContext = rdsContext;
    }
}
