/*
 * Holds the ids and PaRes payload for a ThreeDS verification call, plus a flag that starts false.
 */
package com.pelvinex.internal;

public final class ThreeDSVerificationRequest {
    private static final long serialVersionUID = 66436L;
    private String paymentInstrumentId;
    private boolean isThreeDSVerificationResponse;
    private String paResPayload;
    private String shippingAddressId;
    public final void setShippingAddressId(String str) { this.shippingAddressId = str; }
    public final void setPaymentInstrumentId(String str) { this.paymentInstrumentId = str; }
    public final void setPaResPayload(String str) { this.paResPayload = str; }
    /**
     * No method clears the flag, so a marked instance stays marked.
     */
    public final void markThreeDSVerificationResponse() {
        this.isThreeDSVerificationResponse = true;
    }
}
