package com.pelvinex.internal;

/**
 * Container for a screen mode, set on creation.
 *
 */
public final class ModeHolder extends BaseMessage
{
    /**
     * Screen mode held by this object.
     */
    private Screen mode = Screen.NONE;

    /**
     * Initialize mode holder.
     *
     * @param mode a screen mode
     */
    public ModeHolder (Screen mode) {
        // This overrides the NONE default, so passing null leaves mode null rather than NONE.
        this.mode = mode;
    }

    /**
     * Simple getter to get a mode of this object.
     *
     * @return the screen mode of this object
     */
    public final Screen getMode () {
        return mode;
    }
}
