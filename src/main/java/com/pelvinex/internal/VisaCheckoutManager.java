/*
 * Sets up a payment checkout and routes its screens, using sticky EventBus events as shared state
 * between the setup call, an asynchronous merchant-status request and later readiness checks.
 * initialize checks its arguments, picks the services config and builds a refresh token from the
 * device, then requests merchant status and returns. MerchantStatusCallback later records the
 * result: postSessionState posts an AddressModel, or scheduleRetry posts an EmptyModel2 once
 * retryCount reaches two. It also stores merchant branding and sends the banner URL to
 * onEventAsync. A sticky BaseModel marks setup in progress; initialize, isConfigured and
 * isReadyForCheckout all read it. Separately, handleAction turns the session's current action into
 * one AppBus event.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.utils.AppConfigLoader;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.StringConstants;
import com.pelvinex.checkout.utils.VisaEnvironmentConfig;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Event handlers here (onEvent, onEventAsync) run only on the instance that getInstance has
 * registered with the default EventBus.
 */
public class VisaCheckoutManager extends CheckoutSupport {
    /**
     * Replaced by getInstance whenever it is null or is no longer registered on the default
     * EventBus.
     */
    private static VisaCheckoutManager instance;
    /**
     * Byte table read by the outer decodeString: each string is a start value followed by a run of
     * deltas. Its position and length come from keys, many of which are taken from entries in this
     * same table.
     */
    private static final byte[] encodedData = {56, -116, -4, 110, 11, 9, 12, -10, 6, -6, -70, 71, 10, 4, -81, 80, 6,
            -11, -2, 14, -81, 68, -1, 12, 1, 8, -82, 85, -4, -78, 84, 3, -17, 1, 3, 1, 0, -55, -11, 84, 2, -18, 20, 2,
            -1, -82, 27, -25, -14, 8, -42, 84, 2, -18, 18, 3, -83, 70, 18, -16, 10, 7, -83, 71, 10, 7, -6, -9, -55,
            -11, 79, 2, 6, -83, 74, 6, -4, 12, -10, 6, -6, -70, 66, 7, -5, 9, 6, 74, 11, -82, 79, 2, 6, -83, 84, 3, -4,
            1, 0, 4, 3, -14, 0, -67, 67, 24, -88, 55, 20, 11, -17, -64, 36, 38, -2, -1, 9, 5, 7, 0, -69, -13, 46, 29,
            6, -77, 84, 3, -4, 1, 0, 4, 3, -14, 0, -67, 34, 46, -9, 15, -2, -5, -4, -67, 52, -14, 8, -42, 87, -16, 14,
            2, -9, 7, 0, -77, 74, 11, -82, 38, -4, 12, -83, 66, 12, 7, -12, -3, 4, 22, -88, 84, 2, -18, 18, 3, -14, 0,
            45, 7, -8, -7, 11, -70, 78, -83, 83, -12, 16, -1, -8, -3, 18, -16, -68, 73, -2, -3, 4, 2, 14, -81, 74, 5,
            -11, 7, -1, -68, 71, 13, -2, -1, -76, 54, -2, -5, -43, 27, -25, 34, 6, -83, 70, 10, 2, 7, -13, 2, -71, 74,
            6, -7, 10, -78, 85, -4, -78, 84, 2, -18, 18, 3, -83, 52, -14, 8, -42, 74, 6, -4, 12, 70, 20, -20, 3, 12, 5,
            -10, 7, 0, -77, 27, -25, 40, 12, -6, -11, 16, -79, 83, -12, -1, 3, 5, 14, -16, 0, -67, 71, 10, 4, -81, 54,
            -2, -5, -43, 27, -25, 19, 16, 1, -10, 6, -6, -70, 81, -14, 19, 1, -13, 0, -67, 74, 6, -77, 68, 13, 0, -7, 4,
            -1, -70, 30, -28, 14, -9, 15, -2, -5, -4, -4, 11, -4, 25, 14, -14, 6, -6, 14, 7, -83, 34, 16, -6, -40, 76,
            -5, 21, -88, 74, 11, -82, 79, 8, -8, 1, -63, -11, 71, 0, 16, -16, 6, 2, 6, -6, -70, 71, 13, -2, -1, -76,
            81, 3, -2, 2, -10, 14, 3, -10, -3, 15, -82, 71, 10, 4, -81, 79, 2, 0, -64, 68, 3, -2, -10, -53, 1, 1, 3,
            -2, -10, 18, -17, 18, -10, 7, 0, 21, 14, -9, -2, 20, -4, 4, 8, -88, 81, -14, 18, -16, 13, 7, -82, 78, -3,
            11, 1, -9, 6, -6, -70, 71, 10, 4, -81, 74, 6, -4, 12, -10, -7, 12, -2, 18, -20, -17, 18, 8, -14, 8, -42,
            71, -4, 9, 4, -75, 70, 18, -16, 10, 7, -83, 83, -12, -3, 3, 6, -2, 0, -53, 1, 3, 14, -9, 15, -2, -5, -4,
            -53, 67, -1, -6, 34, 18, -12, -5, 3, -61, 77, -82, 34, 46, -9, 15, -2, -5, -4, -67, 52, -14, 8, -42, 87,
            -16, 14, 2, -9, 7, 0, -77, -14, 8, -42, 42, 38, -4, 12, -83, 84, 3, -17, 1, 3, 15, 1, -82, 2, 31, 14, -77,
            79, 2, 6, -83, 74, 6, -4, 12, -10, -7, 12, -2, 18, -20, -68, 52, -14, 8, -42, 88, -13, 12, -11, -71, 55,
            20, 11, -17, -27, 42, 9, -12, 10, -2, 0, 0, -7, 10, 7, -48, 45, 0, -7, 4, -1, -70, 80, 4, -81, 36, 45, 0,
            7, -14, 20, -3, -83, 66, 19, -82, 47, 40, -8, 1, 50, 0, -40, 50, -16, 10, 7, -83, 27, -25, 53, 21, 6, -25,
            35, -17, 1, 3, 15, 1, -45, 50, -16, 10, 7, 34, -18, 18, 3, -10, 6, -6, -70, 84, -14, 8, -74, 74, 6, -4, 12,
            -69, 1, 1, -14, 8, -42, 68, 13, -1, 4, -3, -6, 16, -14, -68, 70, 18, -16, 10, 7, -83, 71, 10, 7, -6, -9,
            -55, -11, 79, 2, 6, -83, 74, 6, -4, 12, -10, 6, -6, -70, 66, 7, -5, 9, 6, 34, 2, -4, 21, -8, 9, -10, 6, -6,
            -70, 85, -4, -78, 68, 13, 0, -7, 4, -1, -70, 30, -28};
    /**
     * Computed once when the class loads, then appended to every banner URL in
     * MerchantStatusCallback.success before it is posted.
     */
    public static String suffixString = decodeString((byte) -encodedData[346], (byte) -encodedData[477], (short) 209);
    static final String TAG = VisaCheckoutManager.class.getSimpleName();
    /**
     * Incremented by MerchantStatusCallback and checked by scheduleRetry; postSessionState and
     * unregisterAll set it back to 0. volatile makes each write visible to other threads.
     */
    public static volatile int retryCount = 0;

