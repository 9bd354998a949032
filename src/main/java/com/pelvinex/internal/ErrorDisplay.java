/*
 * Runs one checkout session at a time through a static singleton that owns a SessionTimerImpl.
 * create() must run before getInstance() returns anything, and it tears down any earlier instance
 * first. The instance subscribes to the default EventBus, so posted events reset or expire the
 * timer. startSession stores the token and starts the timer. endSession stops the timer, closes
 * any open dialog and clears the auth and session state, then dispatches a message model.
 * fetchSessionToken asks the wallet API to renew the session with the stored refresh token.
 */
package com.pelvinex.internal;

import android.app.AlertDialog;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.utils.DialogHolder;
import com.pelvinex.checkout.utils.StringConstants;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps track of the checkout session: runs the session timer, fetches a new
 * session token and ends the session.
 */
public class ErrorDisplay extends CheckoutSupport {

    /**
     * Session Callbacks
     */
    public interface SessionCallbacks {
        void pause();

        void start();

        void cancel();

        void expire();

        boolean isRunning();

        /**
         * Gives the timer the ErrorDisplay it works with; create() calls this right after the new
         * instance is assigned.
         */
        void attach(ErrorDisplay errorDisplay);

        void reset();
    }

    private static final String TAG = ErrorDisplay.class.getSimpleName();

    private static int switchIndexA = 0;

    private static int switchIndexB = 1;
    private static int keyOffset = 26;

    private static final byte[] encodedBytes2 = {84, (byte) 88, 60, (byte) 141, 2, 16, 27, 2, 29, 4, (byte) 232, 49, 15, 17, 29, 15, (byte) 240, 42, 11, 9, 24, 64, 14, (byte) 230, 64, (byte) 254, 24, 21, (byte) 187, 41, (byte) 245, 69, 13, 42, 11, 9, 24, (byte) 246, 42, 3, 12, 34, 0, 14, (byte) 240, 64, (byte) 254, 24, 21, 13, 1, 28, (byte) 240, 33, 29, 15, 5, 21, 14, (byte) 230, 66, 7, 8, 24, 2, 14, 2, 16, 27, 2, 29, 4, (byte) 253, 13, 42, 11, 9, 24, 64, 14, (byte) 230, 64, (byte) 254, 24, 21, (byte) 187, 41, (byte) 245, 48, 49, 15, 17, 29, 15, (byte) 240, 42, 11, 9, 24, (byte) 246, 42, 3, 12, 34, 0, 14, (byte) 240, 64, (byte) 254, 24, 21};

    /**
     * Null means there is no session: startSession sets it, endSession clears it, and refreshTimer
     * reads it. It is volatile, so a write on one thread is seen by readers on other threads.
     */
    private volatile String sessionToken;

    /**
     * The single live instance: create() replaces it and destroy() sets it back to null.
     */
    private static ErrorDisplay instance;

    /**
     * Becomes null once destroy() runs, which is why most methods check it before use.
     */
    private SessionTimerImpl sessionTimer;

    /**
     * Each timer setting is converted from seconds to milliseconds, so a 300-second idle timeout
     * becomes 300000 ms.
     */
    public static ErrorDisplay create() {
        // Timer settings, converted from seconds to milliseconds
        final long SESSION_TIMEOUT = StringConstants.IDLE_TIMEOUT_SECONDS * 1000;

        final long WARNING_LIMIT = StringConstants.MIN_TIMEOUT_SECONDS * 1000;

        final long TICK_EVERY_MILLIS = StringConstants.POLL_INTERVAL_SECONDS * 1000;

        final long PAUSE_INTERVAL = StringConstants.RESET_TIMEOUT_SECONDS * 1000;

        SessionTimerImpl timer =
                new SessionTimerImpl(SESSION_TIMEOUT, WARNING_LIMIT, TICK_EVERY_MILLIS, PAUSE_INTERVAL);
        // Any earlier instance is destroyed first, which cancels its timer so two timers never run
        // at once.
        boolean flag = instance != null;
        if (flag) {
            destroy();
        }

        instance = new ErrorDisplay(timer);
        // Attaching only after the assignment lets the timer hold the new instance rather than a
        // stale or null one.
        timer.attach(instance);
        return instance;
    }

