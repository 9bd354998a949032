/*
 * Message that pairs a ResultListener with an integer result code, both public and set together in
 * the constructor.
 */
package com.pelvinex.internal;

public final class CallbackResult extends BaseMessage {
    public AuthEventCodes.ResultListener callback;
    public int code;

    public CallbackResult(AuthEventCodes.ResultListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }
}
