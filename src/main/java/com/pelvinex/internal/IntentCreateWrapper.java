/*
 * Wraps a PaymentIntent and exposes its saved cards, shipping addresses and card art through
 * getters with other names. Each getter delegates to the wrapped object.
 */
package com.pelvinex.internal;

import java.util.List;

public final class IntentCreateWrapper {

    private final PaymentIntent intentCreateResponse;

    /**
     * The intent is kept as given. If it is null, every getter except getIntentCreateResponse
     * throws a NullPointerException.
     */
    public IntentCreateWrapper(PaymentIntent wrappedIntent) {
        this.intentCreateResponse = wrappedIntent;
    }

    public final List<com.pelvinex.checkout.model.walletservices.external.common.SavedCard> getCardList() {
        return intentCreateResponse.getPaymentInstrument();
    }
    /**
     * Returns the intent's shipping addresses, which are typed as BillingAddress.
     */
    public final List<com.pelvinex.checkout.model.walletservices.external.common.BillingAddress> getAddressList() {
        return intentCreateResponse.getShippingAddress();
    }
    public final PaymentIntent getIntentCreateResponse() {
        return intentCreateResponse;
    }
    public final com.pelvinex.checkout.model.walletservices.external.common.CardArt getPaymentInfo() {
        return intentCreateResponse.getCardArt();
    }
}
