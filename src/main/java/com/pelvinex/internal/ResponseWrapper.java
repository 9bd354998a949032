/*
 * Wraps one SavedCard in a BaseMessage subtype; the constructor sets it and no method here changes
 * it.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;

public final class ResponseWrapper extends BaseMessage {
    private SavedCard response;

    public ResponseWrapper(SavedCard response) {
        this.response = response;
    }

    public final SavedCard getResponse() {
        return response;
    }
}
