/*
 * Message carrying one SavedCard, fixed at construction and read through getResponse; there is no
 * setter.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;

/**
 * Event carrying a {@link SavedCard}.
 */
public final class WalletDataEvent extends BaseMessage {

    private SavedCard response;

    public WalletDataEvent(SavedCard savedCard) {
        this.response = savedCard;
    }

    public final SavedCard getResponse() {
        return response;
    }

}
