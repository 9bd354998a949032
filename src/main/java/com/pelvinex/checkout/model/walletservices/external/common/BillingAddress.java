package com.pelvinex.checkout.model.walletservices.external.common;

public class BillingAddress extends Address2 {

    /**
     * An Address2 plus an id and review state for billing use.
     */
    private static final long serialVersionUID = 66436;

    private String id;
    /**
     * accepted starts true and billingAccepted starts false. Neither has a setter in this class,
     * so they change only when fields are populated directly.
     */
    private Boolean accepted = true;
    private VerificationStatus verificationStatus;
    /**
     * A UI-state flag stored on the address, with the same meaning as SavedCard.errorMsgCollapsed.
     */
    private boolean errorMsgCollapsed;
    private boolean billingAccepted = false;

    /**
     * @return the errorMsgCollapsed
     */
    public final boolean isErrorMsgCollapsed() {
        return errorMsgCollapsed;
    }

    /**
     * @param errorMsgCollapsed
     *            the errorMsgCollapsed to set
     */
    public final void setErrorMsgCollapsed(boolean errorMsgCollapsed) {
        this.errorMsgCollapsed = errorMsgCollapsed;
    }

    /**
     * @return the id
     */
    public final String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * @return the accepted
     */
    public final Boolean getAccepted() {
        return accepted;
    }

    /**
     * @param verificationStatus
     *            the verificationStatus to set
     */
    public final void setVerificationStatus(VerificationStatus verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    /**
     * @return the billingAccepted
     */
    public final boolean isBillingAccepted() {
        return billingAccepted;
    }

    /**
     * The wallet's default address; unset reads as not default.
     */
    public final boolean isDefault() {
        return Boolean.TRUE.equals(getDefault());
    }

    /**
     * Verified, or kept by the consumer as entered.
     */
    public final boolean isAddressVerified() {
        return verificationStatus == VerificationStatus.VERIFIED || verificationStatus == VerificationStatus.CONSUMER_OVERRIDE;
    }

}
