/*
 * Final class with no members; it carries no data or behavior.
 */
package com.pelvinex.internal;

public final class EmptyPlaceholder {
}
