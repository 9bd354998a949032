/*
 * Wraps a list of ServiceEntry items whose getter creates an empty list on first access, so it
 * never returns null.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class TermsContainer {
    private List<ServiceEntry> TC;

    public final List<ServiceEntry> getTermsAndConditions() {
        if (this.TC == null) {
            this.TC = new ArrayList<>();
        }
        return this.TC;
    }
}
