/*
 * Fieldless BaseMessage subclass. Its class alone is what distinguishes it when it is posted or
 * handled.
 */
package com.pelvinex.internal;

public final class EmptyNotice extends BaseMessage {
}
