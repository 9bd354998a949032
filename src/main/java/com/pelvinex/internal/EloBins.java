/*
 * Holds a list of strings in its eloBins field. The getter returns the list as stored, which is
 * null until filled.
 */
package com.pelvinex.internal;

import java.util.List;

public final class EloBins {
	
    private List<String> eloBins;

    public final List<String> getEloBins() {
        return eloBins;
    }

}
