package com.pelvinex.internal;

import java.util.HashMap;

/**
 * Process-wide map from a class key to one service object, created on first use.
 */
public final class SingletonRegistry
{
    // Instance of service registry
    private static SingletonRegistry instance;

    // Lock guarding instance creation and registration
    private static final Object lock = new Object();

    // Registered services, keyed by class
    private final HashMap services = new HashMap();

    private SingletonRegistry () {}

    // Singleton object
    public static SingletonRegistry getInstance () {
        // Checking and creating under the lock means concurrent first calls all get the same
        // instance.
        synchronized (lock) {
            if (instance == null)
                instance = new SingletonRegistry();
            return instance;
        }
    }
    /**
     * Register service
     * <p>
     * @param key Service key
     * @param service Service
     */
    public final <T> void register (Class<?> key, T service) {
        synchronized (lock) {
            // Registering again under the same key replaces the earlier service.
            services.put(key, service);
        }
    }

    @SuppressWarnings("unchecked")
    public final <T> T lookup (Class<T> key) {
        // Returns null when no service was registered under this key. The cast is unchecked, so a
        // service of another type fails only where the caller uses it.
        return (T) services.get(key);
    }

}
