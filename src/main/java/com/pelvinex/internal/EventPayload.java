package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;

/**
 * Carries the billing address the service returned for a saved address.
 */
public final class EventPayload extends BaseMessage {
    private final BillingAddress payload;

    public EventPayload(BillingAddress payload) {
        this.payload = payload;
    }

    public final BillingAddress getPayload() {
        return payload;
    }
}
