package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * The merchant's 3-D Secure settings, sent with the merchant config of a checkout request.
 */
public final class ThreeDSSetup {

    private Boolean threeDSActive;
    private Boolean threeDSSuppressChallenge;

    public final void setThreeDSActive(Boolean threeDSActive) {
        this.threeDSActive = threeDSActive;
    }

    public final void setThreeDSSuppressChallenge(Boolean threeDSSuppressChallenge) {
        this.threeDSSuppressChallenge = threeDSSuppressChallenge;
    }
}
