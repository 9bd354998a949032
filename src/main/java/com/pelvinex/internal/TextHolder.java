/*
 * Message holding one final String, set by the constructor and read through getText.
 */
package com.pelvinex.internal;

public final class TextHolder extends BaseMessage {
    private final String text;

    public final String getText() {
        return this.text;
    }

    public TextHolder(String str) {
        this.text = str;
    }
}
