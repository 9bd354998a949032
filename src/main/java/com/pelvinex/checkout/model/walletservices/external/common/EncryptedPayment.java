/*
 * Adds encrypted payment data, its key and a partial shipping address to the status and error
 * fields inherited from the service response; all three are read-only here.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

public class EncryptedPayment extends ServiceResponse {
    private static final long serialVersionUID = 66436;

    private String encPaymentData;
    private String encKey;
    /**
     * Holds only country and postal code, not a full address.
     */
    private PartialAddress partialShippingAddress;
    
    /**
     * @return the partialShippingAddress
     */
    public final PartialAddress getPartialShippingAddress() {
        return partialShippingAddress;
    }
    
    /**
     * @return the encPaymentData
     */
    public final String getEncPaymentData() {
        return encPaymentData;
    }
    /**
     * @return the encKey
     */
    public final String getEncKey() {
        return encKey;
    }
    
}
