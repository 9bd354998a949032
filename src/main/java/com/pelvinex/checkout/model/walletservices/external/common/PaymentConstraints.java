/*
 * Describes which payment types, currency and Canadian Visa debit option are accepted, and checks
 * a card brand against the accepted types.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

public final class PaymentConstraints {

    private static final long serialVersionUID = 66436;

    private PaymentTypeList paymentTypes;
    private Boolean acceptCanadianVISADebit;
    private String paymentCurrency;

    /**
     * @return the paymentTypes
     */
    public final PaymentTypeList getPaymentTypes() {
        return paymentTypes;
    }

    /**
     * @param paymentTypes
     *            the paymentTypes to set
     */
    public final void setPaymentTypes(PaymentTypeList paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    /**
     * @param paymentCurrency
     *            the paymentCurrency to set
     */
    public final void setPaymentCurrency(String paymentCurrency) {
        this.paymentCurrency = paymentCurrency;
    }

    /**
     * @param acceptCanadianVISADebit
     *            the acceptCanadianVISADebit to set
     */
    public final void setAcceptCanadianVISADebit(Boolean acceptCanadianVISADebit) {
        this.acceptCanadianVISADebit = acceptCanadianVISADebit;
    }

    public final boolean supportsPaymentType(String cardBrand) {
        // The loop needs paymentTypes and every brand in the list to be non-null. It scans in
        // order and returns at the first brand that matches while ignoring case, so "visa" matches
        // a type whose brand is "VISA".
        for (PaymentType paymentType : paymentTypes.getPaymentType()) {
            if (paymentType.getCardBrand().equalsIgnoreCase(cardBrand)) {
                return true;
            }
        }
        // Reached when no type matches, and also when the list is empty.
        return false;
    }

}