    public static void handleAction() {
        CheckoutSession2 session = CheckoutSession2.getInstance();
        // At most one event is posted per call; an action with no case (default) posts nothing.
        switch (session.getAction()) {
            case FORGOT:
                AppBus.bus.post(new StatusEvent(RememberedDataStore.getRememberedUsername(), false));
                break;
            case SIGNIN:
                // Credentials already entered (non-empty email or non-empty password)
                // short-circuit to EmptyEvent. Null credentials, or both fields empty, fall
                // through to the routing below.
                if (session.getCredentials() != null
                        && (!TextUtils.isEmpty(session.getCredentials().getEmailAddress())
                        || !TextUtils.isEmpty(session.getCredentials().getPassword()))) {
                    AppBus.bus.post(new EmptyEvent());
                    return;
                }
                // A known account with the unremembered flag goes to sign-in. Otherwise the
                // merchant info of the current checkout (not this session object) decides between
                // enrollment and sign-in.
                if (session.getAccount() != null && RememberedDataStore.hasUnrememberedFlag()) {
                    AppBus.bus.post(new SignInEvent());
                } else if (CheckoutSession2.getCurrentCheckout().getVisaMerchantInfo().isAllowEnrollment()) {
                    AppBus.bus.post(new EnrollmentEvent());
                } else {
                    AppBus.bus.post(new SignInEvent());
                }
                break;
            case ADDPI: {
                CheckoutSession2 current = CheckoutSession2.getInstance();
                // Only a card list that exists and has zero entries counts as empty. A null list
                // takes the non-empty path, so the flag is stored as false.
                if (current.getIntentWrapper().getCardList() != null
                        && current.getIntentWrapper().getCardList().size() == 0) {
                    current.setCardListEmpty(true);
                    AppBus.bus.post(new BooleanHolder(true));
                    return;
                }
                current.setCardListEmpty(false);
                AppBus.bus.post(new BooleanHolder(false));
                break;
            }
            case ADDSA:
                AppBus.bus.post(new AddShippingAddressEvent());
                break;
            case RNC:
                // Same entered-credentials guard as SIGNIN: typed input yields EmptyEvent instead
                // of RncEvent.
                if (session.getCredentials() != null
                        && (!TextUtils.isEmpty(session.getCredentials().getEmailAddress())
                        || !TextUtils.isEmpty(session.getCredentials().getPassword()))) {
                    AppBus.bus.post(new EmptyEvent());
                    return;
                }
                AppBus.bus.post(new RncEvent());
                break;
            case CHALLENGE:
                AppBus.bus.post(new ChallengeEvent(null));
                break;
            case CHALLENGE_INDEX: {
                String rememberedUsername = RememberedDataStore.getRememberedUsername();
                AppBus.bus.post(new ChallengeIndexRequest(ChallengeIndexRequest.ChallengeIndexType.DEFAULT,
                        rememberedUsername));
                break;
            }
            case CHALLENGE_OTP: {
                OtpChallengeEvent otpChallengeEvent = new OtpChallengeEvent();
                otpChallengeEvent.setUsername(RememberedDataStore.getRememberedUsername());
                AppBus.bus.post(otpChallengeEvent);
                break;
            }
            case TERMS: {
                AuthResponse authResponse = AuthTracker.getInstance().getAuthResponse();
                // A null terms list is replaced by an empty list stored back on the auth response,
                // so the wrapper never holds null and later readers see that same list.
                // getAuthResponse must not return null here, or this line throws.
                if (authResponse.tncEntryInfo == null) {
                    authResponse.tncEntryInfo = new ArrayList<>();
                }
                List<ServiceEntry> list = authResponse.tncEntryInfo;
                EntryListWrapper entryListWrapper = new EntryListWrapper(list);
                AppBus.bus.post(entryListWrapper);
                break;
            }
            case SIGNINMODEL: {
                IntentCreateWrapper intentWrapper = session.getIntentWrapper();
                // Any existing payment instrument leads to ADD_CARD. Otherwise ADD_ADDRESS is used
                // when the checkout uses a shipping address, else ADD_CARD.
                // getIntentCreateResponse must be non-null when the wrapper is present.
                if (intentWrapper != null && intentWrapper.getIntentCreateResponse().getPaymentInstrument() != null
                        && intentWrapper.getIntentCreateResponse().getPaymentInstrument().size() > 0) {
                    AppBus.bus.post(new ModeHolder(Screen.ADD_CARD));
                    return;
                }
                if (CheckoutSession2.getCurrentCheckout().isUsingShippingAddress()) {
                    AppBus.bus.post(new ModeHolder(Screen.ADD_ADDRESS));
                    break;
                }
                AppBus.bus.post(new ModeHolder(Screen.ADD_CARD));
                break;
            }
            default:
                break;
        }
    }

