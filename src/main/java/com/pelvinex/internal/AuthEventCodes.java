package com.pelvinex.internal;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * Coordinates fingerprint sign-in: picks the authenticator the device offers (Samsung Pass first,
 * then the platform's fingerprint manager) and turns its results into the checkout's events.
 */
public final class AuthEventCodes extends CheckoutSupport {

    /**
     * Where a fingerprint result comes from: the fingerprint dialog or an authenticator.
     */
    public enum ResultListener {
        FINGERPRINT, AUTHENTICATING
    }

    private static AuthEventCodes instance;

    private WalletHandler handler;

    private AuthEventCodes() {
    }

    public static synchronized AuthEventCodes getInstance() {
        if (instance == null) {
            instance = new AuthEventCodes();
        }
        return instance;
    }

    private WalletHandler getHandler() {
        if (handler == null) {
            Context context = getContext();
            if (context == null) {
                return null;
            }
            WalletHandler samsung = new SamsungFingerprintAuthenticator();
            if (samsung.initialize(context, this)) {
                handler = samsung;
            } else if (android.os.Build.VERSION.SDK_INT >= 23) {
                WalletHandler platform = new FingerprintAuthenticator();
                if (platform.initialize(context, this)) {
                    handler = platform;
                }
            }
        }
        return handler;
    }

    /**
     * 1 for Samsung Pass, 2 for the platform fingerprint manager, 0 when the device offers
     * neither.
     */
    public int getState() {
        WalletHandler current = getHandler();
        return current == null ? 0 : current.getState();
    }

    /**
     * The fingerprint matched: the user is signed in with it.
     */
    public void onFingerprintAuthenticated() {
        CheckoutSession2 session = CheckoutSession2.getInstance();
        session.setAuthState(CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_FP);
        session.setLoggedIn(true);
        AppBus.INSTANCE.post(new FormStateHolderB());
    }

    public void onWalletDataEvent() {
        onFingerprintAuthenticated();
    }

    /**
     * The fingerprint step ended without a match (cancelled, failed or closed).
     */
    public void onFingerprintResult(CallbackResult result) {
        EventBus.getDefault().post(result);
    }

    public void onReturnWalletResultEvent(CallbackResult result) {
        EventBus.getDefault().post(result);
    }

    /**
     * Whether the user has signed in on this device before.
     */
    public boolean isTracked() {
        return RememberedDataStore.hasUnrememberedFlag();
    }

    public void markEverAuthenticated() {
        RememberedDataStore.markEverAuthenticated();
    }
}
