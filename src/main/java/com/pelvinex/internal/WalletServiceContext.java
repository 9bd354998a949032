/*
 * A BaseMessage that carries a BillingAddress fixed at construction, together with an Android
 * context.
 */
package com.pelvinex.internal;

import android.content.Context;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;

public final class WalletServiceContext extends BaseMessage {
    private final BillingAddress commonService;

    public WalletServiceContext(final BillingAddress commonService, final Context context) {
        this.commonService = commonService;
        // This class declares no context field, so this assigns the one inherited from
        // BaseMessage.
        this.context = context;
    }

    /**
     * @return the commonService instance passed at construction
     */
    public final BillingAddress getCommonService() {
        return this.commonService;
    }
}
