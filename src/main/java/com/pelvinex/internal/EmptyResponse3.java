/*
 * A BaseMessage subtype that adds no fields or behavior of its own.
 */
package com.pelvinex.internal;

public final class EmptyResponse3 extends BaseMessage {
}