    /**
     * synchronized on the instance, so two initialize calls on it cannot interleave. The steps run
     * in order: validate, refuse while a setup is pending, clear old outcomes, mark in progress,
     * configure, request merchant status.
     */
    public final synchronized void initialize(Context context, VisaEnvironmentConfig config) {
        // Throws before any state is touched, so a bad call leaves earlier setup untouched.
        if (config == null || context == null) {
            decodeString((byte) encodedData[178], (byte) encodedData[517], (short) 273);
            throw new IllegalArgumentException(
                    decodeString((byte) encodedData[598], (byte) encodedData[117], (short) 153));
        }
        // A sticky BaseModel means an earlier initialize is still waiting for its merchant
        // outcome. This call returns without starting a second request.
        if (EventBus.getDefault().getStickyEvent(BaseModel.class) != null) {
            byte b = (byte) (encodedData[503] - 1);
            byte b2 = (byte) encodedData[594];
            decodeString(b, b2, (short) (b2 | 0x1ca));
            return;
        }
        // Clears outcomes from earlier runs. This is needed because postSessionState only posts an
        // AddressModel when none is sticky, and isReadyForCheckout fails while an EmptyModel2
        // remains.
        EventBus.getDefault().removeStickyEvent(EmptyModel2.class);
        EventBus.getDefault().removeStickyEvent(AddressModel.class);
        decodeString((byte) (encodedData[144] - 1), (byte) encodedData[594], (short) -encodedData[477]);
        BaseModel baseModel = new BaseModel();
        baseModel.context = context;
        // Posted before the request goes out, so isConfigured reports false until the callback
        // removes it through postSessionState or scheduleRetry.
        EventBus.getDefault().postSticky(baseModel);
        registerDefaults();
        setContext(context);
        ApiLibrary.INSTANCE.getWalletServicesApi();
        // Starts as SANDBOX. It switches to PRODUCTION when the given URL equals a table string
        // (ignoring case) or exactly equals PRODUCTION's own services URL.
        VisaEnvironmentConfig visaEnvironmentConfig = VisaEnvironmentConfig.SANDBOX;
        String servicesBaseUrl = config.getServicesBaseUrl();
        if (decodeString((byte) -encodedData[559], (byte) -encodedData[346], (short) 282)
                .equalsIgnoreCase(servicesBaseUrl)
                || VisaEnvironmentConfig.PRODUCTION.getServicesBaseUrl().equals(config.getServicesBaseUrl())) {
            visaEnvironmentConfig = VisaEnvironmentConfig.PRODUCTION;
        }
        // A custom services URL keeps the given config; otherwise the detected environment is used
        if (!TextUtils.isEmpty(servicesBaseUrl)) {
            byte b = (byte) (encodedData[144] - 1);
            byte b2 = (byte) encodedData[122];
            decodeString(b, b2, (short) (b2 | 0x150));
            CheckoutConfig.setConfig(config);
        } else {
            decodeString((byte) encodedData[112], (byte) encodedData[584], (short) encodedData[36]);
            CheckoutConfig.setConfig(visaEnvironmentConfig);
        }
        String merchantApiKey = config.getMerchantApiKey();
        // A non-empty key given by the caller overrides the stored one. Otherwise the key is read
        // back from the config just chosen, and that value is what getMerchant receives.
        if (!TextUtils.isEmpty(merchantApiKey)) {
            CheckoutConfig.getConfig().setMerchantApiKey(merchantApiKey);
        } else {
            decodeString((byte) encodedData[178], (byte) encodedData[61], (short) 347);
            merchantApiKey = CheckoutConfig.getConfig().getMerchantApiKey();
        }
        String merchantProfileName = config.getMerchantProfileName();
        // The profile name is stored only when non-empty, but it is passed to getMerchant as
        // given, even if null or empty.
        if (!TextUtils.isEmpty(merchantProfileName)) {
            CheckoutConfig.getConfig().setMerchantProfileName(merchantProfileName);
        }
        String decodedPart = decodeString((byte) -encodedData[346], (byte) (encodedData[195] - 1), (short) 451);
        // A fresh random UUID is used on every call, so each initialize produces a different
        // token: UUID, separator, Settings.Secure value for a key from the table.
        String deviceId = UUID.randomUUID().toString() + decodedPart
                + Settings.Secure.getString(context.getContentResolver(),
                decodeString((byte) (encodedData[82] - 1), (byte) -encodedData[346], (short) 356));
        // screenLayout size LARGE or above gets STRING_04 appended, anything smaller gets
        // STRING_03; the same separator goes between the parts.
        SessionStore.setRefreshToken(isTablet(context) ? deviceId + decodedPart + StringConstants.STRING_04
                : deviceId + decodedPart + StringConstants.STRING_03);
        // Asynchronous; the sticky outcome and merchant info are filled in later by
        // MerchantStatusCallback. The token is read back from SessionStore right after it was set.
        ApiLibrary.INSTANCE.getWalletServicesApi().getMerchant(merchantApiKey, merchantProfileName,
                SessionStore.getRefreshToken(), new MerchantStatusCallback(context));
        SessionTracker.getInstance().reset();
        initAnalytics(context);
        AnalyticsTracker2.initialize(context);
        // Registered only after load, so registry lookups get a loader already loaded with this
        // context.
        AppConfigLoader appConfigLoader = new AppConfigLoader();
        appConfigLoader.load(context);
        SingletonRegistry.getInstance().register(AppConfigLoader.class, appConfigLoader);
    }

