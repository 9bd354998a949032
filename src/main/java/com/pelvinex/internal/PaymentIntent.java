package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class PaymentIntent extends com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse {
    private static final long serialVersionUID = 66436L;
    private com.pelvinex.checkout.model.walletservices.external.common.CardArt cardArt;
    private String intentId;
    private List<com.pelvinex.checkout.model.walletservices.external.common.BillingAddress> shippingAddress;
    private List<com.pelvinex.checkout.model.walletservices.external.common.SavedCard> paymentInstrument;
    private MerchantBranding merchantConfig;

    /**
     * This never returns null. A missing list is replaced by an empty one that is kept, so
     * additions made through the returned list persist.
     */
    public final List<com.pelvinex.checkout.model.walletservices.external.common.BillingAddress> getShippingAddress() {
        if (this.shippingAddress == null) {
            this.shippingAddress = new ArrayList<>();
        }
        return this.shippingAddress;
    }

    public final String getIntentId() {
        return this.intentId;
    }

    /**
     * Same lazy creation as getShippingAddress. After setPaymentInstrument(null), the next call
     * returns a fresh empty list.
     */
    public final List<com.pelvinex.checkout.model.walletservices.external.common.SavedCard> getPaymentInstrument() {
        if (this.paymentInstrument == null) {
            this.paymentInstrument = new ArrayList<>();
        }
        return this.paymentInstrument;
    }

    public final void setPaymentInstrument(List<com.pelvinex.checkout.model.walletservices.external.common.SavedCard> list) {
        this.paymentInstrument = list;
    }

    public final MerchantBranding getMerchantConfig() {
        return this.merchantConfig;
    }

    public final com.pelvinex.checkout.model.walletservices.external.common.CardArt getCardArt() {
        return this.cardArt;
    }
}
