/*
 * Sends analytics event hits through a Google Analytics Tracker and keeps a shared key/value map
 * that several methods fill in. initialize must run first: it checks Google Play services, creates
 * the tracker once, and queues startup events on two AsyncTasks. Before that, or when services are
 * unavailable, the sending methods return without sending. The typed track methods build hits with
 * AnalyticsEvents builders, and some also store a value in the map. The generic send methods all
 * go through sendEventHit, which copies every stored pair onto the hit. All state is static, so
 * every caller shares the tracker, the enabled flag and the map.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.pelvinex.checkout.utils.AddressFieldValidator;

import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;

import java.util.HashMap;
import java.util.Locale;

/**
 * All members are static, so the class is used through its static methods and never needs an
 * instance.
 */
public final class AnalyticsTracker2 {
    // Counters that are stepped along the way; every branch they select does the same work.
    private static int branchIndex = 0;
    private static int branchParity = 1;
    /**
     * Only read, never changed: it is ANDed with constants to form decode offsets, e.g. 223 &
     * 0x3ae gives 142.
     */
    private static int stringMask = 223;
    /**
     * Source bytes for decode. Each call reads consecutive entries starting at index 517 minus its
     * offset, and many calls also take their seed and length from single entries here.
     */
    private static final byte[] ENCODED_STRINGS = {52, -93, -24, -35, 55, 20, 23, 17, -66, 56, 53, 14, 25, 10, -50, 71, 45, 6, 15,
            37, 3, 17, -50, 55, 67, 1, 27, 24, -66, 47, -11, 52, 7, 15, 29, -58, 62, 53, 4, 21, -50, 55, 67, 1, 27, 24,
            -66, 47, -11, 24, 21, 26, -6, 7, 55, 9, 7, 16, 35, 4, 13, 35, 20, 15, 7, 35, 0, 35, -3, 39, 23, 9, 7, 27, 5,
            19, 28, 11, 12, 39, 13, 24, 0, 23, 9, 28, 13, 48, 30, 10, 31, 1, -47, 66, 39, 31, 13, 14, 28, 18, 8, 24, 17,
            -60, 55, 67, 1, 27, 24, -66, 47, -11, 51, 17, 31, 8, 29, 17, 17, 10, 27, 24, -66, 55, 67, 1, 27, 24, -66,
            47, -11, 8, 16, 25, 13, 23, 3, 39, 23, 9, 7, 11, 36, 7, 9, 40, 6, 13, 16, 4, 31, 14, 5, 30, 10, 12, 37, 5,
            26, 10, 26, 7, 21, 31, 5, 17, 62, 18, 14, 16, 14, -51, 66, 49, 15, 15, 12, 40, -71, 55, 67, 1, 27, 24, -66,
            47, -11, 63, 18, 15, 21, -64, 55, 67, 1, 27, 24, -66, 47, -11, 5, 19, 17, 31, 18, 5, 31, -1, 25, 24, 21, 26,
            64, 15, 19, -62, 54, 61, 26, 9, -60, 55, 67, 1, 27, 24, -66, 47, -11, 16, 30, 10, 31, 1, 16, 35, 7, 31, 13,
            14, 28, 18, 8, 24, 17, 56, 21, 26, -69, 55, 67, 1, 27, 24, -66, 47, -11, 62, 18, 14, 16, 14, -51, 52, 49,
            31, 18, 9, 31, -64, 55, 67, 1, 27, 24, -66, 47, -11, -1, 30, -29, 69, 36, 32, 18, 8, 24, 17, -19, 55, 13,
            29, -66, 55, 67, 1, 27, 24, -66, 47, -11, 69, 17, 18, 13, 17, -60, 59, 54, 21, 20, 5, 32, 18, 8, 24, 17,
            -60, 55, 67, 1, 27, 24, -66, 47, -11, 37, 17, 18, 13, 17, 3, 39, 23, 9, 7, 45, 26, 21, 27, 15, 5, -51, 55,
            67, 1, 27, 24, -66, 47, -11, 59, 5, 19, 28, 11, 17, -50, 70, 45, 24, 0, 23, -54, 59, 45, -50, 55, 67, 1, 27,
            24, -66, 47, -11, 69, 17, 18, 13, 17, -60, 53, 59, 15, 12, 26, -57, 55, 67, 1, 27, 24, -66, 47, -11, 55, 15,
            16, 26, 9, 31, 27, -70, 55, 67, 1, 27, 24, -66, 47, -11, 11, 8, 19, 19, 21, 23, 9, 17, 48, 35, 4, -50, 69,
            36, 25, 11, 16, 35, 7, 24, 17, -60, 55, 67, 1, 27, 24, -66, 47, -11, 37, 19, 17, 31, 18, 5, 31, -64, 56, 56,
            21, 26, -69, 55, 67, 1, 27, 24, -66, 47, -11, 52, 0, 18, 20, 32, 18, -65, 55, 67, 1, 27, 24, -66, 47, -11,
            43, 36, 7, -54, 71, 6, 13, -18, 55, 67, 1, 27, 24, -66, 47, -11, -2, -2, 27, 13, 23, 20, 14, 21, 20, 17, 7,
            27, 47, 23, 15, -57, 55, 67, 1, 27, 24, -66, 47, -11, 34, 33, 5, 18, 27, -60, 62, 53, 4, 21, -50, 55, 67, 1,
            27, 24, -66, 47, -11};

