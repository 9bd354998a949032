/*
 * BaseMessage subtype whose single constructor hands the given message to the parent.
 */
package com.pelvinex.internal;

public final class ErrorWithMessage extends BaseMessage {

    public ErrorWithMessage(String message) {
        super(message);
    }

}
