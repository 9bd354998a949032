/*
 * Each logged event becomes a small map with an "event" key holding the enum's lower-cased name
 * and a "detail" key. The maps wait in a list guarded by this instance's lock until flush hands
 * them to RequestDispatcher.
 */
package com.pelvinex.internal;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collects the checkout's log events (sign-in, purchase, intent) and sends them to the logging
 * service when flushed.
 */
public final class EventLogger {

    public enum EventType {
        LOGIN, LOGIN_SUCCESS
    }

    public enum logCategory {
        purchaseEvent
    }

    private static final EventLogger INSTANCE = new EventLogger();

    private final List<ArrayMap<String, String>> events = new ArrayList<ArrayMap<String, String>>();

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void logEvent(Enum<?> type, String detail) {
        ArrayMap<String, String> event = new ArrayMap<String, String>();
        // Locale.US keeps the case mapping independent of the device language, so LOGIN_SUCCESS
        // always becomes "login_success".
        event.put("event", type.name().toLowerCase(Locale.US));
        event.put("detail", detail);
        events.add(event);
    }

    public synchronized void log(Enum<?> category, String first, String second) {
        // The two parts are joined with one space, so "a" and "b" give the detail "a b"; a null
        // part becomes the text "null".
        logEvent(category, first + " " + second);
    }

    /**
     * Sends the collected events, one request each, and forgets them.
     */
    public void flush() {
        List<ArrayMap<String, String>> toSend;
        // Copying and clearing under the lock lets the sends run outside it, and events logged
        // during a flush wait for the next one.
        synchronized (this) {
            toSend = new ArrayList<ArrayMap<String, String>>(events);
            events.clear();
        }
        for (ArrayMap<String, String> event : toSend) {
            RequestDispatcher.sendRequest(event);
        }
    }
}
