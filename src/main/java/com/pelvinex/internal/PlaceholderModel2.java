/*
 * BaseMessage subclass with no fields and only a no-argument constructor.
 */
package com.pelvinex.internal;

public final class PlaceholderModel2 extends BaseMessage {
    public PlaceholderModel2() {
    }
}
