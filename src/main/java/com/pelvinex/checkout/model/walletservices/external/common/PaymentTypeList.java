/*
 * Wraps the list of accepted payment types used by payment constraints.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

import java.util.ArrayList;
import java.util.List;

public final class PaymentTypeList {

    private static final long serialVersionUID = 66436;

    private List<PaymentType> paymentType;

    /**
     * @return the paymentType
     */
    public final List<PaymentType> getPaymentType() {
        // Created on the first call and reused afterwards, so callers never get null and their
        // additions to the list are kept.
        if (paymentType == null) {
            paymentType = new ArrayList<PaymentType>();
        }
        return paymentType;
    }
}
