/*
 * BaseMessage subclass with no fields or methods, so code that receives it can only tell it apart
 * by its type.
 */
package com.pelvinex.internal;

public final class EmptyMessage extends BaseMessage {
}
