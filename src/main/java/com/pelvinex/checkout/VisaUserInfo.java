package com.pelvinex.checkout;

/**
 * The shopper as the host app knows them: an optional billing and shipping address.
 */
public class VisaUserInfo {

    private VisaUserAddress billingAddress;
    private VisaUserAddress shippingAddress;

    public VisaUserAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(VisaUserAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public VisaUserAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(VisaUserAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
