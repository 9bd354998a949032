/*
 * Holds one service entry's fields; only guid is readable, which showServices copies into each
 * ServiceRequest.
 */
package com.pelvinex.internal;

public final class ServiceEntry {
    private String content;
    private String country;
    private String guid;
    private String language;
    private Long serviceProviderSvcSid;
    private ServiceType type;
    private float version;

    public final String getGuid() {
        return this.guid;
    }
}
