/*
 * Keeps one EventBus-registered controller that tracks whether a checkout session is active and
 * tears down shared state when it ends. A ConfigModel event marks it active. An EmptyResponse2 or
 * ResetEvent marks it inactive and runs unregisterAll, which clears analytics, the image library,
 * sticky events, EventBus caches, the session and tokens, shuts down VisaLibrary and drops the
 * instance.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.VisaLibrary;

import de.greenrobot.event.EventBus;

public final class SessionController2 extends CheckoutSupport {

    private static SessionController2 INSTANCE;

    public static SessionController2 getInstance() {
        // A new instance is built and registered when none exists or the current one is no longer
        // registered, so the first call after teardown starts fresh.
        boolean needsInstance = INSTANCE == null || !EventBus.getDefault().isRegistered(INSTANCE);
        if (needsInstance) {
            INSTANCE = new SessionController2();
            EventBus.getDefault().register(INSTANCE);
        }
        return INSTANCE;
    }

    /**
     * The flag is volatile, so a write made in an event handler is seen by threads that later read
     * it in unregisterAll.
     */
    private volatile boolean active = false;

    public final void onEvent(ConfigModel eventObject) {
        active = true;
    }

    public final void onEvent(EmptyResponse2 paramEmptyEvent) {
        active = false;
        unregisterAll();
    }

    public final void onEvent(ResetEvent paramEmptyOperation) {
        active = false;
        unregisterAll();
    }

    @Override
    public final void unregisterAll() {
        // Does nothing while active, so a direct call during a session leaves everything in place.
        boolean inactive = !active;
        if (inactive) {
            AnalyticsTracker2.clearTracker();
            ApiLibrary.INSTANCE.clear();
            boolean registered = EventBus.getDefault().isRegistered(INSTANCE);
            if (registered) {
                EventBus.getDefault().unregister(INSTANCE);
            }
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.clearCaches();
            CheckoutSession2.clear();
            ApiLibrary.INSTANCE.clear();
            SessionStore.clearTokens();
            SessionStore.clearSession();
            VisaLibrary.shutdown();
            clearContext();
            super.unregisterAll();
            // Clearing INSTANCE last makes the next getInstance call build and register a new
            // controller.
            INSTANCE = null;
        }
    }
}
