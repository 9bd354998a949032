package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * The channel a checkout request comes through.
 */
public enum Channel {
    MobileSdk
}
