package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * Whether a card or an address was verified, or the consumer kept it unverified.
 */
public enum VerificationStatus {
    VERIFIED, CONSUMER_OVERRIDE, NOT_VERIFIED
}
