/*
 * Message with two public String fields, both null until assigned.
 */
package com.pelvinex.internal;

public final class StringPair2 extends BaseMessage {
    public String firstValue;
    public String secondValue;
}
