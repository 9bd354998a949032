package com.pelvinex.internal;

/**
 * Message carrying a single count.
 *
 */
public final class CounterHolder extends BaseMessage
{
    /**
     * A value of the counter.
     */
    private int count;

    /**
     * Create new counter.
     *
     * @param count a count associated with this counter
     */
    public CounterHolder (int count) {
        // Any int is stored as given, including zero and negative values.
        this.count = count;
    }

    /**
     * Simple getter to get a value of counter.
     *
     * @return a value of the object
     */
    public final int getCount () {
        return count;
    }
}
