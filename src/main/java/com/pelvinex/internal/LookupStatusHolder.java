package com.pelvinex.internal;

/**
 * Holds a lookup status string exposed through a read-only getter.
 */
public final class LookupStatusHolder {
    private String lookupStatus;

    public final String getLookupStatus() {
        return this.lookupStatus;
    }
}
