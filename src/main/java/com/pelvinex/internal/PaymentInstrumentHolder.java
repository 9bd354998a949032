/*
 * A service response carrying one saved card, read through getPaymentInstrument. No code here sets
 * the field, so the getter returns null until something outside this class fills it.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

public class PaymentInstrumentHolder extends ServiceResponse {
    private static final long serialVersionUID = 66436L;
    private SavedCard paymentInstrument;

    public final SavedCard getPaymentInstrument() {
        return this.paymentInstrument;
    }

}
