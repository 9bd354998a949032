package com.pelvinex.internal;

/**
 * Opens a named page (a terms or policy page) in the SDK's web view screen.
 */
public final class UiNavigationEventManager {

    private static final UiNavigationEventManager INSTANCE = new UiNavigationEventManager();

    private UiNavigationEventManager() {
    }

    public static UiNavigationEventManager getInstance() {
        return INSTANCE;
    }

    public static void showScreen(String screenName) {
        LoaderController.showLoader(screenName);
    }
}
