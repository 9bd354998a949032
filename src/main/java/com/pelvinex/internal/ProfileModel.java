/*
 * Final BaseMessage subclass that declares no fields or methods.
 */
package com.pelvinex.internal;

public final class ProfileModel extends BaseMessage {}
