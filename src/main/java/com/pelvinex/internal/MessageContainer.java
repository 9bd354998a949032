/*
 * Message subclass with an extra text string, kept separate from the inherited message.
 */
package com.pelvinex.internal;

public final class MessageContainer extends BaseMessage {
    private String text;

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
