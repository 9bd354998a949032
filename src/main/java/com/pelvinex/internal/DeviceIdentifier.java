/*
 * Holds a single private uuid string and declares no methods.
 */
package com.pelvinex.internal;

public final class DeviceIdentifier {
    private String uuid;
}