    // Posts the merchant banner URL so the image is loaded off the main thread
    static void postBannerUrl(Context context, String url) {
        NamedValue namedValue = new NamedValue();
        namedValue.context = context;
        namedValue.value = url;
        // Only a registered instance (see getInstance) receives this; if none is registered, no
        // banner is loaded.
        EventBus.getDefault().post(namedValue);
    }

    /**
     * Returns false while a setup is pending (sticky BaseModel), true once the active config has a
     * non-empty merchant API key, and false otherwise.
     */
    public static boolean isConfigured() {
        if (EventBus.getDefault().getStickyEvent(BaseModel.class) != null) {
            byte b = (byte) (encodedData[144] - 1);
            decodeString(b, (byte) (b & 0xed), (short) 622);
            return false;
        }
        if (CheckoutConfig.getConfig() != null
                && !TextUtils.isEmpty(CheckoutConfig.getConfig().getMerchantApiKey())) {
            return true;
        }
        decodeString((byte) encodedData[122], (byte) encodedData[263], (short) 451);
        return false;
    }

    // Decodes a string held in encodedData
    private static String decodeString(int first, byte lengthKey, short offsetKey) {
        // lengthKey must be below 73: 73 gives an empty array that fails on the first write, and a
        // higher value gives a negative size. For example, lengthKey 70 yields 3 bytes.
        int length = 73 - lengthKey;
        byte[] data = encodedData;
        byte[] result = new byte[length];
        // The first byte is first + 32; each later byte is the previous value plus data[index] -
        // 1, cut to a byte when stored.
        int value = first + 32;
        // index is advanced before each read, so deltas start at data[670 - offsetKey]. A 3-byte
        // string reads that entry and the next one.
        int index = 669 - offsetKey;
        int position = 0;
        while (true) {
            index++;
            result[position] = (byte) value;
            position++;
            if (position == length) {
                // String(byte[], 0) maps each byte to a char in 0..255, and intern returns the
                // shared canonical instance.
                return new String(result, 0).intern();
            }
            value = value + data[index] - 1;
        }
    }

