/*
 * Message carrying one string, set in the constructor and read through getValue; there is no
 * setter.
 */
package com.pelvinex.internal;

/**
 * Event carrying a string value.
 */
public final class StringEvent extends BaseMessage {

    public final String getValue() {
        return this.value;
    }

    private String value;

    public StringEvent(String value) {
        this.value = value;
    }
}
