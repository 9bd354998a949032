package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * The merchant's 3-D Secure settings, sent with the merchant config of a checkout request.
 */
public final class ThreeDSSetup {

    private Boolean threeDSActive;
    private Boolean threeDSSuppressChallenge;
}
