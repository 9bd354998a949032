/*
 * Final BaseMessage subclass with no members of its own.
 */
package com.pelvinex.internal;

public final class MarkerModel extends BaseMessage {}
