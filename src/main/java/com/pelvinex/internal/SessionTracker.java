package com.pelvinex.internal;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the checkout's app events (activation, review viewed, sign-up completed, session) to the
 * logging service through RequestDispatcher: track queues an event, start sends the queue.
 */
public final class SessionTracker {
    public static final SessionTracker INSTANCE = new SessionTracker();
    public static final SessionTracker tracker = INSTANCE;

    private final List<String> pending = new ArrayList<>();
    private String appId;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public static void sendRequest(ArrayMap map) {
        RequestDispatcher.sendRequest(map);
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void logActivation() {
        track("activation");
        start();
    }

    public final void track(String event) {
        pending.add(event);
    }

    /**
     * Sends the queued events, one request each.
     */
    public final void start() {
        for (String event : pending) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("appId", appId);
            map.put("event", event);
            RequestDispatcher.sendRequest(map);
        }
        pending.clear();
    }

    public final void reset() {
        pending.clear();
        appId = null;
    }
}
