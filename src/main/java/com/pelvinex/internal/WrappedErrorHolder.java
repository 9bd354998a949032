/*
 * BaseMessage carrying one PaymentAuthenticationResult, set at construction, with no getter in
 * this class.
 */
package com.pelvinex.internal;

public final class WrappedErrorHolder extends BaseMessage {
    private PaymentAuthenticationResult result;

    public WrappedErrorHolder(PaymentAuthenticationResult r) {
        this.result = r;
    }
}
