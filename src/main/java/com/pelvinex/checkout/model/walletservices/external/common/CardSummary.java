package com.pelvinex.checkout.model.walletservices.external.common;

public final class CardSummary {

    /**
     * last Four digits
     */
    private String lastFourDigits;
    /**
     * Last four digits plus brand and type, both read-only here. Either can be null if it was
     * absent.
     */
    private PaymentType paymentType;

    /**
     * @return the lastFourDigits
     */
    public final String getLastFourDigits() {
        return lastFourDigits;
    }

    /**
     * @return the paymentType
     */
    public final PaymentType getPaymentType() {
        return paymentType;
    }

}
