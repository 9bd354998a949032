package com.pelvinex.internal;

public final class ChangedFields extends com.pelvinex.checkout.model.walletservices.external.common.BillingAddress {
    private String[] changed;

    /**
     * The array is stored and returned as is, so later edits are shared.
     */
    public final void setChanged(String[] strArr) {
        this.changed = strArr;
    }

    public final String[] getChanged() {
        return this.changed;
    }
}
