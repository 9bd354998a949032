/*
 * Sets up and drives a Visa checkout flow through one shared library instance. Either `getLibrary`
 * overload checks its arguments, keeps a weak reference to the caller's context and creates the
 * singleton; creating it registers the singleton as a sticky `EventBus` subscriber. The
 * custom-view overload also stores the merchant's button and records analytics. The two `onEvent`
 * handlers then enable or disable that button as address and empty-model events arrive.
 * `checkoutWithPayment` stores the payment info and starts `VisaMcomActivity` from the saved
 * context. `cleanup` releases the shared state when the button leaves its window. Message text is
 * rebuilt at run time from a byte table by `decodeString`.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.VisaEnvironmentConfig;
import com.pelvinex.internal.AnalyticsEvents;
import com.pelvinex.internal.AnalyticsTracker2;
import com.pelvinex.internal.AddressModel;
import com.pelvinex.internal.AppConfig2;
import com.pelvinex.internal.CardArtCache;
import com.pelvinex.internal.CheckoutSupport;
import com.pelvinex.internal.EmptyModel2;
import com.pelvinex.internal.RememberedDataStore;
import com.pelvinex.internal.RequestDispatcher;
import com.pelvinex.internal.AnalyticsAction;
import com.pelvinex.internal.SessionStore;
import com.pelvinex.internal.VisaCheckoutManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Every field below is static, so all callers share one instance, one custom button and one table;
 * two `getLibrary` calls overwrite each other's context and view.
 */
public final class VisaMcomLibrary extends VisaLibrary<VisaPaymentInfo> {

    private static final String TAG = VisaMcomLibrary.class.getSimpleName();
    /**
     * Set by `getMcomInstance`, and reassigned by each `getLibrary` to the object the base class
     * returns.
     */
    private static VisaMcomLibrary instance;
    /**
     * Set to true once a custom view is supplied; `cleanup` does not reset it.
     */
    private static boolean fromCustomView = false;
    private static View customView;
    private static final String VISITOR_ID = "VCO_ANDROID_%s";
    private static int stateCounter = 0;
    private static int stateIndex = 1;
    /**
     * Table walked by `decodeString`; every entry is a step between two consecutive output
     * characters.
     */
    private static final byte[] encodedData = {
            21, 22, 90, 4, -20, -11, 9, -12, 4, -4, 81, -42, 4, 35, -56, -18, 2, -10, 77, -68, -13, -1, 3, 1, 3,
            -15, 82, -38, -42, 12, -2, -11, 6, 0, 41, -1, -25, -14, 14, -6, 6, -14, -7, 83, -34, -16, 6, 40, -76,
            5, -21, 80, -70, 11, -14, 9, 2, -20, 4, -4, -8, 79, 8, -78, 3, -11, -1, 9, -6, 6, 70, -74, -6, 77,
            -55, -20, -11, 17, 27, -42, -9, 12, -10, 2, 0, 0, 7, -10, -7, 48, -45, 0, 7, -4, 1, -38, 4, -12, 83,
            -71, 4, -9, -4, 6, 0, 55, 11, -88, 13, -4, -1, 75, -83, 12, -16, 1, -8, 88, -77, 10, -20, 14, -14,
            67, -1, -45, 0, -7, 14, -20, 3, 83, -68, 1, -14, -1, -2, -6, 83, -67, -4, 68, -79, -8, 8, -1, -31,
            -14, 70, -78, 83, -84, -2, 18, -18, -3, 83, -72, 1, -16, 39, -30, 6, -17, 16, -18, -8, 88, -88, 13,
            -12, 11, 71, -87, 12, 3, -19, 86, -66, -19, 82, -79, -8, 8, -1, -20, 3, -19, 86, -68, 1, -14, -1, -2,
            -6, 83, -67, -4, 68, -79, -8, 8, -1, -32, 77, -74, -6, 4, -12, 83, -71, 4, -9, -4, 6, 0, 55, 11, -77,
            -4, 11, -9, 1, -6, 6, 70, -80, -4, 81, -69, -6, -11, 17, -2, -11, 2, -6, 6, 70, -67, -20, 0, -1, 4, 0,
            47, -32, 77, -74, -6, 4, -12, 83, -68, -13, 1, -4, 3, 6, -16, 14, 56, 11, -81, -3, 2, 11, -3, -1, 0,
            -6, -6, 6, 40, 18, -13, -17, 29, -14, 9, -15, 2, 5, 4, -28, 57, -79, 14, -8, 42, -74, -6, 4, -12, 83,
            -66, -12, -7, 12, 3, -4, -22, 88, -84, -2, 18, -18, -3, 14, 0, -20, -11, 17, 27, -42, -9, 12, -10,
            2, 0, 0, 7, -10, -7, 48, -45, 0, 7, -4, 1, 70, -68, 1, -14, -1, -2, -6, 83, -67, -4, 68, -79, -8, 8,
            -1, -7, -4, -9, 23, 10, -38, 8, 10, -25, -14, 14, -6, 6, -14, -7, 83, -49, -18, -25, 11, 7, -10, -7,
            83, -43, -10, 3, 0, 19, -1
    };
    /**
     * Used only as the base of one key offset in the custom-view `getLibrary`.
     */
    private static final int seed = 137;

