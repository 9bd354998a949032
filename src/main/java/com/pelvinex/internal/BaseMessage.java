/*
 * Abstract base holding a message string, set at construction or through setMessage, plus a public
 * Android Context field that subclasses can carry.
 */
package com.pelvinex.internal;

import android.content.Context;

public abstract class BaseMessage {
    public Context context;
    private String message;

    public BaseMessage() {
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public BaseMessage(String message) {
        this.message = message;
    }
}
