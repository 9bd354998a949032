/*
 * A subclass of BaseMessage that declares no members of its own.
 */
package com.pelvinex.internal;

public final class EmptyLabelPair extends BaseMessage {
}
