/*
 * Carries a challenge's acsURL and payload, both read-only here and null until filled.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

public final class ThreeDSChallenge {

    private static final long serialVersionUID = 66436;

    private String acsURL;
    private String payload;

    /**
     * @return the acsURL
     */
    public final String getAcsURL() {
        return acsURL;
    }

    /**
     * @return the payload
     */
    public final String getPayload() {
        return payload;
    }
}
