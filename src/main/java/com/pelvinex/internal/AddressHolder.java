/*
 * Wraps one Address2 given at construction and returns that same reference from getAddress;
 * nothing replaces it afterward.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.Address2;

public final class AddressHolder {
    private Address2 address;

    public AddressHolder(Address2 address2) {
        this.address = address2;
    }

    public final Address2 getAddress() {
        return this.address;
    }
}
