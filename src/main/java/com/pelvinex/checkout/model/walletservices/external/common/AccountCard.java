package com.pelvinex.checkout.model.walletservices.external.common;

public final class AccountCard extends CardBase {

    private static final long serialVersionUID = 66436;
    /**
     * CardBase plus the full account number. It is held as a String, so leading zeros and long
     * numbers stay intact.
     */
    private String accountNumber;

    /**
     * @return the accountNumber
     */
    public final String getAccountNumber() {
        return accountNumber;
    }

    /**
     * @param accountNumber
     *            the accountNumber to set
     */
    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    private String billingAddressId;
    private Boolean saveCard;

    public final void setBillingAddressId(String billingAddressId) {
        this.billingAddressId = billingAddressId;
    }

    /**
     * Whether the card is kept in the wallet after this checkout.
     */
    public final void setSaveCard(Boolean saveCard) {
        this.saveCard = saveCard;
    }

}