    private ErrorDisplay(SessionTimerImpl timer) {
        sessionTimer = timer;
        // The isRegistered check keeps the same object from being registered with the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static void reset() {
        decodeString((byte) (-encodedBytes2[50]), (byte) encodedBytes2[5], (byte) (encodedBytes2[5] | 36));
        // Refreshes the AuthTracker state only; it does not touch the session timer.
        AuthTracker.getInstance().refresh();
    }

    /**
     * Cancels the timer and drops both references, so afterwards getInstance() returns null and
     * isSessionActive() returns false.
     */
    private static void destroy() {
        boolean flag = instance != null;
        if (flag) {
            instance.sessionTimer.cancel();
            instance.sessionTimer = null;
            instance = null;
        }
    }

    /**
     * Decodes an obfuscated string from encodedBytes2.
     */
    private static String decodeString(short offset, int length, int key) {
        int mask = 34 - length;
        byte[] source = encodedBytes2;
        byte[] dest = new byte[mask];
        int sourceIndex = offset + 4;
        int inc = key + 62;
        int index = 0;
        while (true) {
            dest[index++] = (byte) inc;
            sourceIndex++;
            if (index == mask) {
                return (new String(dest, 0)).intern();
            }
            byte encodedByte = source[sourceIndex];
            switchIndexA = (switchIndexB + 7) % 128;
            inc = (inc + encodedByte) - 15;
            switchIndexB = (switchIndexA + 45) % 128;
        }
    }

    public static ErrorDisplay getInstance() {
        return instance;
    }

    /**
     * Returns false when there is no instance or its timer has been destroyed; otherwise the
     * answer comes from the timer.
     */
    public static boolean isSessionActive() {
        if (instance != null) {
            return instance.sessionTimer != null ? instance.sessionTimer.isRunning() : false;
        } else {
            return false;
        }
    }

    /**
     * EventBus calls this for each posted UnusedMarkerTwo and restarts the countdown through the
     * timer's reset(); it does nothing when there is no timer.
     */
    public void onEvent(UnusedMarkerTwo unused) {
        byte b = (byte) encodedBytes2[42];
        decodeString((short) 73, b, b);
        if (sessionTimer != null) {
            sessionTimer.reset();
        }
    }

    /**
     * Called for each posted EmptyPlaceholder; it forces the timer to expire, and does nothing
     * when there is no timer.
     */
    public void onEvent(EmptyPlaceholder emptyEvent) {
        decodeString((byte) encodedBytes2[5], (byte) encodedBytes2[56], (byte) encodedBytes2[42]);
        if (sessionTimer != null) {
            sessionTimer.expire();
        }
    }

    /**
     * Fetches a session token asynchronously.
     */
    public final void fetchSessionToken() {
        decodeString((byte) (encodedBytes2[2] + 1), (byte) encodedBytes2[27], (byte) (keyOffset << 1));
        HeaderCaptureCallback tokenCallback = new HeaderCaptureCallback() {
            private static int switchIndex = 1;
            private static final byte[] encodedBytes = {52, (byte) 138, 77, 120, 19, 1, 12, (byte) 243, 14, (byte) 245, (byte) 184, 54, (byte) 254, 27, (byte) 252, (byte) 250, 9, (byte) 178, 83, 2, (byte) 238, 0, 2, 14, 0, (byte) 173, 82, (byte) 243, 14, (byte) 253, (byte) 255, (byte) 255, 5, (byte) 242, (byte) 187, 26, (byte) 230};

            @Override
            public final void success(Object o, Response response) {
                // Assumes the response body is a ResponseStatus; any other type throws
                // ClassCastException. The superclass handles the result, and this code never
                // writes sessionToken.
                super.success((ResponseStatus) o, response);
                StringBuilder builder = new StringBuilder();
                byte b = (byte) encodedBytes[21];
                builder.append(decodeString4(b, b, b).intern()).append(response.getHeaders());
            }

            private static String decodeString4(int length, int key, byte data) {
                int mask = 34 - length * 3;
                byte[] source = encodedBytes;
                byte[] dest = new byte[mask];
                int sourceIndex = 82 - data * 4;
                int inc = (key * 2) + 4;
                int index = 0;
                while (true) {
                    dest[index++] = (byte) sourceIndex;
                    if (index == mask) {
                        return new String(dest, 0);
                    }
                    byte encodedByte = source[inc];
                    if (((switchIndex + 67) % 128) % 2 != 0) {
                        inc++;
                        sourceIndex += encodedByte;
                    } else {
                        inc++;
                        sourceIndex += encodedByte;
                    }
                }
            }

            /**
             * Failure callback when trying to fetch the token.
             */
            @Override
            public final void failure(RetrofitError retrofitError) {
                // Failure handling is left entirely to the superclass; no session state changes
                // here.
                super.failure(retrofitError);

            }
        };


        // The call is asynchronous: this method returns at once, and tokenCallback receives the
        // outcome later.
        ApiLibrary.INSTANCE.getWalletServicesApi().renewSession(SessionStore.getRefreshToken(),
                new EmptyTokenEvent(), tokenCallback);
    }