    /**
     * Records a merchant outcome: retries reset, the in-progress and exhausted markers removed.
     * Callers pass (true,false) for INACTIVE, 400 or 404; (false,false) for PENDING, 401 or an
     * unsupported device; and (false,true) for other failures.
     */
    public static void postSessionState(boolean primary, boolean secondary) {
        retryCount = 0;
        EventBus.getDefault().removeStickyEvent(BaseModel.class);
        EventBus.getDefault().removeStickyEvent(EmptyModel2.class);
        // The first outcome wins: an AddressModel already sticky is kept until initialize removes
        // it.
        if (EventBus.getDefault().getStickyEvent(AddressModel.class) == null) {
            byte b = (byte) (encodedData[144] - 1);
            decodeString(b, (byte) (b - 2), (short) 232);
            AddressModel addressModel = new AddressModel();
            addressModel.primary = primary;
            addressModel.secondary = secondary;
            EventBus.getDefault().postSticky(addressModel);
        }
    }

    public static VisaCheckoutManager getInstance() {
        // A new instance is created whenever the old one was unregistered, and registering
        // subscribes its onEvent and onEventAsync handlers.
        if (instance != null && EventBus.getDefault().isRegistered(instance)) {
            return instance;
        }
        instance = new VisaCheckoutManager();
        EventBus.getDefault().register(instance);
        return instance;
    }

    public static boolean isSupportedDevice(Context context) {
        // The minimum SDK level comes from an integer resource, so it can be changed without
        // editing code.
        if (Build.VERSION.SDK_INT
                < context.getResources().getInteger(R.integer.com_pelvinex_checkout_min_android_sdk_version_supported)) {
            byte b = (byte) encodedData[112];
            decodeString(b, (byte) (b | 8), (short) 198);
            byte b2 = (byte) encodedData[36];
            decodeString(b2, b2, (short) (b2 | 0x247));
            // An unsupported device records the same (false,false) outcome as a PENDING merchant
            // and clears any pending setup marker.
            postSessionState(false, false);
            return false;
        }
        return true;
    }

