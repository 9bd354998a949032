/*
 * Records the OS, manufacturer and browser names through setters. The class exposes no getters, so
 * values are only written here.
 */
package com.pelvinex.internal;

public final class DeviceInfo {
    private String osName;
    private String manufacturerName;
    private String webBrowserName;

    public final void setWebBrowserName(String str) { this.webBrowserName = str; }
    public final void setOsName(String str) { this.osName = str; }
    public final void setManufacturerName(String str) { this.manufacturerName = str; }
}
