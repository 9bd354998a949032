/*
 * Callback that delivers a result as a SavedCard paired with a CardType.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.CardType;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;

public interface ResultCallback {
    void onResult(SavedCard savedCard,
            CardType resultInfo);
}
