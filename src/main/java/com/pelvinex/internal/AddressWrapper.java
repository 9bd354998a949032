/*
 * Holds a single BillingAddress that is fixed at construction because the field is final, and
 * returns it from getAddress.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;

public final class AddressWrapper {
    private final BillingAddress address;

    public AddressWrapper(BillingAddress billingAddress) {
        this.address = billingAddress;
    }

    public final BillingAddress getAddress() {
        return this.address;
    }
}
