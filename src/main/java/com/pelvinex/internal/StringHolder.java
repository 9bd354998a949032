/*
 * BaseMessage carrying one string value that stays null until setValue is called.
 */
package com.pelvinex.internal;

public final class StringHolder extends BaseMessage {
    private String value;

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String str) {
        this.value = str;
    }
}
