package com.pelvinex.internal;

import java.util.List;

/**
 * A container class for a list of entries, with an optional listener.
 *
 */
public final class EntryListWrapper extends BaseMessage
{
    /**
     * Wrapped entries.
     */
    private List<ServiceEntry> entries;

    /**
     * Optional listener passed along with the entries.
     */
    private AuthRequest.Listener listener;

    /**
     * Create new EntryListWrapper.
     *
     * @param entries a list to wrap
     */
    public EntryListWrapper (List<ServiceEntry> entries) {
        // The list is kept by reference, so later changes by the caller show through getEntries.
        // The listener stays null in this form.
        this.entries = entries;
    }

    /**
     * Create new EntryListWrapper, and setup listener for some events.
     *
     * @param entries a list to wrap
     * @param listener a listener to set
     */
    public EntryListWrapper (List<ServiceEntry> entries, AuthRequest.Listener listener) {
        // Delegating keeps entries stored the same way in both constructors.
        this(entries);
        this.listener = listener;
    }

    /**
     * Get the entry listener.
     *
     * @return the listener, or null if none was set
     */
    public final AuthRequest.Listener getListener () {
        // Null unless the two-argument constructor was used.
        return listener;
    }

    /**
     * Get the wrapped entry list.
     *
     * @return a list of entries
     */
    public final List<ServiceEntry> getEntries () {
        return entries;
    }
}
