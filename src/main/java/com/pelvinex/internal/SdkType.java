package com.pelvinex.internal;

/**
 * The sub-context of an event request.
 */
public enum SdkType {
    MOBILE_SDK
}
