/*
 * Event type with no members or base class; only its type carries meaning.
 */
package com.pelvinex.internal;

public final class SessionEndEvent {

}