    public static void reset() {
        showFragment(WelcomeFragment.newInstance());
    }

    /**
     * Ends the checkout's sign-in (its state, key and tokens); what the merchant's initialisation
     * gave (its info, banner and the device's token) stays for the next checkout.
     */
    public void clearSession() {
        AuthTracker.clearAuth();
        CheckoutSession2.getInstance().setLoggedIn(false);
        SessionStore.clearSignIn();
    }

    private static boolean isTablet(Context context) {
        // The low four bits are Android's screen-size field, where 3 is LARGE and 4 is XLARGE. For
        // example, screenLayout 0x13 masks to 3 and counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    private static void initAnalytics(Context hostContext) {
        // The config manager is initialised with the application context only when its session has
        // expired; otherwise the existing one is reused.
        if (ConfigManager.getInstance().isSessionExpired()) {
            ConfigManager.getInstance().initialize(hostContext.getApplicationContext());
        }
    }

    public static boolean isReadyForCheckout() {
        // A sticky EmptyModel2 (retries used up) blocks checkout regardless of config; otherwise
        // the isConfigured rules decide.
        if (EventBus.getDefault().getStickyEvent(EmptyModel2.class) == null) {
            return isConfigured();
        }
        decodeString((byte) (encodedData[144] - 1), (byte) encodedData[312], (short) encodedData[503]);
        return false;
    }

    public static void scheduleRetry() {
        // No new request is made here. Below two counted failures nothing changes, and the
        // BaseModel marker stays in place. For example, the first count of 1 returns and a second
        // count of 2 gives up.
        if (retryCount < 2) {
            decodeString((byte) encodedData[107], (byte) -encodedData[313], (short) 666);
            return;
        }
        // Giving up clears the in-progress and outcome markers, then posts a single EmptyModel2;
        // an existing one is left as it is.
        EventBus.getDefault().removeStickyEvent(BaseModel.class);
        EventBus.getDefault().removeStickyEvent(AddressModel.class);
        if (EventBus.getDefault().getStickyEvent(EmptyModel2.class) != null) {
            return;
        }
        decodeString((byte) (encodedData[144] - 1), (byte) encodedData[107], (short) 170);
        EmptyModel2 emptyModel2 = new EmptyModel2();
        EventBus.getDefault().postSticky(emptyModel2);
    }

    public void onEvent(SessionEvent sessionEvent) {
        decodeString((byte) encodedData[312], (byte) encodedData[580], (short) (encodedData[148] - 1));
    }

    public void onEventAsync(NamedValue namedValue) {
        // EventBus runs onEventAsync on a background thread, so the blocking get() below does not
        // stall the UI.
        DisplayMetrics displayMetrics = namedValue.context.getResources().getDisplayMetrics();
        try {
            decodeString((byte) encodedData[136], (byte) encodedData[580], (short) 407);
            Bitmap bitmap = ApiLibrary.INSTANCE.createLoader(namedValue.context).load(namedValue.value).get();
            // On tablets a fixed dimension replaces the screen width. For example, a
            // 720-pixel-wide banner on a 1080-pixel phone screen is swapped for the default
            // header.
            int widthPixels = displayMetrics.widthPixels;
            if (namedValue.context.getResources().getBoolean(R.bool.com_pelvinex_checkout_isTablet)) {
                widthPixels = (int) namedValue.context.getResources()
                        .getDimension(R.dimen.com_pelvinex_checkout_screen_width_tab);
            }
            // A banner narrower than the screen is replaced by the default header
            if (bitmap.getWidth() < widthPixels) {
                bitmap = BitmapFactoryInstrumentation.decodeResource(namedValue.context.getResources(),
                        R.drawable.com_pelvinex_checkout_vxo_header);
            }
            // Stored before the activity is told, so updateMerchantHeader can read the new image.
            // No activity means the image is only stored.
            SessionStore.setProfileImage(bitmap);
            if (VisaActivity.getInstance() != null) {
                VisaActivity.getInstance().updateMerchantHeader();
            }
            // Both paths drop the event's context reference. Only IOException is caught here;
            // other exceptions leave this method.
            namedValue.context = null;
        } catch (IOException e) {
            decodeString((byte) encodedData[598], (byte) encodedData[517], (short) 492);
            byte b = (byte) encodedData[36];
            decodeString(b, (byte) (b | 0x3c), (short) 419);
            e.getMessage();
            namedValue.context = null;
        }
    }

