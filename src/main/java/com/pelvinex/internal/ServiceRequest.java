/*
 * Serializable holder for one terms GUID, filled by WalletLoginHandler.showServices.
 */
package com.pelvinex.internal;

import java.io.Serializable;

public final class ServiceRequest implements Serializable {
    private String guid;

    public final void setGuid(String guid) {
        this.guid = guid;
    }
}
