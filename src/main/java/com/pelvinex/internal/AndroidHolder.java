/*
 * Wraps a single StringListHolder and returns it as stored, which may be null.
 */
package com.pelvinex.internal;

/**
 * Holds the Android-specific settings.
 */
public final class AndroidHolder {
    private StringListHolder android;

    public final StringListHolder getAndroid() {
        return android;
    }
}
