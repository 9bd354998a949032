package com.pelvinex.internal;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a checkout reply kept for a screen that was not there to receive them; posted again
 * when the host activity comes back.
 */
public final class PendingMessages {

    public static final PendingMessages INSTANCE = new PendingMessages();

    private final List<BaseMessage> messages = new ArrayList<BaseMessage>();

    private PendingMessages() {
    }

    public synchronized void add(BaseMessage message) {
        messages.add(message);
    }

    public synchronized void clear() {
        messages.clear();
    }

    /**
     * Posts the kept messages in order and forgets them.
     */
    public void postAll() {
        List<BaseMessage> toPost;
        synchronized (this) {
            toPost = new ArrayList<BaseMessage>(messages);
            messages.clear();
        }
        for (BaseMessage message : toPost) {
            EventBus.getDefault().post(message);
        }
    }
}
