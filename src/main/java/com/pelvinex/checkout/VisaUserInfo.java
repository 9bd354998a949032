package com.pelvinex.checkout;

/**
 * The shopper as the host app knows them: name (pre-fills the sign-up form) and an optional billing
 * and shipping address.
 */
public class VisaUserInfo {

    private String firstName;
    private String lastName;
    private VisaUserAddress billingAddress;
    private VisaUserAddress shippingAddress;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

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
