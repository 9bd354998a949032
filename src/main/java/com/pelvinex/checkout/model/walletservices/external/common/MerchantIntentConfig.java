package com.pelvinex.checkout.model.walletservices.external.common;

import com.pelvinex.internal.TokenizationConfig;

/**
 * Merchant settings for one checkout: billing, shipping and payment constraints, a display name, a
 * logo resource id, an external profile id, tokenization and 3DS setup. Each field stays null
 * until its setter runs. Only the three constraint groups have getters here; the other fields can
 * be set but not read through this class.
 */
public class MerchantIntentConfig {

    private static final long serialVersionUID = 66436;

    private BillingConstraints billingConstraints;
    private DataLevel datalevel;
    private PaymentConstraints paymentConstraints;
    private String displayName;
    /**
     * A primitive int, so a logo that was never set reads as 0 rather than null.
     */
    private int logoResourceId;
    private ShippingConstraints shippingConstraints;
    private TokenizationConfig tokenizationSetup;
    private String externalProfileId;
    private ThreeDSSetup threeDSSetup;

    /**
     * @param tokenizationSetup the tokenizationSetup to set
     */
    public final void setTokenizationSetup(TokenizationConfig tokenizationSetup) {
        this.tokenizationSetup = tokenizationSetup;
    }

    /**
     * @param externalProfileId the externalProfileId to set
     */
    public final void setExternalProfileId(String externalProfileId) {
        this.externalProfileId = externalProfileId;
    }

    /**
     * @param threeDSSetup the threeDSSetup to set
     */
    public final void setThreeDSSetup(ThreeDSSetup threeDSSetup) {
        this.threeDSSetup = threeDSSetup;
    }

    /**
     * @return the shippingConstraints
     */
    public final ShippingConstraints getShippingConstraints() {
        return shippingConstraints;
    }

    /**
     * @param shippingConstraints the shippingConstraints to set
     */
    public final void setShippingConstraints(ShippingConstraints shippingConstraints) {
        this.shippingConstraints = shippingConstraints;
    }

    /**
     * @return the billingConstraints
     */
    public final BillingConstraints getBillingConstraints() {
        return billingConstraints;
    }

    /**
     * @param billingConstraints the billingConstraints to set
     */
    public final void setBillingConstraints(BillingConstraints billingConstraints) {
        this.billingConstraints = billingConstraints;
    }

    /**
     * @return the paymentConstraints
     */
    public final PaymentConstraints getPaymentConstraints() {
        return paymentConstraints;
    }

    /**
     * @param paymentConstraints the paymentConstraints to set
     */
    public final void setPaymentConstraints(PaymentConstraints paymentConstraints) {
        this.paymentConstraints = paymentConstraints;
    }

    /**
     * @param datalevel the datalevel to set
     */
    public final void setDatalevel(DataLevel datalevel) {
        this.datalevel = datalevel;
    }

    /**
     * @param displayName the displayName to set
     */
    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @param logoResourceId the logoResourceId to set
     */
    public final void setLogoResourceId(int logoResourceId) {
        this.logoResourceId = logoResourceId;
    }
}