    /**
     * Created at most once by initialize while it is null. reset and clearTracker set it back to
     * null, and then every sending method is a no-op until initialize runs again.
     */
    private static Tracker tracker = null;

    /**
     * Starts true but is always checked together with tracker, so nothing is sent before
     * initialize. initialize sets it from the Play services check, and neither reset nor
     * clearTracker changes it.
     */
    private static boolean enabled = true;

    /**
     * Shared by all callers and by the startup tasks. A put with an existing key
     * replaces the earlier value, so the last event of each kind wins.
     */
    private static HashMap<String, String> dimensions = new HashMap<>();

    /**
     * Context from the last initialize call, handed to each AnalyticsEvents builder. It is stored
     * even when Play services are unavailable.
     */
    private static Context appContext;

    /**
     * Can be called more than once: the availability check and the startup tasks run again on each
     * call, but an existing tracker is kept.
     */
    public static void initialize(Context context) {
        appContext = context;
        // A result of 0 means services are available. Any other code turns analytics off until a
        // later initialize gets 0.
        int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (availability == 0) {
            enabled = true;
            branchParity = (branchIndex + 99) % 128;
        } else {
            GooglePlayServicesUtil.getErrorString(availability);
            enabled = false;
        }
        if (enabled) {
            if (tracker == null) {
                branchParity = (branchIndex + 117) % 128;
                VisaCheckoutManager.getInstance();
                // The GoogleAnalytics instance comes from the application context that
                // VisaCheckoutManager returns, not from the context argument.
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(VisaCheckoutManager.getContext().getApplicationContext());
                // The tracking id passed to newTracker is built by decode from table entries.
                tracker = analytics.newTracker(decode((byte) ENCODED_STRINGS[5], (short) ENCODED_STRINGS[27], (byte) ENCODED_STRINGS[18]));
                // Sessions end after 60 seconds without hits, and advertising id collection is
                // turned on for every hit. sendAppHitWithoutAdId turns it off around a single hit.
                tracker.setSessionTimeout(60L);
                tracker.enableAdvertisingIdCollection(true);
                branchIndex = (branchParity + 73) % 128;
            }
            // Runs on every call where services are available, including repeat calls, so each
            // such call queues another set of startup events.
            startBackgroundTasks(context);
        }
    }

