package com.pelvinex.internal;

/**
 * Posted when an address is to be edited; carries the session's payload for the edit.
 */
public final class AddressEditedEvent extends BaseMessage {
    private final Object payload;

    public AddressEditedEvent(Object payload) {
        this.payload = payload;
    }

    public final Object getPayload() {
        return payload;
    }
}
