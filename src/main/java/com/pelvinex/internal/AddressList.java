/*
 * Service response that carries a list of AddressDetails. The getter hands back the stored list as
 * is, and it stays null until something fills it.
 */
package com.pelvinex.internal;

import java.util.List;

public final class AddressList extends com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse {

    private List<AddressDetails> addresses;

    public final List<AddressDetails> getAddresses() {
        return addresses;
    }

}
