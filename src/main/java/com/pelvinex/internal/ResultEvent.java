/*
 * Message carrying a BillingAddress. The address fragment's handler saves this payload in the
 * session and moves back to the sign-up screen.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;

/**
 * Event carrying a {@link BillingAddress}.
 */
public final class ResultEvent extends BaseMessage {

    private BillingAddress payload;

    public ResultEvent(BillingAddress billingpayload) {
        this.payload = billingpayload;
    }

    public final BillingAddress getPayload() {
        return payload;
    }

}
