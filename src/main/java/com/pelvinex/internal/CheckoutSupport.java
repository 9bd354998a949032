/*
 * Keeps process-wide checkout state in static fields: an application Context, a registry of
 * controller singletons and a registry of shown fragments, each a SparseArray keyed by a running
 * counter. registerDefaults fills the controller registry, and addFragment or showFragment fills
 * the fragment registry. unregisterAll, run on a SessionController2 instance, takes every
 * registered entry off the default EventBus, then empties and nulls both registries.
 * registerDefaults and storeFragment recreate a nulled registry before use. Other helpers read
 * codes and messages from ServiceResponse errors and build EventRequest objects for authentication
 * events.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;

public abstract class CheckoutSupport {

    /**
     * Returned by getContext when no VisaActivity instance exists, so it can be null before
     * setContext or after clearContext or unregisterAll.
     */
    private static Context appContext;
    /**
     * Keys run from 0 upward, taken from controllerCount, which unregisterAll's index-based loop
     * depends on.
     */
    private static volatile SparseArray<CheckoutSupport> controllers;
    private static volatile int controllerCount;
    /**
     * Filled only through storeFragment, with keys taken from fragmentCount the same way as
     * controllers.
     */
    private static volatile SparseArray<BaseCheckoutFragment> fragments;
    private static volatile int fragmentCount;
    // Encoded string table read by decodeString
    private static final byte[] encodedBytes = new byte[]{46, -90, 24, 97, -33, 14, 70, -34, -43, 2, 11, -4, -10, 12, -5, 2, -4, 84, -77, 0, -4, 85, -82, 19, -18, 12, -9, 14, -2, 5, 2, -43, 1, 5, 81, -36, -44, 1, 4, -2, 83, -35, -32, -14, 16, 3, -16, 16, 2, 69, -86, 15, -10, 13, 73, -34, -43, 12, 0, 70, -25, 27, -43, 18, -5, -5, 9, -8, -5, 85, -77, 0, -4, 85, -85, 14, -9, 11, 8, -9, 8, 58, 13, -81, 14, 0, -14, 3, 11, -4, 8, 72, -83, 6, 80, -82, 15, -14, 85, -68, -12, 1, 4, -2, 83, -76, 9, -13, 1, 19, -5, 3, -24, 7, 8, -12, 11, -7, 8, 2, 69, -50, -32, 20, -18, 0, 3, 84, -34, -43, 12, 0, 70, -3};
    // Counters that only choose between equivalent branches
    private static int cycleCounterA = 0;
    private static int cycleCounterB = 1;

    static {
        controllers = new SparseArray();
        controllerCount = 0;
        fragments = new SparseArray();
        fragmentCount = 0;
    }

    public static void clearContext() {
        appContext = null;
    }

    public static Context getContext() {
        // While the activity exists its application context replaces the stored one, so a later
        // call without the activity returns the last context seen.
        if (VisaActivity.getInstance() != null) {
            cycleCounterA = (cycleCounterB + 95) % 128;
            if (cycleCounterA % 2 == 0) {
                appContext = VisaActivity.getInstance().getApplicationContext();
            } else {
                appContext = VisaActivity.getInstance().getApplicationContext();
            }
        }
        return appContext;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Yields null when the error body can't be converted to a ServiceResponse, for example when
     * there is no body; the getError helpers accept that null.
     */
    public static ServiceResponse parseErrorBody(RetrofitError cause) {
        try {
            return (ServiceResponse) cause.getBodyAs(ServiceResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    // Builds a string from running differences stored in encodedBytes
    private static String decodeString(byte lengthOffset, short indexOffset, byte valueOffset) {
        byte[] table = encodedBytes;
        // The output length is 51 minus lengthOffset, the start position in encodedBytes is 133
        // minus indexOffset, and the first byte is 85 minus valueOffset.
        int length = 51 - lengthOffset;
        byte[] decoded = new byte[length];
        int index = 133 - indexOffset;
        int value = 85 - valueOffset;
        int position = 0;
        while (true) {
            decoded[position++] = (byte) value;
            if (position == length) {
                break;
            }
            // Each later byte is the previous one minus the next table entry plus one, so a string
            // of n bytes reads n - 1 table entries.
            value = value - table[index++] + 1;
            cycleCounterB = (cycleCounterA + 27) % 128;
        }
        // The hibyte of 0 maps each byte to one char in 0 to 255, so a negative byte becomes a
        // char above 127, not a sign-extended value.
        return new String(decoded, 0).intern();
    }

    /**
     * Appends 14 singletons at keys that continue from controllerCount, so starting from 0 they
     * take keys 0 to 13, and a second call without unregisterAll adds them again at 14 to 27.
     */
    protected static void registerDefaults() {
        if (controllers == null) {
            controllers = new SparseArray();
            controllerCount = 0;
        }
        int i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, VisaCheckoutManager.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, ServiceManager.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, CheckoutPurchaseController.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, AuthTracker.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, EnrollmentController.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, WalletLoginHandler.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, VisaFlowController.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, ConfigManager.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, SignInController.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, CheckoutManager.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, ObfuscatedCheckoutImageLoader.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, SignInService.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, ErrorDisplay.getInstance());
        i = controllerCount;
        controllerCount = i + 1;
        controllers.append(i, AuthEventCodes.getInstance());
    }

    public void unregisterAll() {
        // Only a SessionController2 instance tears the registries down; on any other instance the
        // method does nothing.
        if (this instanceof SessionController2) {
            if (controllerCount > 0) {
                // get(index) assumes the keys are exactly 0 to size - 1, which holds because the
                // counter and the array are reset together.
                for (int index = 0; index < controllers.size(); index++) {
                    int step = cycleCounterA + 5;
                    cycleCounterB = step % 128;
                    if (EventBus.getDefault().isRegistered(controllers.get(index))) {
                        if (step % 2 != 0) {
                            cycleCounterB = (cycleCounterA + 13) % 128;
                        }
                        // The controller clears its own state before leaving the bus; only
                        // controllers already registered with the bus are touched.
                        controllers.get(index).unregisterAll();
                        EventBus.getDefault().unregister(controllers.get(index));
                        cycleCounterB = (cycleCounterA + 89) % 128;
                    }
                }
                controllerCount = 0;
                controllers.clear();
            }
            if (fragmentCount > 0) {
                cycleCounterA = (cycleCounterB + 77) % 128;
                for (int index = 0; index < fragments.size(); index++) {
                    if (EventBus.getDefault().isRegistered(fragments.get(index))) {
                        cycleCounterA = (cycleCounterB + 117) % 128;
                        EventBus.getDefault().unregister(fragments.get(index));
                    }
                }
                fragmentCount = 0;
                fragments.clear();
            }
            // Nulling the registries forces registerDefaults and storeFragment to build new arrays
            // and restart keys at 0.
            appContext = null;
            controllers = null;
            fragments = null;
        }
    }

    /**
     * The fragment is always recorded for later teardown, and it is added to the view only when a
     * VisaActivity instance exists.
     */
    protected static void addFragment(BaseCheckoutFragment fragmentAdded) {
        if (VisaActivity.getInstance() != null) {
            VisaActivity.getInstance().addFragmentToView(fragmentAdded, true);
            cycleCounterB = (cycleCounterA + 49) % 128;
            if (cycleCounterB % 2 == 0) {
                storeFragment(fragmentAdded);
                return;
            } else {
                storeFragment(fragmentAdded);
                return;
            }
        }
        storeFragment(fragmentAdded);
    }

    protected static void showFragment(BaseCheckoutFragment fragment) {
        addFragment(fragment);
    }

    public static void showError(BaseCheckoutFragment fragment) {
        byte b = encodedBytes[2];
        byte b2 = encodedBytes[29];
        // The decoded strings are not used
        decodeString((byte) (b - 1), (short) 129, b2);
        // A fragment that isn't attached gets no message, because its resources and view may be
        // unavailable.
        if (!fragment.isAdded()) {
            byte b3 = encodedBytes[19];
            byte b4 = encodedBytes[51];
            decodeString(b3, (short) (b3 | 71), b4);
            return;
        }
        // getContext must return non-null here, from the activity or from an earlier setContext,
        // or the resource lookup fails.
        fragment.showServerError(getContext().getResources().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
    }

    /**
     * Returns -1 when the response or its status is null, so -1 means no status code is known.
     */
    protected static int getErrorCode(ServiceResponse response) {
        int code = -1;
        if (response != null) {
            int step = cycleCounterA + 71;
            cycleCounterB = step % 128;
            if (response.getResponseStatus() == null) {
                return code;
            }
            if (step % 2 != 0) {
                cycleCounterA = (cycleCounterB + 31) % 128;
            }
            code = response.getResponseStatus().getStatus();
        }
        return code;
    }

    protected static String getErrorMessage(ServiceResponse response) {
        byte b = encodedBytes[19];
        // The default message is built before the null checks and is returned unchanged for a null
        // response or null status.
        String decodeString = decodeString((byte) 49, (short) b, (byte) (b | 40));
        if (response != null) {
            cycleCounterA = (cycleCounterB + 69) % 128;
            if (response.getResponseStatus() == null) {
                return decodeString;
            }
            decodeString = response.getResponseStatus().getMessage();
        }
        return decodeString;
    }

    /**
     * Unlike getErrorMessage, the fallback here is the empty string; otherwise both return the
     * status message.
     */
    protected static String getErrorDescription(ServiceResponse response) {
        String description = "";
        if (response != null) {
            if (response.getResponseStatus() == null) {
                return description;
            }
            cycleCounterA = (cycleCounterB + 29) % 128;
            if (cycleCounterA % 2 != 0) {
                description = response.getResponseStatus().getMessage();
                return description;
            } else {
                description = response.getResponseStatus().getMessage();
                return description;
            }
        }
        return description;
    }

    /**
     * The session id comes from ConfigManager at the time of the call, so it reflects whatever
     * session is current then.
     */
    protected static EventRequest createRequest(AuthAction action, String apiKey) {
        EventRequest request = new EventRequest();
        request.setDfpSessionId(ConfigManager.getInstance().getSessionId());
        request.setContext(action);
        request.setChannel(SdkPlatform.MobileSdk);
        request.setSubContext(SdkType.MOBILE_SDK);
        request.setEventSource(LightboxType.LightboxTW);
        // TextUtils.isEmpty is true for both null and "", so either leaves the merchant API key
        // unset.
        if (!TextUtils.isEmpty(apiKey)) {
            request.setMerchantApiKey(apiKey);
            cycleCounterA = (cycleCounterB + 75) % 128;
            return request;
        }
        return request;
    }

    private static void storeFragment(BaseCheckoutFragment fragment) {
        // A null registry after unregisterAll is rebuilt here, so the first fragment stored
        // afterwards gets key 0.
        if (fragments == null) {
            fragments = new SparseArray();
            fragmentCount = 0;
        }
        int i = fragmentCount;
        fragmentCount = i + 1;
        fragments.append(i, fragment);
    }
}
