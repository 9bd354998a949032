package com.pelvinex.internal;

/**
 * Represent a name and a simple boolean flag - the state of this object
 * is set at creation time, it doesnt have any corresponding setter.
 *
 */
public final class NamedFlag extends BaseMessage
{
    /**
     * A name of this object.
     */
    private String name;

    /**
     * A flag representing a constant state.
     */
    private boolean flag;

    /**
     * Create new marker.
     *
     * @param name a name of object
     * @param flag a flag for this marker
     */
    public NamedFlag (String name, boolean flag) {
        // No null check, so name may be null. Neither field has a setter, so the state is fixed
        // after construction.
        this.name = name;
        this.flag = flag;
    }

    /**
     * Simple getter to get a name of this object (marker).
     *
     * @return a name of this object
     */
    public final String getName () {
        return name;
    }

    /**
     * Simple getter to get a state of this object (marker flag).
     *
     * @return a flag stored in this object
     */
    public final boolean isFlag () {
        // Returns the flag given at creation; there is no default beyond that.
        return flag;
    }

}
