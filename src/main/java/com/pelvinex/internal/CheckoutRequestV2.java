/*
 * Holds the same request shape as CheckoutRequest, except that the card is typed as CardBase. It
 * adds one method that drops the new billing address, and nothing here reads any field back.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.CardBase;

public final class CheckoutRequestV2 {
    private static final long serialVersionUID = 66436L;
    private String intentId;
    private CardBase paymentInstrument;
    private Address2 newBillingAddress;

    private String billingAddressId;

    public final void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public final void setPaymentInstrument(CardBase paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public final void setBillingAddressId(String billingAddressId) {
        this.billingAddressId = billingAddressId;
    }

    /**
     * The only member here that writes newBillingAddress. It resets the field to null, so a
     * request can carry a saved address id without a new address.
     */
    public final void clearNewBillingAddress() {
        this.newBillingAddress = null;
    }
}
