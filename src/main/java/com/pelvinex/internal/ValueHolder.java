package com.pelvinex.internal;

/**
 * POJO wrapper for a string value
 *
 */
public final class ValueHolder {
	private final String value;
	
	/**
	 * @param value the string value to hold
	 */
	public ValueHolder(String value) {
		this.value = value;
	}
	
	public final String getValue() {
		return value;
	}
}
