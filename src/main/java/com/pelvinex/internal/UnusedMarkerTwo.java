/*
 * Another memberless final class with just a public no-argument constructor.
 */
package com.pelvinex.internal;

public final class UnusedMarkerTwo {
    public UnusedMarkerTwo() {
    }
}
