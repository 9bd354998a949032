/*
 * Message with one public String value, left null by the constructor until assigned.
 */
package com.pelvinex.internal;

public final class NamedValue extends BaseMessage {
    public String value;

    public NamedValue() {
    }
}
