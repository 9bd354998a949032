/*
 * Callback contract that reports changes in enabled state and in visibility as booleans.
 */
package com.pelvinex.internal;

public interface BooleanCallback {

    void onEnabledChanged(boolean enabled);

    void onVisibilityChanged(boolean visible);
}
