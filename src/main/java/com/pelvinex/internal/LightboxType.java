package com.pelvinex.internal;

/**
 * The event source of an event request.
 */
public enum LightboxType {
    LightboxTW
}
