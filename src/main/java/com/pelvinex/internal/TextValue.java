/*
 * Extendable message holding one final String, read back through getText.
 */
package com.pelvinex.internal;

public class TextValue extends BaseMessage {
    private final String text;

    public TextValue(String str) {
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }
}
