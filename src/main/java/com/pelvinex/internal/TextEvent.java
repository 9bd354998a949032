/*
 * Event whose only content is the string handed to BaseMessage's constructor.
 */
package com.pelvinex.internal;

public final class TextEvent extends BaseMessage {
    public TextEvent(String s) {
        super(s);
    }
}