    @Override
    public final void unregisterAll() {
        retryCount = 0;
    }

    /**
     * Handles the getMerchant result. It maps the status to a sticky outcome, stores merchant
     * info, and keeps the initialize context for banner loading.
     */
    private static final class MerchantStatusCallback extends HeaderCaptureCallback {
        /**
         * Separate table read only by this class's own decodeString, whose formula differs from
         * the outer one.
         */
        private static final byte[] encodedData = {26, -105, 100, -74, -13, 32, -26, -15, 13, -7, 5, -15, -8, 47, -46,
                -1, 6, -5, 0, 34, -32, -13, -2, 74, -40, -29, -10, -5, 5, -1, 66, -28, 24, -42, 3, -10, -5, -11, 1, 11,
                17, -21, -16, 1, -1, -1, -7, 12, 41, 24, -70, -13, 32, -26, -15, 13, -7, 5, -15, -8, 47, -46, -1, 6, -5,
                0, 34, -32, -13, -2, -47, -2, 1, -5, 80, -50, -19, -19, -3, 8, -7, 5, 69, -70, -13, 32, -26, -15, 13, -7,
                5, -15, -8, 47, -46, -1, 6, -5, 0, 34, -32, -13, -2, 74, -40, -29, -10, -5, -11, 1, 11, 67, -52, -21,
                -16, 1, -1, -1, -7, 12, -51, -1, 25, -36, 16, -2, -4, -16, -2, 55, 24, -70, -13, 32, -26, -15, 13, -7,
                5, -15, -8, 47, -46, -1, 6, -5, 0, 34, -32, -13, -2, -47, -2, 1, -5, 80, -50, -19, -19, -3, 8, -7, 5,
                69, -70, -13, 32, -26, -15, 13, -7, 5, -15, -8, 47, -46, -1, 6, -5, 0, 34, -32, -13, -2, 74, -31, 27,
                -47, -2, 1, -5, 80, -82, 13, -19, -3, 8, -7, 5, 69, -79, 6, -15, 13, -7, 5, -15, -8, 82, -69, -14, -1,
                6, -5, 0, 69, -69, 0, -13, -2, 74, -28, 24, -15, 11, -55, -27, 1, -5, -3, -10, 7, 76, -39, -47, -2, 1,
                -5};
        private final Context context;

        MerchantStatusCallback(Context context) {
            super();
            this.context = context;
        }

        @Override
        public final void success(Object mobject, Response response) {
            // The cast happens outside the try, so a body of another type throws here without
            // counting a retry.
            MerchantStatusResponse statusResponse = (MerchantStatusResponse) mobject;
            super.success(statusResponse, response);
            try {
                decodeString((byte) encodedData[124], 103, (byte) 30);
                response.getStatus();
                // INACTIVE and PENDING end the setup right away.
                if (MerchantStatus.INACTIVE.equals(statusResponse.getMerchantStatus())) {
                    VisaCheckoutManager.postSessionState(true, false);
                } else if (MerchantStatus.PENDING.equals(statusResponse.getMerchantStatus())) {
                    VisaCheckoutManager.postSessionState(false, false);
                } else {
                    // Any other status, null included, counts a retry. Two such results with no
                    // reset between them post EmptyModel2 through scheduleRetry.
                    VisaCheckoutManager.retryCount++;
                    VisaCheckoutManager.scheduleRetry();
                }
                // Branding is applied whatever the status was. A missing logo stays null (no image);
                // missing text fields become empty strings.
                MerchantBranding merchantBranding = statusResponse.getMerchantConfig();
                if (merchantBranding == null) {
                    return;
                }
                MerchantInfo merchantInfo = new MerchantInfo();
                if (merchantBranding.getLogo() == null) {
                    merchantInfo.setMerchantLogoUrl(null);
                } else {
                    merchantInfo.setMerchantLogoUrl(merchantBranding.getLogo().getUrl());
                }
                if (merchantBranding.getNewUserWelcomeMessage() == null) {
                    merchantInfo.setMerchantHeadline("");
                } else {
                    merchantInfo.setMerchantHeadline(merchantBranding.getNewUserWelcomeMessage());
                }
                if (merchantBranding.getNewUserWelcomeMessageDescription() == null) {
                    merchantInfo.setMerchantSubHeadline("");
                } else {
                    merchantInfo.setMerchantSubHeadline(merchantBranding.getNewUserWelcomeMessageDescription());
                }
                CheckoutSession2.getInstance().setMerchantInfo(merchantInfo);
                // Only a non-empty banner URL is posted, with suffixString appended; otherwise
                // merchant info is stored without a banner.
                if (TextUtils.isEmpty(merchantBranding.getBannerURL())) {
                    return;
                }
                VisaCheckoutManager.postBannerUrl(context,
                        merchantBranding.getBannerURL() + VisaCheckoutManager.suffixString);
            } catch (Exception e) {
                decodeString((byte) -encodedData[41], 72, (byte) 37);
                e.getMessage();
                VisaCheckoutManager.retryCount++;
                VisaCheckoutManager.scheduleRetry();
            }
        }

