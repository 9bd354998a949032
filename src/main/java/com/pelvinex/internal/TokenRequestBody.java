package com.pelvinex.internal;

/**
 * Request body holding the device info and the grant type.
 */
public final class TokenRequestBody {
    private String deviceInfo;
    /**
     * Both fields stay null until their setters run; this class has no getters.
     */
    private GrantType grant_type;

    public final void setGrantType(GrantType grantType) {
        this.grant_type = grantType;
    }

    public final void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
