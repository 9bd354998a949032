/*
 * Declares an empty final subclass of BaseMessage that adds nothing of its own.
 */
package com.pelvinex.internal;

public final class FingerprintAuthStub extends BaseMessage {
}
