package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * Where a checkout request was started from.
 */
public enum EventSource {
    LightboxTW
}
