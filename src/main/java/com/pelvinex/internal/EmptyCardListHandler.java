package com.pelvinex.internal;

import android.content.Context;

/**
 * Handles a wallet that came back without cards: the session notes the empty list and the card
 * art cached for earlier cards is dropped.
 */
public final class EmptyCardListHandler {

    private static final EmptyCardListHandler INSTANCE = new EmptyCardListHandler();

    private EmptyCardListHandler() {
    }

    public static EmptyCardListHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Context context) {
        CheckoutSession2.getInstance().setCardListEmpty(true);
        if (context != null) {
            CardArtCache.clearCache(context);
        }
    }
}
