/*
 * Extends ServiceResponse with an intent's id, shipping addresses, saved cards, merchant branding,
 * card art, merchant constraints and payment method. The shipping list, card list and constraint
 * object are created empty on first read and then stored. Those getters therefore never return
 * null and return the live objects held here. The id, branding, card art and payment method
 * getters can return null.
 */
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
     * The merchant's constraints the wallet applied to this intent (payment types, billing and
     * shipping regions), and a payment method when the intent is already paid.
     */
    private com.pelvinex.checkout.model.walletservices.external.common.MerchantIntentConfig paymentInfo;
    /**
     * Typed as Object, so callers must check the runtime type before casting.
     */
    private Object paymentMethod;

    public final List<com.pelvinex.checkout.model.walletservices.external.common.BillingAddress> getShippingAddress() {
        if (this.shippingAddress == null) {
            this.shippingAddress = new ArrayList<>();
        }
        return this.shippingAddress;
    }

    public final String getIntentId() {
        return this.intentId;
    }

    public final List<com.pelvinex.checkout.model.walletservices.external.common.SavedCard> getPaymentInstrument() {
        if (this.paymentInstrument == null) {
            this.paymentInstrument = new ArrayList<>();
        }
        return this.paymentInstrument;
    }

    /**
     * Null is allowed; the next getPaymentInstrument call replaces it with a new empty list. A
     * non-null list is kept by reference.
     */
    public final void setPaymentInstrument(List<com.pelvinex.checkout.model.walletservices.external.common.SavedCard> list) {
        this.paymentInstrument = list;
    }

    /**
     * Returns MerchantBranding; the MerchantIntentConfig constraints come from getPaymentInfo
     * instead.
     */
    public final MerchantBranding getMerchantConfig() {
        return this.merchantConfig;
    }

    public final com.pelvinex.checkout.model.walletservices.external.common.CardArt getCardArt() {
        return this.cardArt;
    }

    /**
     * Never null: an intent sent without constraints gets an empty set.
     */
    public final com.pelvinex.checkout.model.walletservices.external.common.MerchantIntentConfig getPaymentInfo() {
        // The created config is kept, so later calls return, and mutate, that same instance.
        if (this.paymentInfo == null) {
            this.paymentInfo = new com.pelvinex.checkout.model.walletservices.external.common.MerchantIntentConfig();
        }
        return this.paymentInfo;
    }

    public final Object getPaymentMethod() {
        return this.paymentMethod;
    }
}
