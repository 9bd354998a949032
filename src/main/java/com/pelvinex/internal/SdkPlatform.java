package com.pelvinex.internal;

/**
 * The channel of an event request.
 */
public enum SdkPlatform {
    MobileSdk
}