    /**
     * The match flag is true only when selected equals expected. For example, selected true with
     * expected false gives SELECTED with matches false.
     */
    public static void trackSourceEvent(AnalyticsEvents.EventSource source, AnalyticsAction analyticsAction, boolean selected, boolean expected) {
        if (enabled && tracker != null) {
            AnalyticsEvents.SourceEventBuilder sourceBuilder = new AnalyticsEvents.SourceEventBuilder(appContext, source, analyticsAction);
            AnalyticsEvents.Selection selection;
            if (!selected) {
                selection = AnalyticsEvents.Selection.UNSELECTED;
            } else {
                selection = AnalyticsEvents.Selection.SELECTED;
                branchParity = (branchIndex + 5) % 128;
            }
            AnalyticsEvents.SourceEventBuilder selectedBuilder = sourceBuilder.withSelection(selection);
            boolean matches;
            if (selected != expected) {
                branchIndex = (branchParity + 111) % 128;
                matches = false;
            } else {
                matches = true;
            }
            HitBuilders.EventBuilder builder = selectedBuilder.withMatch(matches);
            // Only the PRIMARY source writes expected into the shared map, as the YES or NO value
            // under a decoded key. Later sendEventHit hits carry it.
            if (source == AnalyticsEvents.EventSource.PRIMARY) {
                String key = decode((byte) ENCODED_STRINGS[0], (short) 369, (byte) ENCODED_STRINGS[55]);
                String value = expected ? AnalyticsEvents.YesNo.YES.getValue() : AnalyticsEvents.YesNo.NO.getValue();
                dimensions.put(key, value);
            }
            byte seed = (byte) -ENCODED_STRINGS[493];
            decode(seed, (short) (seed | 0x78), (byte) ENCODED_STRINGS[77]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    /**
     * screenInfo is read before the enabled check, so a null argument throws even when nothing
     * would be sent.
     */
    public static void trackScreen(AnalyticsEvents.ScreenInfo screenInfo, AnalyticsAction analyticsAction) {
        String screenName = screenInfo.getName();
        if (enabled && tracker != null) {
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ScreenEventBuilder(appContext, screenName, analyticsAction);
            decode((byte) ENCODED_STRINGS[100], (short) 513, (byte) ENCODED_STRINGS[66]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    /**
     * Works like the other typed methods, and also stores the card brand in the map.
     */
    public static void trackCardBrand(CardBrand cardBrand, AnalyticsAction analyticsAction) {
        if (enabled && tracker != null) {
            HitBuilders.EventBuilder builder = new AnalyticsEvents.CardBrandEventBuilder(appContext, cardBrand, analyticsAction);
            byte seed = (byte) -ENCODED_STRINGS[493];
            decode(seed, (short) (seed | 0x60), (byte) ENCODED_STRINGS[74]);
            builder.build();
            // Stores cardBrand.name() as declared in the enum, so unlike textOf the value is not
            // lower-cased.
            dimensions.put(decode((byte) ENCODED_STRINGS[517], (short) 460, (byte) ENCODED_STRINGS[77]), cardBrand.name());
            tracker.send(builder.build());
        }
    }

    /** Decodes an obfuscated string from ENCODED_STRINGS. */
    private static String decode(int start, short offset, int lengthBase) {
        byte[] data = ENCODED_STRINGS;
        // The string has 28 - lengthBase characters, so lengthBase 20 gives 8. At 28 the array is
        // empty and the first store throws, because the loop never reaches index -1. Above 28 the
        // array size is negative.
        int length = 28 - lengthBase;
        byte[] out = new byte[length];
        int last = length - 1;
        // The first character is start + 65. The value is kept as an int and narrowed to a byte on
        // each store, so sums past 127 wrap.
        int value = start + 65;
        // Reading starts at 517 - offset, so offset 369 starts at index 148. The loop reads length
        // - 1 entries, and all of them must lie inside the table.
        int position = 517 - offset;
        int index = 0;
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                // This String constructor puts 0 in each char's high byte, so every byte becomes
                // one char from 0 to 255, with negative bytes mapping to 128-255. intern makes
                // equal results share one instance.
                return new String(out, 0).intern();
            }
            index++;
            // Each next character is the previous value plus the table entry minus 18.
            value = value + data[position] - 18;
            position++;
            branchIndex = (branchParity + 95) % 128;
        }
    }

    /**
     * A stored null value is returned as null. A missing key returns a fixed decoded fallback, the
     * same string trackActionState uses as its label when the action is null.
     */
    public static String getDimension(String key) {
        if (dimensions.containsKey(key)) {
            return dimensions.get(key);
        }
        return decode((byte) ENCODED_STRINGS[0], (short) 106, (byte) ENCODED_STRINGS[75]);
    }

    /**
     * Drops only the tracker. The enabled flag and the stored map are kept, while clearTracker
     * also empties the map.
     */
    public static void reset() {
        tracker = null;
    }

    /**
     * Builds the hit with ContentEventBuilder and sends it without touching the shared map.
     */
    public static void trackContent(AnalyticsEvents.CheckoutContent content, AnalyticsAction analyticsAction) {
        if (enabled) {
            branchIndex = (branchParity + 77) % 128;
            // Returning here on a null tracker gives the same result as the combined enabled and
            // tracker check that other methods use.
            if (tracker == null) {
                return;
            }
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ContentEventBuilder(appContext, content, analyticsAction);
            decode((byte) -ENCODED_STRINGS[493], (short) 260, (byte) ENCODED_STRINGS[17]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackContentToggle(AnalyticsEvents.CheckoutContent content, AnalyticsAction analyticsAction, boolean z) {
        if (enabled && tracker != null) {
            // The flag z goes straight to the builder.
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ContentToggleEventBuilder(appContext, content, analyticsAction, z);
            byte seed = (byte) -ENCODED_STRINGS[493];
            decode(seed, (short) (seed | 0x15d), (byte) ENCODED_STRINGS[17]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackLink(AnalyticsEvents.LinkTarget linkTarget, AnalyticsAction analyticsAction) {
        if (enabled && tracker != null) {
            // Passes true as the builder's third argument. trackLinkDismissed sends the same kind
            // of hit with false.
            AnalyticsEvents.LinkEventBuilder linkBuilder = new AnalyticsEvents.LinkEventBuilder(appContext, linkTarget, true, analyticsAction);
            decode((byte) ENCODED_STRINGS[99], (short) ENCODED_STRINGS[4], (byte) ENCODED_STRINGS[78]);
            linkBuilder.build();
            tracker.send(linkBuilder.build());
        }
    }

    public static void trackAccountStatus(AnalyticsEvents.AccountStatus accountStatus, AnalyticsAction analyticsAction) {
        if (enabled && tracker != null) {
            HitBuilders.EventBuilder builder = new AnalyticsEvents.AccountStatusEventBuilder(appContext, accountStatus, analyticsAction);
            // Replaces any account status stored by an earlier call, so the map keeps only the
            // latest one.
            dimensions.put(decode((byte) ENCODED_STRINGS[517], (short) 288, (byte) ENCODED_STRINGS[77]), accountStatus.getValue());
            byte seed = (byte) -ENCODED_STRINGS[493];
            decode(seed, (short) (seed | 0x1ac), (byte) -ENCODED_STRINGS[493]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackFlowStep(AnalyticsEvents.FlowStep flowStep, AnalyticsAction analyticsAction) {
        if (enabled) {
            branchParity = (branchIndex + 33) % 128;
            if (tracker == null) {
                return;
            }
            AnalyticsEvents.FlowStepEventBuilder stepBuilder = new AnalyticsEvents.FlowStepEventBuilder(appContext, flowStep, analyticsAction);
            // Only PRIMARY and ALTERNATE set an outcome, and both store it under the same decoded
            // key. Any other step is sent without an outcome and leaves the last stored outcome in
            // place.
            if (flowStep.equals(AnalyticsEvents.FlowStep.PRIMARY)) {
                stepBuilder.setOutcome(AnalyticsEvents.Outcome.PRIMARY);
                dimensions.put(decode((byte) -ENCODED_STRINGS[14], (short) 386, (byte) ENCODED_STRINGS[7]),
                        AnalyticsEvents.Outcome.PRIMARY.getValue());
            } else if (flowStep.equals(AnalyticsEvents.FlowStep.ALTERNATE)) {
                branchParity = (branchIndex + 79) % 128;
                stepBuilder.setOutcome(AnalyticsEvents.Outcome.ALTERNATE);
                dimensions.put(decode((byte) -ENCODED_STRINGS[14], (short) 386, (byte) ENCODED_STRINGS[7]),
                        AnalyticsEvents.Outcome.ALTERNATE.getValue());
            }
            // stringMask & 0x3ae is 223 & 942, which is 142.
            decode((byte) ENCODED_STRINGS[25], (short) (stringMask & 0x3ae), (byte) ENCODED_STRINGS[32]);
            stepBuilder.build();
            tracker.send(stepBuilder.build());
        }
    }

    public static void trackPaymentMethod(AnalyticsEvents.PaymentMethod paymentMethod, AnalyticsAction analyticsAction) {
        if (enabled && tracker != null) {
            HitBuilders.EventBuilder builder = new AnalyticsEvents.PaymentMethodEventBuilder(appContext, paymentMethod, analyticsAction);
            byte keySeed = (byte) ENCODED_STRINGS[142];
            // Stores the payment method value, replacing any earlier one under that key.
            dimensions.put(decode(keySeed, (short) (keySeed | 0x198), (byte) ENCODED_STRINGS[60]), paymentMethod.getValue());
            byte seed = (byte) ENCODED_STRINGS[38];
            decode(seed, (short) (seed | 0xa2), (byte) ENCODED_STRINGS[20]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackError(AnalyticsEvents.ErrorType errorType, String str) {
        if (enabled) {
            branchParity = (branchIndex + 43) % 128;
            if (tracker == null) {
                return;
            }
            // The error type is stored in the map before the hit is built. str goes to
            // ErrorEventBuilder as is.
            dimensions.put(decode((byte) ENCODED_STRINGS[69], (short) 376, (byte) ENCODED_STRINGS[5]), errorType.getValue());
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ErrorEventBuilder(appContext, errorType, str);
            decode((byte) ENCODED_STRINGS[32], (short) ENCODED_STRINGS[145], (byte) ENCODED_STRINGS[77]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackInteraction(AnalyticsEvents.Interaction interaction, AnalyticsAction analyticsAction, String str) {
        if (enabled) {
            branchIndex = (branchParity + 67) % 128;
            if (tracker == null) {
                return;
            }
            // str becomes the hit's label through withLabel.
            HitBuilders.EventBuilder builder = new AnalyticsEvents.InteractionEventBuilder(appContext, interaction, analyticsAction).withLabel(str);
            decode((byte) ENCODED_STRINGS[20], (short) 305, (byte) ENCODED_STRINGS[13]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackDeviceState(AnalyticsEvents.DeviceState deviceState, AnalyticsAction analyticsAction) {
        if (enabled) {
            branchIndex = (branchParity + 103) % 128;
            if (tracker == null) {
                return;
            }
            HitBuilders.EventBuilder builder = new AnalyticsEvents.DeviceStateEventBuilder(appContext, deviceState, analyticsAction);
            byte keySeed = (byte) ENCODED_STRINGS[518];
            // Stores the device state value. The next offset, 223 & 0x3f8, is 216.
            dimensions.put(decode(keySeed, (short) (keySeed | 0x9e), (byte) ENCODED_STRINGS[7]), deviceState.getValue());
            decode((byte) ENCODED_STRINGS[25], (short) (stringMask & 0x3f8), (byte) -ENCODED_STRINGS[493]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackApiCall(AnalyticsEvents.ApiCall apiCall, int i, String str, String str2, AnalyticsAction analyticsAction) {
        if (enabled && tracker != null) {
            // The number and both strings are passed to ApiCallEventBuilder unchanged.
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ApiCallEventBuilder(appContext, apiCall, i, str, str2, analyticsAction);
            decode((byte) ENCODED_STRINGS[38], (short) 330, (byte) ENCODED_STRINGS[11]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackTiming(AnalyticsEvents.TimingCategory timingCategory, AnalyticsEvents.TimingValue timingValue) {
        if (enabled && tracker != null) {
            // Timing hits take no action argument, only a category and a value.
            HitBuilders.EventBuilder builder = new AnalyticsEvents.TimingEventBuilder(appContext, timingCategory, timingValue);
            decode((byte) ENCODED_STRINGS[39], (short) 239, (byte) ENCODED_STRINGS[38]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackButton(AnalyticsEvents.ButtonType buttonType, AnalyticsAction analyticsAction) {
        if (enabled) {
            branchIndex = (branchParity + 115) % 128;
            if (tracker == null) {
                return;
            }
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ButtonEventBuilder(appContext, buttonType, analyticsAction);
            decode((byte) ENCODED_STRINGS[77], (short) ENCODED_STRINGS[78], (byte) ENCODED_STRINGS[18]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackSetting(AnalyticsEvents.SettingValue settingValue, AnalyticsAction analyticsAction) {
        if (enabled) {
            branchParity = (branchIndex + 115) % 128;
            if (tracker == null) {
                return;
            }
            HitBuilders.EventBuilder builder = new AnalyticsEvents.SettingEventBuilder(appContext, settingValue, analyticsAction);
            byte keySeed = (byte) ENCODED_STRINGS[173];
            // Stores the setting value. The next offset, 223 & 0x16c, is 76.
            dimensions.put(decode(keySeed, (short) (keySeed | 0x10c), (byte) ENCODED_STRINGS[18]), settingValue.getValue());
            decode((byte) ENCODED_STRINGS[7], (short) (stringMask & 0x16c), (byte) ENCODED_STRINGS[17]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackConfig(AnalyticsEvents.ConfigOption configOption, AnalyticsAction analyticsAction) {
        if (enabled) {
            branchIndex = (branchParity + 121) % 128;
            if (tracker == null) {
                return;
            }
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ConfigEventBuilder(appContext, configOption, analyticsAction);
            // Stores the config option value under its decoded key, replacing any earlier one.
            dimensions.put(decode((byte) ENCODED_STRINGS[19], (short) 468, (byte) ENCODED_STRINGS[75]), configOption.getValue());
            decode((byte) ENCODED_STRINGS[74], (short) 272, (byte) ENCODED_STRINGS[18]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackLaunch(AnalyticsAction analyticsAction) {
        if (enabled && tracker != null) {
            // IGNORED actions send nothing. analyticsAction must not be null, because equals is
            // called on it.
            if (analyticsAction.equals(AnalyticsAction.IGNORED)) {
                return;
            }
            branchParity = (branchIndex + 25) % 128;
            // The profile value is read when this call runs and is reported in two ways: whether
            // AddressFieldValidator accepts it, and whether it is non-empty. A non-empty value the
            // validator rejects goes out as INVALID with value present true.
            String value = VisaCheckout2.getInstance().getProfile().getValue();
            AnalyticsEvents.Validity validity;
            if (AddressFieldValidator.isValid(value)) {
                validity = AnalyticsEvents.Validity.VALID;
            } else {
                validity = AnalyticsEvents.Validity.INVALID;
            }
            AnalyticsEvents.LaunchEventBuilder launchBuilder = new AnalyticsEvents.LaunchEventBuilder(appContext, analyticsAction).withValidity(validity);
            boolean hasValue;
            // TextUtils.isEmpty counts both null and the empty string as empty.
            if (!TextUtils.isEmpty(value)) {
                branchIndex = (branchParity + 39) % 128;
                hasValue = true;
            } else {
                hasValue = false;
            }
            HitBuilders.EventBuilder builder = launchBuilder.withValuePresent(hasValue);
            decode((byte) ENCODED_STRINGS[99], (short) ENCODED_STRINGS[66], (byte) ENCODED_STRINGS[100]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackActionToggle(AnalyticsAction analyticsAction, boolean z) {
        if (enabled && tracker != null) {
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ActionToggleEventBuilder(appContext, analyticsAction, z);
            byte seed = (byte) -ENCODED_STRINGS[493];
            decode(seed, (short) (seed | 0x15d), (byte) ENCODED_STRINGS[17]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    /**
     * HashMap put, so a repeated key replaces the earlier value. sendEventHit copies each stored
     * pair onto later hits.
     */
    public static void putDimension(String str, String str2) {
        dimensions.put(str, str2);
    }

    /**
     * Sends the startup events on the main thread as each task completes, two per task, in the order
     * written inside each task. A null context sends none of them.
     */
    private static void startBackgroundTasks(Context context) {
        if (context != null) {
            AsyncTask<Void, Void, Void> firstTask = new AsyncTask<Void, Void, Void>() {
                // The background step returns at once. The events are sent from onPostExecute.
                protected Void doInBackground(Void... params) {
                    return null;
                }

                protected void onPostExecute(Void result) {
                    // Both calls pass through their methods' enabled and tracker checks, so they
                    // send nothing if reset ran before the task finished.
                    AnalyticsTracker2.trackActionToggle(AnalyticsAction.STARTUP, false);
                    AnalyticsTracker2.trackDeviceState(AnalyticsEvents.DeviceState.DEFAULT, AnalyticsAction.STARTUP);
                }
            };
            Void[] firstParams = new Void[0];
            if (!(firstTask instanceof AsyncTask)) {
                firstTask.execute(firstParams);
            } else {
                // The task and its empty parameter array are handed to
                // AsyncTaskInstrumentation.execute, which starts it.
                AsyncTaskInstrumentation.execute((AsyncTask) firstTask, firstParams);
            }
            AsyncTask<Void, Void, Void> secondTask = new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
                    return null;
                }

                protected void onPostExecute(Void result) {
                    // trackLaunch reads the profile when this callback runs, not when initialize
                    // was called.
                    AnalyticsTracker2.trackLaunch(AnalyticsAction.STARTUP);
                    AnalyticsTracker2.trackConfig(AnalyticsEvents.ConfigOption.DEFAULT, AnalyticsAction.STARTUP);
                }
            };
            Void[] secondParams = new Void[0];
            if (!(secondTask instanceof AsyncTask)) {
                secondTask.execute(secondParams);
            } else {
                AsyncTaskInstrumentation.execute((AsyncTask) secondTask, secondParams);
            }
        }
    }

    public static void trackLinkDismissed(AnalyticsEvents.LinkTarget linkTarget, AnalyticsAction analyticsAction) {
        if (enabled && tracker != null) {
            AnalyticsEvents.LinkEventBuilder linkBuilder = new AnalyticsEvents.LinkEventBuilder(appContext, linkTarget, false, analyticsAction);
            byte seed = (byte) ENCODED_STRINGS[74];
            decode(seed, (short) (seed | 0xb0), (byte) ENCODED_STRINGS[78]);
            linkBuilder.build();
            tracker.send(linkBuilder.build());
        }
    }

    public static void trackAction(AnalyticsAction analyticsAction) {
        if (enabled) {
            branchParity = (branchIndex + 107) % 128;
            if (tracker == null) {
                return;
            }
            // Builds a hit from the action alone and sends it, with no map change.
            HitBuilders.EventBuilder builder = new AnalyticsEvents.ActionEventBuilder(appContext, analyticsAction);
            decode((byte) ENCODED_STRINGS[78], (short) 486, (byte) ENCODED_STRINGS[55]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    public static void trackActionState(AnalyticsAction analyticsAction) {
        if (enabled) {
            branchParity = (branchIndex + 39) % 128;
            if (tracker == null) {
                return;
            }
            AnalyticsEvents.ActionStateEventBuilder stateBuilder = new AnalyticsEvents.ActionStateEventBuilder(appContext, analyticsAction);
            AnalyticsEvents.Presence presence;
            // A null action is allowed here. It gives ABSENT and the same fallback label that
            // getDimension returns for a missing key. A non-null action gives PRESENT and its own
            // value as the label.
            if (analyticsAction != null) {
                branchIndex = (branchParity + 57) % 128;
                presence = AnalyticsEvents.Presence.PRESENT;
            } else {
                presence = AnalyticsEvents.Presence.ABSENT;
            }
            AnalyticsEvents.ActionStateEventBuilder presenceBuilder = stateBuilder.withPresence(presence);
            String label;
            if (analyticsAction != null) {
                branchIndex = (branchParity + 21) % 128;
                label = analyticsAction.getValue();
            } else {
                label = decode((byte) ENCODED_STRINGS[0], (short) 106, (byte) ENCODED_STRINGS[75]);
            }
            HitBuilders.EventBuilder builder = presenceBuilder.withLabel(label);
            byte seed = (byte) ENCODED_STRINGS[66];
            decode(seed, (short) (seed | 0x195), (byte) ENCODED_STRINGS[100]);
            builder.build();
            tracker.send(builder.build());
        }
    }

    /**
     * The text a hit carries for a value: an enum's lower-case name, a card's brand, or the value as
     * text.
     */
    private static String textOf(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Enum) {
            // Locale.US keeps the result the same on every device locale, e.g. SIGN_IN gives
            // sign_in.
            return ((Enum<?>) value).name().toLowerCase(Locale.US);
        }
        if (value instanceof SavedCard) {
            SavedCard card = (SavedCard) value;
            // A card without a payment type falls back to its id.
            return card.getPaymentType() == null ? card.getId() : card.getPaymentType().getCardBrand();
        }
        // Other values use String.valueOf, so the int 404 gives "404" and true gives "true".
        return String.valueOf(value);
    }

    /**
     * Sends one event hit, when analytics is on and the tracker exists. The dimensions collected so
     * far go with it.
     */
    private static void sendEventHit(Object category, Object action, String label) {
        if (enabled && tracker != null) {
            // Category and action go through textOf, so a null action stays null in the
            // EventBuilder.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(textOf(category), textOf(action));
            if (label != null) {
                builder.setLabel(label);
            }
            // Every stored pair is set on the hit, with its key as the parameter name, in HashMap
            // order. The map is only read, so the same pairs go out again with each later hit.
            for (java.util.Map.Entry<String, String> entry : dimensions.entrySet()) {
                builder.set(entry.getKey(), entry.getValue());
            }
            tracker.send(builder.build());
        }
    }

    /**
     * Puts single spaces between the parts' texts. A null part adds the word null, since appending
     * a null String writes it. An empty first text adds no space, so join("", "x") gives "x".
     * join(404, "timeout", null) gives "404 timeout null".
     */
    private static String join(Object... parts) {
        StringBuilder label = new StringBuilder();
        for (Object part : parts) {
            if (label.length() > 0) {
                label.append(' ');
            }
            label.append(textOf(part));
        }
        return label.toString();
    }

    /**
     * Maps what a screen shows to the action name its hits use.
     */
    public static final class ActionMapper {
        private ActionMapper() {
        }

        public static String map(Object subject) {
            return textOf(subject);
        }

        public static String forCountry(Object country) {
            return textOf(country);
        }
    }

    /**
     * getName returns the same text as getValue, e.g. CARD_FORM gives card_form.
     */
    public enum Category {
        LOCALE, CARD_FORM;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }

        public String getName() {
            return getValue();
        }
    }

    /**
     * SOURCE gives source.
     */
    public enum Param {
        SOURCE;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }

    /**
     * SIGN_IN gives sign_in.
     */
    public enum Screen {
        SIGN_IN;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    /**
     * DEFAULT gives default.
     */
    public enum Source {
        DEFAULT;

        public String getValue() {
            return name().toLowerCase(Locale.US);
        }
    }

    /**
     * Stores a value that goes with every later hit.
     */
    public static void putParam(Object key, String value) {
        // The key goes through textOf, so Param.SOURCE is stored as source and a null key is
        // stored as HashMap's null key.
        dimensions.put(textOf(key), value);
    }

    /**
     * Stores the pair the same way putParam does.
     */
    public static void setProperty(Object property, String value) {
        dimensions.put(textOf(property), value);
    }

    /**
     * Drops the tracker and the stored values, as at the end of the SDK's use.
     */
    public static void clearTracker() {
        tracker = null;
        // enabled is left unchanged, so a later initialize rebuilds the tracker, starting with an
        // empty map.
        dimensions.clear();
    }

    /**
     * The category is the text of AnalyticsAction.SCREEN, and the page becomes the action.
     */
    public static void trackPage(AnalyticsAction page) {
        sendEventHit(AnalyticsAction.SCREEN, page, null);
    }

    public static void sendHit(Object event, Object screen) {
        sendEventHit(event, screen, null);
    }

    public static void sendEvent(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    /**
     * action becomes the category, the EventBuilder action is null, and label is set only when
     * non-null. The context is not passed on. track and trackAction with the same parameters send
     * the same hit.
     */
    public static void sendEvent(Context context, String action, String label) {
        sendEventHit(action, null, label);
    }

    public static void trackEvent(Object event, Object screenOrDetail) {
        sendEventHit(event, screenOrDetail, null);
    }

    public static void track(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void track(Context context, String action, String label) {
        sendEventHit(action, null, label);
    }

    public static void trackAction(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void trackAction(Context context, String action, String label) {
        sendEventHit(action, null, label);
    }

    /**
     * The order is swapped: screenName becomes the category and action becomes the action.
     */
    public static void trackScreen(Context context, String action, String screenName) {
        sendEventHit(screenName, action, null);
    }

    public static void sendCheckoutHit(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void sendSocialHit(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void sendScreenHit(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void sendConsentHit(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void sendConsentHitWithFlag(Object event, AnalyticsAction screen, boolean flag) {
        // The flag is sent as the label text true or false.
        sendEventHit(event, screen, String.valueOf(flag));
    }

    public static void sendItemHit(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void sendActionHit(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    public static void sendUserHit(Object event, AnalyticsAction screen) {
        sendEventHit(event, screen, null);
    }

    /**
     * The casts select the private Object, Object overload. Without them this call would resolve
     * back to itself and recurse.
     */
    public static void sendEventHit(Object event, AnalyticsAction screen, String label) {
        sendEventHit((Object) event, (Object) screen, label);
    }

    public static void sendOptionHit(Object event, AnalyticsAction screen, boolean first, boolean second) {
        // The two flags form the label, so true and false give "true false".
        sendEventHit(event, screen, join(first, second));
    }

    public static void sendTransactionHit(Object event, AnalyticsAction screen, boolean first, boolean second) {
        // Same label rule as sendOptionHit.
        sendEventHit(event, screen, join(first, second));
    }

    public static void sendEcommerceHit(AnalyticsAction screen) {
        // The category is always the text of AnalyticsAction.SESSION_EXPIRED, and the argument
        // becomes the action.
        sendEventHit(AnalyticsAction.SESSION_EXPIRED, screen, null);
    }

    public static void sendAppHit(Object authType, AnalyticsAction screen) {
        sendEventHit(authType, screen, null);
    }

    /**
     * Like sendAppHit, without the advertising id.
     */
    public static void sendAppHitWithoutAdId(Object authType, AnalyticsAction screen) {
        if (tracker != null) {
            // Collection is turned back on afterwards whatever its earlier state was, so later
            // hits carry the advertising id.
            tracker.enableAdvertisingIdCollection(false);
        }
        sendEventHit(authType, screen, null);
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
        }
    }

    public static void trackSuccess(Object flow, AnalyticsAction screen) {
        // The label is the fixed word success. trackFailure uses failure.
        sendEventHit(flow, screen, "success");
    }

    public static void trackFailure(Object flow, AnalyticsAction screen) {
        sendEventHit(flow, screen, "failure");
    }

    public static void sendCustomHit(Object event, String value) {
        // value becomes the label, and the hit has no action.
        sendEventHit(event, null, value);
    }

    public static void sendAuthHit(Object event, Object code, Object description, Object message, String authType) {
        // authType becomes the action, and the label joins code, description and message, e.g.
        // "401 denied expired".
        sendEventHit(event, authType, join(code, description, message));
    }

    public static void sendErrorHit(Object event, int code, String description, String message, Object detail) {
        // detail becomes the action, and the label joins the code with both strings, e.g. 500,
        // "Server", "down" gives "500 Server down".
        sendEventHit(event, detail, join(code, description, message));
    }

    public static void sendTimingHit(Object timing, int code, String description, String message, Object detail) {
        // Builds the same hit as sendErrorHit, with timing as the category.
        sendEventHit(timing, detail, join(code, description, message));
    }

    public static void sendExceptionHit(Object category, int code, String description, String message, AnalyticsAction screen) {
        // Same label as sendErrorHit, with the screen as the action.
        sendEventHit(category, screen, join(code, description, message));
    }

    public static void trackError(Object source, Object code, Object message, Object detail, String authType) {
        // Sends through sendEventHit and stores nothing in the map. The label order is code,
        // message, detail, and authType is the action.
        sendEventHit(source, authType, join(code, message, detail));
    }
}
