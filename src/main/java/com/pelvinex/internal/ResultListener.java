/*
 * Callback contract reporting either a CallbackResult or a bare failure.
 */
package com.pelvinex.internal;

public interface ResultListener {
    void onResult(final CallbackResult result);

    void onFailure();
}