    private VisaMcomLibrary() {
        // Sticky registration also delivers the most recently posted `EmptyModel2` or
        // `AddressModel` right away, so the button state can be updated before any new event is
        // posted.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected final Intent getPaymentIntent() {
        final Intent intent = new Intent(getContext(), VisaMcomActivity.class);
        // With `CLEAR_TOP`, an existing `VisaMcomActivity` in the task is reused and the
        // activities above it are finished, so a second launch does not stack another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Releases the custom view, the event bus registration and the activity context.
     */
    public static void cleanup() {
        customView = null;
        // The check avoids unregistering when `instance` was never registered or has already been
        // unregistered.
        if(EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
        mActivityContext = null;
    }

    public final void onEvent(EmptyModel2 paymentInfo) {
        // This acts only for a merchant-supplied button while the request code is `STATUS_CLOSED`,
        // the value `getLibrary` sets; otherwise the event is ignored.
        if(!isFromCustomView() || CheckoutConfig.getRequestCode() != CheckoutConfig.STATUS_CLOSED)
            return;
        decodeString((short) 242, (byte) -encodedData[146], (byte) encodedData[348]);
        // These calls reverse the disabling done in the `AddressModel` handler, and they restore
        // the accessibility label from the library's string resource.
        customView.setWillNotDraw(false);
        customView.setEnabled(true);
        customView.setClickable(true);
        customView.setContentDescription(mContext.get().getResources()
                .getString(R.string.com_pelvinex_checkout_acc_visa_checkout_button));
    }

    public final void onEvent(AddressModel addressModel) {
        // Like the other handler, this applies only while the request code is `STATUS_CLOSED`.
        if(CheckoutConfig.getRequestCode() != CheckoutConfig.STATUS_CLOSED)
            return;
        // A non-secondary address turns the custom button off until an `EmptyModel2` event turns
        // it back on; without a custom view, nothing changes.
        if(!addressModel.secondary) {
            decodeString((short) 199, (byte) encodedData[164], (byte) encodedData[348]);
            if(!isFromCustomView()) {
                return;
            }
            customView.setEnabled(false);
            customView.setClickable(false);
        } else {
            decodeString((short) (encodedData[2] + 1), (byte) encodedData[277], (byte) encodedData[277]);
        }
    }

    public static Drawable fetchCardArtImage(Context context) {
        return CardArtCache.getDefaultCardArt(context);
    }

    public static VisaMcomLibrary getLibrary(@NonNull Context context, @NonNull VisaEnvironmentConfig visaEnvironmentConfig) throws IllegalArgumentException, NullPointerException {
        // Validation runs first, so a bad config throws before the context or instance is stored.
        validateVisaEnvironmentConfig(context, visaEnvironmentConfig, null, false);
        mActivityContext = new WeakReference<>(context);
        instance = (VisaMcomLibrary) VisaLibrary.getLibrary(getMcomInstance(), context.getApplicationContext(), visaEnvironmentConfig);
        // The manager is initialized with the application context only if it already reports being
        // configured.
        if (!VisaCheckoutManager.getInstance().isConfigured()) {
            decodeString((short) 283, (byte) (encodedData[13] + 1), (byte) encodedData[373]);
        } else
            VisaCheckoutManager.getInstance().initialize(context.getApplicationContext(), visaEnvironmentConfig);
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static VisaMcomLibrary getLibrary(@NonNull Context context, @NonNull VisaEnvironmentConfig visaEnvironmentConfig, View customView) throws IllegalArgumentException, NullPointerException {
        // With `isCustomButton` true, a null `customView` throws here, before any state is
        // changed.
        validateVisaEnvironmentConfig(context, visaEnvironmentConfig, customView, true);
        mActivityContext = new WeakReference<>(context);
        instance = (VisaMcomLibrary) VisaLibrary.getLibrary(getMcomInstance(), context.getApplicationContext(), visaEnvironmentConfig);
        if(customView == null) {
            decodeString((short) (seed + 5), (byte) -encodedData[4], (byte) encodedData[13]);
            VisaCheckoutManager.getInstance().postSessionState(false, false);
        } else {
            fromCustomView = true;
            VisaMcomLibrary.customView = customView;
        }
        // This puts the request code in the state that the `onEvent` handlers and the
        // started/clicked analytics in `checkoutWithPayment` wait for.
        CheckoutConfig.setRequestCode(CheckoutConfig.STATUS_CLOSED);
        AnalyticsTracker2.putParam(decodeString((short) 341, 51, (byte) encodedData[33]),
                AnalyticsEvents.ButtonType.CUSTOM.getValue());
        if (!VisaCheckoutManager.getInstance().isConfigured()) {
            decodeString((short) 283, (byte) (encodedData[13] + 1), (byte) encodedData[373]);
        } else
            VisaCheckoutManager.getInstance().initialize(context.getApplicationContext(), visaEnvironmentConfig);
        AnalyticsTracker2.trackEvent(AnalyticsEvents.LibraryEvent.INITIALIZED, AnalyticsAction.MERCHANT);
        AnalyticsTracker2.trackEvent(AnalyticsEvents.ButtonType.CUSTOM, AnalyticsAction.MERCHANT);

        // When the button is detached, `cleanup` drops the view, the bus registration and the
        // activity context, and the support context is cleared, so a detached button holds no
        // references.
        VisaMcomLibrary.customView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public final void onViewDetachedFromWindow(View v) {
                cleanup();
                VisaCheckoutManager.getInstance();
                CheckoutSupport.setContext((Context) null);
            }

            @Override
            public final void onViewAttachedToWindow(View v) {
            }
        });
        return instance;
    }

    /**
     * This is lazy creation under the class lock; the constructor, and so the sticky registration,
     * runs only once while `instance` is non-null.
     */
    private static synchronized VisaMcomLibrary getMcomInstance() {
        if (instance == null) {
            instance = new VisaMcomLibrary();
        }

        return instance;
    }

    public static boolean isFromCustomView() {
        return fromCustomView;
    }

    /**
     * This builds the visitor id sent with the visit analytics event, together with the payment
     * info serialized to JSON.
     */
    private void sendVisitIdGAEventPerSession(VisaPaymentInfo visaPaymentInfo) {
        Gson gson = new Gson();
        String paymentInfo = GsonInstrumentation.toJson(gson, visaPaymentInfo);
        String visitorId;
        decodeString((short) 349, 37, (byte) -encodedData[36]);
        // With remember-me on, an id is made once from the formatted refresh token and stored,
        // then reused later. With it off, a new id is formatted on every call and never stored.
        if(RememberedDataStore.getInstance().isRememberMeEnabled()) {
            if(TextUtils.isEmpty(RememberedDataStore.getInstance().getVisitorId())) {
                visitorId = String.format(decodeString((short) 270, (byte) (encodedData[245] - 1), (byte) encodedData[164]),
                        SessionStore.getRefreshToken());
                RememberedDataStore.getInstance().setVisitorId(visitorId);

            } else {
                visitorId = RememberedDataStore.getInstance().getVisitorId();
                decodeString((short) encodedData[33], (byte) encodedData[78], (byte) encodedData[164]);
            }
        } else {
            visitorId = String.format(decodeString((short) 270, (byte) (encodedData[245] - 1), (byte) encodedData[164]),
                    SessionStore.getRefreshToken());
        }

        AnalyticsTracker2.trackEvent(AnalyticsEvents.VisitEvent.VISIT_ID, new AnalyticsEvents.VisitInfo(visitorId, paymentInfo));
    }

    @Override
    public final synchronized void checkoutWithPayment(VisaPaymentInfo request, int checkoutRequestCode) {
        // Payment info is stored and prepared before the launch, so the activity can read it when
        // it starts.
        setPaymentInfo(request);
        RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep()
                .with(AnalyticsBuilder.Category.CHECKOUT)
                .with(AnalyticsBuilder.Action.LAUNCH)
                .with(AnalyticsBuilder.Label.PAYMENT)
                .with(AnalyticsAction.MERCHANT)));
        // The launch and the visit event happen only if the weak activity context still refers to
        // something. That context must be an `Activity`, since it is cast for
        // `startActivityForResult`.
        if(mActivityContext != null && mActivityContext.get() != null) {
            ((Activity) mActivityContext.get()).startActivityForResult(getPaymentIntent(), checkoutRequestCode);
            sendVisitIdGAEventPerSession(request);
        }
        // These analytics fire based only on the request code, even when no activity was launched.
        if(CheckoutConfig.getRequestCode() == CheckoutConfig.STATUS_CLOSED) {
            AnalyticsTracker2.trackEvent(AnalyticsEvents.CheckoutEvent.STARTED, AnalyticsAction.MERCHANT);
            AnalyticsTracker2.trackEvent(AnalyticsEvents.ButtonEvent.CLICKED, AnalyticsAction.MERCHANT);
        }
    }

    @Override
    public final synchronized void setCustomizationURL(String customizationURL) {
        AppConfig2.getInstance().setCustomizationUrl(customizationURL);
    }

    @Override
    public final synchronized void setPaymentInfo(VisaPaymentInfo paymentInfo) {
        // A payment with a non-empty reference call id has enrollment turned off on its merchant
        // info.
        if(paymentInfo != null && paymentInfo.getVisaMerchantInfo() != null
                && !TextUtils.isEmpty(paymentInfo.getReferenceCallId())) {
            paymentInfo.getVisaMerchantInfo().setAllowEnrollment(false);
        }
        // The manager is re-initialized with the stored config only when it reports being ready
        // for checkout. Both branches then prepare the purchase request and pass the info to the
        // base class.
        if (!VisaCheckoutManager.getInstance().isReadyForCheckout()) {
            decodeString((short) 283, (byte) (encodedData[13] + 1), (byte) encodedData[373]);
            populatePurchaseRequest(paymentInfo);
            super.setPaymentInfo(paymentInfo);
        } else {
            VisaCheckoutManager.getInstance().initialize(getContext(), CheckoutConfig.getConfig());
            populatePurchaseRequest(paymentInfo);
            super.setPaymentInfo(paymentInfo);
        }
    }

    private static void validateVisaEnvironmentConfig(Context context, VisaEnvironmentConfig visaEnvironmentConfig, View customView, boolean isCustomButton) throws IllegalArgumentException, NullPointerException {
        // The checks run in a fixed order: config null, context null, custom view null (only for
        // the custom-button path), then an empty merchant API key. The first three throw
        // `NullPointerException` and the last throws `IllegalArgumentException`.
        if(visaEnvironmentConfig == null) {
            throw new NullPointerException(decodeString((short) 306, (byte) (encodedData[348] + 1), (byte) encodedData[164]));
        }
        if(context == null) {
            throw new NullPointerException(decodeString((short) 121, (byte) -encodedData[27], (byte) encodedData[13]));
        }
        if(isCustomButton && customView == null) {
            throw new NullPointerException(decodeString((short) 181, (byte) encodedData[34], (byte) encodedData[164]));
        }
        if(visaEnvironmentConfig != null && TextUtils.isEmpty(visaEnvironmentConfig.getMerchantApiKey())) {
            throw new IllegalArgumentException(decodeString((short) -encodedData[203], (byte) encodedData[33], (byte) -encodedData[36]));
        }
    }

    /**
     * Rebuilds a string from the encoded table: the first character comes from the last argument
     * and every next one is derived from the previous one and the next table entry.
     */
    private static String decodeString(short key, int length, int xorKey) {
        // `key + 4` is the first table index read. The output is `60 - length` bytes long; for
        // example, `length` 51 gives 9 bytes, which read table entries `key + 4` through `key +
        // 11`. The start must leave that many entries inside the table.
        int data = key + 4;
        int size = 60 - length;
        int current = 102 - xorKey;
        byte[] decoded = new byte[size];
        for (int index = 0; ; ++index) {
            // Each later byte equals the previous one minus the table entry minus one; the value
            // wraps when cast to `byte`.
            decoded[index] = (byte) current;
            if (index == size - 1) {
                // The high-byte `String` constructor with 0 maps each byte to the character `b &
                // 0xff`. `intern` returns the shared pooled copy, so equal results are the same
                // object.
                return new String(decoded, 0).intern();
            }
            int prevKey = encodedData[data];
            stateIndex = (stateCounter + 47) % 128;
            current = current - prevKey - 1;
            ++data;
        }
    }
}
