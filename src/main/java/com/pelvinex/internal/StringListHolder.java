/*
 * Holds two string lists; getItems lazily creates the mcom list and returns that same mutable list
 * on every call, never null.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class StringListHolder {
    private List<String> mcom;
    private List<String> qr;

    public final List<String> getItems() {
        if (this.mcom == null) {
            this.mcom = new ArrayList<>();
        }

        return this.mcom;
    }
}
