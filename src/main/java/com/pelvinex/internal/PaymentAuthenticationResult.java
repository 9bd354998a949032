/*
 * Extends EncryptedPayment with 3-D Secure results: whether a challenge is required, the challenge
 * data, a partial card summary and an error. No setters exist, and threeDSApplied and riskDecision
 * have no getters either, so readers see false or null until the fields are filled directly.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.CardSummary;
import com.pelvinex.checkout.model.walletservices.external.common.EncryptedPayment;
import com.pelvinex.checkout.model.walletservices.external.common.ThreeDSChallenge;

public class PaymentAuthenticationResult extends EncryptedPayment
{
    private static final long serialVersionUID = 66436;

    private boolean threeDSRequired;

    private CardSummary partialPaymentInstrument;

    private boolean threeDSApplied;

    private ThreeDSChallenge threeDSData;

    private String riskDecision;

    private CheckoutResponse.Error error;


    public final boolean isThreeDSRequired () {
        return threeDSRequired;
    }

    public final CardSummary getPartialPaymentInstrument () {
        return partialPaymentInstrument;
    }

    public final ThreeDSChallenge getThreeDSData () {
        return threeDSData;
    }

    public final CheckoutResponse.Error getError () {
        return error;
    }
}
