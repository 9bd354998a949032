/*
 * Reports crashes at most once per install. getInstance keeps one instance registered on the
 * default EventBus, so onEvent receives SubscriberExceptionEvent posts. install puts a
 * CrashHandler in place as the thread default handler. onEvent forwards most subscriber failures
 * to reportException, which turns the stack trace into a short message, builds crash info and
 * sends it through the wallet services API with a ReportCallback. unregisterAll clears the
 * once-only flag and calls installAsDefaultHandler on the saved CrashHandler. install must run on
 * an instance before reportException or unregisterAll, because only install creates the flag they
 * use.
 */
package com.pelvinex.internal;

import android.support.v4.util.ArrayMap;

import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.CrashHandler;
import com.pelvinex.checkout.utils.CrashInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashReporter extends CheckoutSupport {
    static final String TAG = CrashReporter.class.getSimpleName();

    private static CrashReporter instance;
    /**
     * Created false by install, set to true by the first send in reportException, and set to null
     * by unregisterAll.
     */
    private AtomicBoolean reportingFlag;
    /**
     * The CrashHandler made the default by install, kept so unregisterAll can call
     * installAsDefaultHandler on it and then drop it.
     */
    private CrashHandler defaultHandler;

    /**
     * Shared counters that getInstance, onEvent, decodeString and reportException rewrite as a
     * side effect. They only choose between case arms that behave alike.
     */
    private static int recentIndex = 0;
    private static int nextIndex = 1;

    /**
     * Delta table read by decodeString. Several callers also take their decodeString arguments
     * from entries of this table.
     */
    private static final byte[] encodedData = {29, 75, -50, -97, 26, -2, 4, 2, 9, -8, 88, -21, 19, -82, 70, 10, -10, 13, 7, -6, 7, -14, 14, -12, 0, -67, 88, -14, 2, 4, -6, -68, 84, 3, -18, 18, -15, 16, -8, -6, 4, 14, -55, -25, 31, 8, -15, 6, -6, -70, 85, -4, -78, 84, -13, 10, -9, -67, 68, 16, -16, 19, -10, -71, 83, -12, 12, 0, 4, 3, -83, 71, 10, 4, -81, 28, 9, 4, -6, 0, -67, 85, -4, -78, 84, -13, 10, -9, -67, 68, 16, -16, 19, -10, -71, 83, -12, 12, 0, 4, 3, 52, -20, 3, 12, 5, -10, 7, 0, -77, 80, -11, 1, 19, -2, 1, -12, 0, -67, 74, 6, -77, 78, -7, 14, -14, 6, -6, 14, 7, -83, 66, 16, 1, -79, 80, 4, -81, 71, 13, -2, -1, -76, 68, 16, -16, 19, -10, -71, 83, -12, 12, 0, 4, 3, -14, 14, -81, 14, 1, -12, 26, -10, -1, 21, -13, 2, 13, -83, 38, 52, -20, 3, 12, 5, -10, 7, 0, -77, 83, -12, 12, 0, 4, 3, -14, 0, -67, 71, 13, -2, -1, -76, 36, 51, -1, 2, -4, -1, -39, 52, -20, 3, 12, 5, -10, 7, 0, -37, 26, 14, -9, 9, -6, 14, -81, 27, -25, 44, 7, -12, -3, 4, 22, -88, 81, 3, -2, -11, 3, 15, 1, -9, 6, -6, -70, 68, 16, -16, 19, -10, -71, 83, -12, 12, 0, 4, 3, -71, -11, 74, -1, 8, 2, 4, -8, 6, -6, -70, 84, 3, -18, 18, -13, 13, 5, -15, 10, 7, -83, 83, -12, 12, 0, 4, 3, 0, 50, 0, -40, 50, -16, 10, 7, -83, 27, -25, 52, 35, -18, 18, -15, 16, -8, -6, 4, 14, -44, 52, -20, 3, 12, 5, -10, 7, 0, -40, 50, -16, 10, 7, -57, -25, 38, 52, -20, 3, 12, 5, -10, 7, 0, -51, -25, 88, -21, 19, -82, 81, 3, -2, -11, 3, 15, 1, -9, 6, -6, -70, 70, 18, -16, 10, 7, -57, -25, 48, -16, 19, -10, -21, 20, 12, 0, 4, 3};
    private static int maskValue = 62;

    // Returns the registered instance, creating and registering a new one if needed.
    public static CrashReporter getInstance() {
        // A null instance (case 90) goes straight to creation. An existing instance is returned
        // only while it is still registered with the default EventBus; otherwise a new one
        // replaces it.
        switch (instance != null ? 80 : 90) {
            case 90:
                break;
            default: {
                // Both parity arms return the instance if it is registered and fall through to
                // creation if it is not.
                int i = nextIndex + 55;
                recentIndex = i % 128;
                switch (i % 2 != 0 ? 15 : 65) {
                    case 65:
                        if (EventBus.getDefault().isRegistered(instance)) {
                            return instance;
                        }
                        break;
                    default:
                        if (!EventBus.getDefault().isRegistered(instance)) {
                            break;
                        }
                        return instance;
                }
                break;
            }
        }
        instance = new CrashReporter();
        // Registration is what routes SubscriberExceptionEvent posts to onEvent on the new
        // instance.
        EventBus.getDefault().register(instance);
        int i = nextIndex + 37;
        recentIndex = i % 128;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                break;
            default:
                return instance;
        }
        return instance;
    }

    public void onEvent(SubscriberExceptionEvent subscriberExceptionEvent) {
        new StringBuilder().append(decodeString((byte) (encodedData[223] + 1), (byte) encodedData[17], (short) (encodedData[14] - 1))).append(subscriberExceptionEvent.throwable).append(decodeString((byte) (encodedData[101] + 1), (byte) encodedData[4], (short) 336)).append(subscriberExceptionEvent.causingSubscriber).append(decodeString((byte) (encodedData[101] + 1), (byte) encodedData[169], (short) encodedData[223])).append(subscriberExceptionEvent.causingEvent);
        // Events whose causingEvent text contains the decoded marker are ignored. All other events
        // pass their throwable to reportException, and both parity arms do the same.
        switch (!subscriberExceptionEvent.causingEvent.toString().contains(decodeString((byte) encodedData[35], (byte) encodedData[277], (short) encodedData[24])) ? 0 : 1) {
            case 1:
                break;
            default: {
                int i = recentIndex + 85;
                nextIndex = i % 128;
                switch (i % 2 != 0 ? 1 : 0) {
                    case 1:
                        reportException(subscriberExceptionEvent.throwable);
                        return;
                    default:
                        reportException(subscriberExceptionEvent.throwable);
                        return;
                }
            }
        }
    }

    // Builds a string from the encoded table: each next character is derived from the previous one plus a table delta.
    private static String decodeString(byte b2, byte b3, short s) {
        byte[] table = encodedData;
        int length = 61 - b3;
        byte[] decoded = new byte[length];
        int i = 346 - s;
        int b4 = 85 - b2;
        int i2 = 0;
        while (true) {
            int i3 = i2 + 1;
            decoded[i2] = (byte) b4;
            if (i3 == length) {
                return new String(decoded, 0).intern();
            }
            byte b5 = table[i];
            // This only updates nextIndex; both arms advance identically.
            int parity = recentIndex + 9;
            nextIndex = parity % 128;
            switch (parity % 2 == 0 ? 1 : 0) {
                case 1:
                    b4 = (b4 + b5) - 1;
                    i++;
                    i2 = i3;
                    break;
                default:
                    b4 = (b4 + b5) - 1;
                    i++;
                    i2 = i3;
                    break;
            }
        }
    }

    public final void reportException(Throwable th) {
        String message = CheckoutUtils.stackTraceToString(th);
        // A blank stack trace is replaced by a decoded fallback text, so the later length check
        // and substring always get a non-null string.
        switch (!CheckoutUtils.isBlank(message) ? 81 : 62) {
            case 81:
                break;
            default: {
                byte b = encodedData[24];
                message = decodeString(b, (byte) (b | 54), (short) 342);
                break;
            }
        }
        decodeString((byte) encodedData[24], (byte) encodedData[33], (short) 185);
        // A throwable whose text contains the same marker used in onEvent is not reported.
        switch (th.toString().contains(decodeString((byte) encodedData[35], (byte) encodedData[277], (short) encodedData[24])) ? 1 : 0) {
            case 1:
                decodeString((byte) encodedData[37], (byte) encodedData[24], (short) (encodedData[24] | 245));
                break;
            default: {
                // Messages longer than 50 characters are cut to their first 50; for example, a
                // 120-character trace becomes 50 characters. Both parity arms take the same
                // substring.
                switch (message.length() <= 50 ? 3 : 59) {
                    case 3:
                        break;
                    default: {
                        int i = recentIndex + 15;
                        nextIndex = i % 128;
                        switch (i % 2 != 0 ? 86 : 36) {
                            case 86:
                                message = message.substring(0, 50);
                                break;
                            default:
                                message = message.substring(0, 50);
                                break;
                        }
                        break;
                    }
                }
                // Crash info is built from both the throwable and the possibly truncated message.
                ArrayMap crashInfo = CrashInfo.buildCrashInfo(th, message);
                decodeString((byte) encodedData[112], (byte) encodedData[0], (short) 302);
                // Only the first crash is reported.
                if (this.reportingFlag.compareAndSet(false, true)) {
                    try {
                        // The callback keeps this reporter and handles the send's success or
                        // failure.
                        ReportCallback callback = new ReportCallback(this);
                        ApiLibrary.INSTANCE.getWalletServicesApi().logEvent(RememberedDataStore.getDeviceId(), crashInfo, callback);
                        break;
                    } catch (Exception e) {
                        decodeString((byte) encodedData[230], (byte) (maskValue & 227), (short) 271);
                        break;
                    }
                }
                decodeString((byte) encodedData[351], (byte) encodedData[112], (short) 128);
                break;
            }
        }
    }

    @Override
    public final synchronized void unregisterAll() {
        // The flag is reset before it is dropped, so any holder of the old AtomicBoolean would see
        // false.
        this.reportingFlag.set(false);
        this.reportingFlag = null;
        // Without a prior install there is no CrashHandler to restore, and this step is skipped.
        switch (this.defaultHandler != null ? 50 : 73) {
            case 73:
                break;
            default:
                this.defaultHandler.installAsDefaultHandler();
                this.defaultHandler = null;
                break;
        }
    }

    public final void install() {
        // A fresh flag starts false, so the first report after install is allowed to send.
        this.reportingFlag = new AtomicBoolean();
        // The current default handler is passed into the CrashHandler before that CrashHandler
        // becomes the process-wide default.
        this.defaultHandler = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
    }
}
