/*
 * Request bean holding an Address2, an intent id and a validate flag, each filled in through its
 * own setter.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.Address2;

public final class CheckoutRequest2 {
    private static final long serialVersionUID = 66436;
    private Address2 address;
    /**
     * Validation starts as TRUE until setValidate replaces it; passing null leaves the boxed field
     * null.
     */
    private Boolean validate = Boolean.TRUE;
    private String intentId;

    public final void setIntentId(String str) {
        this.intentId = str;
    }

    public final void setAddress(Address2 address2) {
        this.address = address2;
    }

    public final void setValidate(Boolean validate) {
        this.validate = validate;
    }
}
