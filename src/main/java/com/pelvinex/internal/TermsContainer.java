package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class TermsContainer {
    private List<TermsAndConditions> TC;

    /**
     * Never returns null. A missing TC list becomes an empty mutable list that later calls also
     * return.
     */
    public final List<TermsAndConditions> getTermsAndConditions() {
        if (this.TC == null) {
            this.TC = new ArrayList<>();
        }
        return this.TC;
    }
}
