package com.pelvinex.internal;

/**
 * Hands a message for the user (such as the end of the session) to the checkout flow.
 */
public final class MessageDispatcher {

    public static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
    }

    public void dispatch(DefaultBaseModel model) {
        AppBus.INSTANCE.post(model);
    }
}
