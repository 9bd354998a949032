package com.pelvinex.internal;

/**
 * Holds a label/value pair.
 */
public final class LabelPair extends BaseMessage {
	/**
	 * Both fields are public and mutable, so callers read and write them directly.
	 */
	public String label;
	public String value;
}
