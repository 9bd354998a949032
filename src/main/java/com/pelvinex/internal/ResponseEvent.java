/*
 * Event that carries a SavedCard to its subscribers, holding the reference it was given.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;

public final class ResponseEvent extends BaseMessage {
    private SavedCard response;

    public ResponseEvent(SavedCard savedCard) {
        response = savedCard;
    }

    public final SavedCard getResponse() {
        return response;
    }
}