    /**
     * Does nothing when there is no timer.
     */
    public final void pauseTimer() {
        if (sessionTimer != null) {
            sessionTimer.pause();
        }
    }

    /**
     * Returns the session token
     * @return the session token
     */
    public final String getSessionToken() {
        return sessionToken;
    }

    @Override
    public final void unregisterAll() {
        ErrorDisplay.destroy();
    }

    /**
     * Ends the session: stops the timer, dismisses an open dialog, clears the session
     * state and hands a message model on.
     *
     * @param message the message to show, or null for the session timed-out message
     */
    public final void endSession(String message) {
        byte b = (byte) encodedBytes2[5];
        decodeString((short) 44, b, (byte) (b | 39));

        //stop timer
        boolean flag = sessionTimer != null;
        if (flag) {
            // The timer is stopped first, before any session state is cleared.
            sessionTimer.cancel();
        }
        AlertDialog dialog = DialogHolder.getDialog();
        flag = dialog != null;
        if (flag) {
            // Exceptions from dismissing are swallowed so that teardown always reaches the state
            // clearing and the dispatch below.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // ignored
            }
        }

        AuthTracker.getInstance();
        AuthTracker.clearState();
        DefaultBaseModel model = new DefaultBaseModel();

        sessionToken = null;

        // With a null message, the model gets the timed-out text only if a context is available;
        // otherwise no message is set on it.
        if (message == null) {
            flag = getContext() != null;
            if (flag) {
                model.setMessage(getContext().getResources().getString
                        (R.string.com_pelvinex_checkout_error_session_timed_out));
            }
        } else {
            model.setMessage(message);
        }

        // The access token, the session and the activity's cached data are all cleared before the
        // model is dispatched, so receivers see the state already ended.
        SessionStore.setAccessToken(null);
        CheckoutSession2.close();

        if (VisaActivity.getInstance() != null) {
            VisaActivity.getInstance().clearCachedData();
        }

        MessageDispatcher.INSTANCE.dispatch(model);
    }

    /**
     * Expects create() to have built the timer; sessionTimer is used here without a null check.
     */
    public final void startSession(String token) {
        // Only a session in state 0 is moved to TimeoutConfig.frameHeight; a session in any other
        // state keeps it.
        boolean flag = CheckoutSession2.getSession().getState() == 0;
        if (flag) {
            CheckoutSession2.getSession().setState(TimeoutConfig.frameHeight);
        }

        sessionToken = token;

        RememberedDataStore.getInstance();
        // Records that the user has authenticated at least once before the timer starts.
        RememberedDataStore.markEverAuthenticated();
        sessionTimer.start();
    }

    /**
     * Restarts the timer only if a session exists.
     */
    public final void refreshTimer() {
        // Restarts the timer only when there is both a session token and a live timer; with either
        // missing it does nothing.
        boolean flag = sessionToken != null;
        if (flag) {
            flag = sessionTimer != null;
            if (flag) {
                sessionTimer.start();
            }
        }
    }
}
