package com.pelvinex.internal;

import java.util.EnumMap;
import java.util.Map;

/**
 * Settings the merchant or the flow sets for this use of the SDK (customization URL, enrollment
 * data), and the event log they are recorded in.
 */
public final class AppConfig2 {

    public enum Key {
        ENROLLMENT_DATA
    }

    public enum LogEvent {
        CARD_ADDED
    }

    public enum AnalyticsEvent {
        INTENT_CREATED
    }

    private static final AppConfig2 INSTANCE = new AppConfig2();

    private final Map<Key, String> values = new EnumMap<Key, String>(Key.class);
    private String customizationUrl;

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public static EventLogger getLogger() {
        return EventLogger.getInstance();
    }

    public synchronized void setCustomizationUrl(String customizationUrl) {
        this.customizationUrl = customizationUrl;
    }

    public synchronized void setValue(Key key, String value) {
        values.put(key, value);
    }

    public synchronized void reset() {
        values.clear();
        customizationUrl = null;
    }

    public void log(LogEvent event, String first, String second) {
        getLogger().log(event, first, second);
    }
}