        // Decodes a string held in this callback's encodedData
        private static String decodeString(short lengthKey, int offsetKey, byte first) {
            byte[] data = encodedData;
            // Result length is lengthKey + 16, so a lengthKey of 0 gives 16 bytes. Arguments run
            // (lengthKey, offsetKey, first), unlike the outer method's order.
            int length = lengthKey + 16;
            byte[] result = new byte[length];
            int last = length - 1;
            // Deltas start at data[223 - offsetKey] because index is advanced before each read.
            int index = 222 - offsetKey;
            int value = first + 32;
            int position = 0;
            while (true) {
                result[position] = (byte) value;
                if (position == last) {
                    return new String(result, 0).intern();
                }
                index++;
                byte delta = data[index];
                position++;
                // Each next byte is the previous value minus the delta minus 2. For example, start
                // value 62 and delta 5 give 55.
                value = value - delta - 2;
            }
        }

        @Override
        public final void failure(RetrofitError retrofitError) {
            super.failure(retrofitError);
            new StringBuilder().append(decodeString((byte) -encodedData[210], 219, (byte) (encodedData[82] - 1)))
                    .append(retrofitError);
            try {
                // A body that cannot be read as ServiceResponse throws and ends in the catch
                // below, which records (false,true).
                ServiceResponse bodyAs = (ServiceResponse) retrofitError.getBodyAs(ServiceResponse.class);
                ResponseStatus responseStatus = null;
                if (bodyAs != null) {
                    responseStatus = bodyAs.getResponseStatus();
                }
                // With no body or no status, the outcome is (false,true) and no analytics hit is
                // sent.
                if (responseStatus == null) {
                    decodeString((byte) (encodedData[19] + 1), 153, (byte) 37);
                    VisaCheckoutManager.postSessionState(false, true);
                    return;
                }
                decodeString((short) 22, 190, (byte) 30);
                // 400 and 404 give the same outcome as INACTIVE, 401 the same as PENDING; any
                // other code gives (false,true).
                if (responseStatus.getStatus() == 400 || responseStatus.getStatus() == 404) {
                    VisaCheckoutManager.postSessionState(true, false);
                } else if (responseStatus.getStatus() == 401) {
                    VisaCheckoutManager.postSessionState(false, false);
                } else {
                    byte b = (byte) encodedData[18];
                    short s = (short) b;
                    decodeString(b, s, (byte) s);
                    VisaCheckoutManager.postSessionState(false, true);
                }
                // Sent only when a status was present, using the error code, description and
                // message taken from the response body.
                AnalyticsTracker2.sendExceptionHit(AnalyticsEvents.Category.ERROR,
                        VisaCheckoutManager.getErrorCode(bodyAs), VisaCheckoutManager.getErrorDescription(bodyAs),
                        VisaCheckoutManager.getErrorMessage(bodyAs), AnalyticsAction.ERROR);
            } catch (Exception e) {
                byte b = (byte) -encodedData[41];
                short s = (short) -encodedData[123];
                decodeString(b, s, (byte) (s + 1));
                e.getMessage();
                VisaCheckoutManager.postSessionState(false, true);
            }
        }
    }
}
