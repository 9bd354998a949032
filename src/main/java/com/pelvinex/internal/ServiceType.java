package com.pelvinex.internal;

/**
 * The kind of a terms entry.
 */
public enum ServiceType {
    TERMS, PRIVACY
}
