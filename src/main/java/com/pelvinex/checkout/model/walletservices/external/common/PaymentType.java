package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * Card brand plus card type. PaymentConstraints.supportsPaymentType compares cardBrand ignoring
 * case, so "visa" and "VISA" count as one brand.
 */
public final class PaymentType {

    private static final long serialVersionUID = 66436;
    private String cardBrand;
    private CardType cardType;

    /**
     * @return the cardBrand
     */
    public final String getCardBrand() {
        return cardBrand;
    }

    /**
     * @param cardBrand
     *            the cardBrand to set
     */
    public final void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    /**
     * @return the cardType
     */
    public final CardType getCardType() {
        return cardType;
    }

    /**
     * @param cardType
     *            the cardType to set
     */
    public final void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

}
