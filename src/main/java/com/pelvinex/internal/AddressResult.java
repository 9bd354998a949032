/*
 * Service response that carries one billing address and a Suggestions object. The object's list of
 * ChangedFields is created the first time it is read.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public class AddressResult extends com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse {

    private static final long serialVersionUID = 66436L;
    private Suggestions suggestions;
    private com.pelvinex.checkout.model.walletservices.external.common.BillingAddress address;

    /**
     * Returns the stored Suggestions, which may be null, since nothing in this class creates one.
     */
    public final Suggestions getSuggestions() {
        return suggestions;
    }

    public final com.pelvinex.checkout.model.walletservices.external.common.BillingAddress getAddress() {
        return address;
    }

    public static final class Suggestions {
        private static final long serialVersionUID = 66436L;
        private List<ChangedFields> address;

        public final List<ChangedFields> getAddress() {
            // The list is created on first read, so callers never get null. The list returned is
            // the stored one, so adding to it changes this object.
            if (this.address == null) {
                this.address = new ArrayList<>();
            }
            return this.address;
        }
    }
}
