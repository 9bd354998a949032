/*
 * Wraps the Samsung Pass fingerprint SDK as a WalletHandler. initialize must run first: it keeps
 * the application context and the AuthEventCodes callback, starts the SDK, and creates the
 * SpassFingerprint manager only when the feature is enabled. isAvailable and authenticate both
 * depend on that manager. reset clears the manager along with the context, SDK and callback, so
 * isAvailable returns false and authenticate does nothing until initialize runs again.
 * authenticate opens the SDK's identify dialog and reports the outcome both to the callback and to
 * CheckoutSession2.
 */
package com.pelvinex.internal;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class SamsungFingerprintAuthenticator extends WalletHandler {
    private static final String LOG_TAG = SamsungFingerprintAuthenticator.class.getSimpleName();
    private Context appContext;
    private Spass spassManager;
    private SpassFingerprint fingerprintManager;
    private boolean featureEnabled;
    private AuthEventCodes callback;

    @Override
    public final int getState() {
        // Returns the fixed value 1 whether or not setup succeeded.
        return 1;
    }

    @Override
    public final boolean isAvailable() {
        boolean noManager;

        // There is no manager before initialize succeeds or after reset, and then the result is
        // false; otherwise the result comes from hasRegisteredFinger.
        if (fingerprintManager == null) {
            noManager = true;
        } else {
            noManager = false;
        }

        boolean result;
        switch (noManager ? 1 : 0) {
            case 1:
                result = false;
                break;
            default:
                result = fingerprintManager.hasRegisteredFinger();
        }

        return result;
    }

    @Override
    public final boolean initialize(Context paramContext, AuthEventCodes authEventCodes) {
        boolean initialized = false;
        // The callback is kept even when setup later fails.
        callback = authEventCodes;
        appContext = paramContext.getApplicationContext();
        spassManager = new Spass();

        try {
            spassManager.initialize(appContext.getApplicationContext());
            initialized = true;
        } catch (SsdkUnsupportedException | UnsupportedOperationException e) {
            // the Samsung pass SDK is not supported on this device
        }

        if (initialized) {
            // If the feature is disabled, initialize returns false and the manager stays null.
            featureEnabled = spassManager.isFeatureEnabled(0);
            if (featureEnabled) {
                fingerprintManager = new SpassFingerprint(appContext);
            } else {
                initialized = false;
            }
        }

        return initialized;
    }

    @Override
    public final void authenticate() {
        // Without a manager nothing happens, and the callback is never called.
        if (fingerprintManager != null) {
            final SamsungFingerprintAuthenticator authenticator = this;
            SpassFingerprint.IdentifyListener listener = new SpassFingerprint.IdentifyListener() {
                @Override
                public final void onFinished(int status) {
                    String tag = LOG_TAG;
                    // 0 and 100 count as success; 8 and 4 report result 1, any other status result 2
                    switch (status) {
                        case 0:
                        case 100:
                            // On success, fingerprint availability is recorded as true in the
                            // session before the callback is notified.
                            CheckoutSession2.getInstance().setFingerprintAvailabilityStatus(true);
                            authenticator.callback.onWalletDataEvent();
                            break;
                        case 8:
                        case 4:
                            CheckoutSession2.getInstance().setFingerprintAvailabilityStatus(false);
                            authenticator.callback.onReturnWalletResultEvent(new CallbackResult(AuthEventCodes.ResultListener.AUTHENTICATING, 1));
                            break;
                        default:
                            CheckoutSession2.getInstance().setFingerprintAvailabilityStatus(false);
                            authenticator.callback.onReturnWalletResultEvent(new CallbackResult(AuthEventCodes.ResultListener.AUTHENTICATING, 2));
                            break;
                    }
                }

                @Override
                public final void onReady() {

                }

                @Override
                public final void onStarted() {

                }
            };
            // The listener holds this authenticator and reads its callback only when the dialog
            // finishes.
            fingerprintManager.startIdentifyWithDialog(appContext, listener, false);
        }
    }

    @Override
    public final void reset() {
        appContext = null;
        spassManager = null;
        fingerprintManager = null;
        callback = null;
    }

}
