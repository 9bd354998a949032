/*
 * Final, empty class that adds nothing beyond what Object provides.
 */
package com.pelvinex.internal;

public final class AuxiliaryUtils extends Object {}
