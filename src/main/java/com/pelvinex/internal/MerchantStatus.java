package com.pelvinex.internal;

/**
 * The merchant status the wallet service reports at initialization.
 */
public enum MerchantStatus {
    ACTIVE, INACTIVE, PENDING
}
