/*
 * Carries a service response holding merchant branding configuration and merchant status, exposed
 * through two getters; nothing in this class assigns either field.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

public final class MerchantStatusResponse extends ServiceResponse {
    private static final long serialVersionUID = 66436;
    private MerchantBranding merchantConfig;
    private MerchantStatus merchantStatus;

    public final MerchantBranding getMerchantConfig() {
        return this.merchantConfig;
    }

    public final MerchantStatus getMerchantStatus() {
        return this.merchantStatus;
    }
}
