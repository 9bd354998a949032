package com.pelvinex.internal;

public final class StringTriple extends BaseMessage
{
    /**
     * First variable.
     */
    public String primary;

    /**
     * Second variable.
     */
    public String secondary;

    /**
     * Third variable.
     */
    public String tertiary;


    /**
     * Initialize with all values unset.
     */
    public StringTriple () {
        // These match the field defaults; callers fill the public fields directly after
        // construction.
        this.primary = null;
        this.secondary = null;
        this.tertiary = null;
    }

}
