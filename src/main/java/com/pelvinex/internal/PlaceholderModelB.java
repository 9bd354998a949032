/*
 * Data-free BaseMessage subclass with only a public no-argument constructor.
 */
package com.pelvinex.internal;

public final class PlaceholderModelB extends BaseMessage {
    public PlaceholderModelB() {
    }
}
