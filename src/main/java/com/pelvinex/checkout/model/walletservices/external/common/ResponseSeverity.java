package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * Severity of a service response status.
 */
public enum ResponseSeverity {
    INFO, WARNING, ERROR
}
