package com.pelvinex.internal;

/**
 * Moves the checkout to one of its screens: the session remembers it as the current screen and
 * the flow hears of it on the AppBus.
 */
public final class ScreenNavigator {

    public static final ScreenNavigator INSTANCE = new ScreenNavigator();

    private ScreenNavigator() {
    }

    public void show(Screen screen) {
        CheckoutSession2.getInstance().setCurrentScreen(screen);
        AppBus.INSTANCE.post(new ModeHolder(screen));
    }
}
