/*
 * Final class with no fields or methods, so it carries no state.
 */
package com.pelvinex.internal;

public final class EmptyModel {}
