/*
 * TextValue subclass that only forwards its string to the TextValue constructor.
 */
package com.pelvinex.internal;

public class StringValue extends TextValue {
    public StringValue(String s) {
        super(s);
    }
}
