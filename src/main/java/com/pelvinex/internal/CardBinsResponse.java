/*
 * Service response that carries a list of EloBins entries, each holding its own list of strings.
 * The getter returns the stored list.
 */
package com.pelvinex.internal;

import java.util.List;

public final class CardBinsResponse extends com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse {

    private List<EloBins> cardBins;

    public final List<EloBins> getCardBins() {
        return cardBins;
    }

}
