package com.pelvinex.internal;

/**
 * Container for two string values, set once on creation.
 *
 */
public final class StringPair extends BaseMessage
{
    /**
     * A value of this object.
     */
    private final String first;

    /**
     * Another value of this object.
     */
    private final String second;

    /**
     * Initialize this object.
     *
     * @param first a value to store
     * @param second another value to store
     */
    public StringPair (String first, String second) {
        // Neither value is checked, so either may be null, and both are final once set.
        this.first = first;
        this.second = second;
    }

    /**
     * Get a first value.
     *
     * @return a value
     */
    public final String getFirst () {
        // Returns exactly what the constructor was given, including null.
        return first;
    }

    /**
     * Get a second value.
     *
     * @return another value
     */
    public final String getSecond () {
        return second;
    }
}
