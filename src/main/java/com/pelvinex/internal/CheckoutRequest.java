/*
 * Holds the data for a checkout call: an intent id, a card, a billing address or the id of a saved
 * one. Callers fill it through setters, and nothing here reads the fields back.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;

public final class CheckoutRequest {
    private static final long serialVersionUID = 66436L;
    private String intentId;
    private AccountCard paymentInstrument;
    /**
     * No setter here assigns this field, so within this class it stays null.
     */
    private Address2 newBillingAddress;
    private String billingAddressId;

    public final void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public final void setPaymentInstrument(AccountCard paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public final void setBillingAddressId(String billingAddressId) {
        this.billingAddressId = billingAddressId;
    }
}
