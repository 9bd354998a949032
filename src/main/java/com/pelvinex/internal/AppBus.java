package com.pelvinex.internal;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The checkout flow's bus. Its events go out on the default EventBus, where the controllers and
 * the host activity are registered, and stay sticky so a screen registering later still sees the
 * last one of each kind; clear() and reset() forget them when the user leaves a step.
 */
public final class AppBus {

    public static final AppBus INSTANCE = new AppBus();
    public static final AppBus bus = INSTANCE;
    public static final AppBus DEFAULT = INSTANCE;

    private final Set<Class<?>> posted = new LinkedHashSet<Class<?>>();

    private AppBus() {
    }

    public synchronized void post(Object event) {
        posted.add(event.getClass());
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Forgets the flow events posted so far.
     */
    public synchronized void clear() {
        for (Class<?> type : posted) {
            EventBus.getDefault().removeStickyEvent(type);
        }
        posted.clear();
    }

    public void reset() {
        clear();
    }

    /**
     * The user went back a step: the events of the step left behind no longer apply.
     */
    public void notifyBackPressed() {
        clear();
    }

    /**
     * The address of a new account is settled: checkout goes on with the intent request.
     */
    public void form3DToProvisionToken() {
        post(new EmptyEvent3());
    }
}
