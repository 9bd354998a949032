/*
 * Drives the forgot-password flow of checkout sign-in: it receives bus events, sends lost-password
 * and OTP-verification calls to the wallet services API, and turns each callback result into a
 * follow-up event or a screen. A single instance is registered on the default EventBus so that its
 * onEvent overloads receive TokenHolder, TextHolder and StringPair posts. Error and message
 * results are posted on EventBus.getDefault(), while navigation results such as AuthRequest,
 * ValidatedFlag and CountedFlag go on AppBus.bus. Request constants and bundle keys are rebuilt at
 * run time from three byte tables by small decoder methods. The show methods build a fragment,
 * pass arguments to it in a Bundle, and hand it to addFragment.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

import java.net.HttpURLConnection;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the shared flow state: the singleton, the decoder tables with their seeds, and the
 * username of the screen currently shown.
 */
public class SignInController extends CheckoutSupport {
    private static SignInController instance;
    /**
     * Delta table read by decode. Each entry is added, plus 4, to the previous output byte, so
     * editing one entry changes every later character of any string that reads across it.
     */
    private static final byte[] ENCODED = {113, 105, 31, -9, 49, -18, 5, -14, -34, 37, -1, -15, 4, 1, -40, 13, 14, -4,
            0, -12, -1, -18, -46, -30, 6, -36, 18, -6, 3, -41, 33, -37, 30, -15, -3, 3, 6, -49, 37, -1, -15, 4, 1, -40,
            13, 14, -4, 0, -12, -1, -18, -15, 3, 4, -41, 15, 10, -18, 5, -14, -37, 40, -5, -12, -1, 5, -9, -16, 15, -15,
            2, -5, -6, -18, 9, -45, 23, 9, -4, -7, -1, -41, 20, 10, -4, -22, 2, -6, -9, 1};
    /**
     * Mutable static that is only read in this class. It is masked with constants to get decode
     * arguments, so changing it moves every key derived from it.
     */
    private static int seed = 179;
    static final String TAG = SignInController.class.getSimpleName();

    // encoded string data used by the verification callback
    private static final byte[] VERIFY_ENCODED = {6, -43, -41, -6, 25, -3, 3, 1, 8, -9, -78, 44, 35, -8, 2, 5, -78,
            51, 33, -19, 19, 1, -2, -83, 82, -13, -2, 2, 4, 13, -17, -1, -68, 70, 12, -3, -2, -77, 66, -1, 2, 8, -75,
            69, 9, -10, -68, 83, -14, 13, 4, -13, -6, 2, 14, -83, 26, -26, 41, 3, -11, 8, 5, -36, 17, 18, 0, 4, -8, 3,
            -14, -68, 70, -5, 8, 3, 9, -3, -13, -69, 82, -13, 14, -3, -1, -1, 5, -14, -43, -26, 83, -14, 9, -10, -30,
            41, 3, -11, 8, 5, -36, 17, 18, 0, 4, -8, 3, -14, -68, 70, -5, 8, 3, 9, -3, -13, -69, 82, -13, 14, -3, -1,
            -1, 5, -14, -69, 67, 12, -11, 1, -69, 73, 10, -83, 26, -26, -9, -6, -26, 3, 0, 2, 7, 0, -9, -6, -26, 3, 0,
            2, -1, 3, -9, -6, -26, 3, 0, 2, -1, 7};

    // encoded string data used by the password reset callback
    private static final byte[] RESET_ENCODED = {52, 78, -56, -54, 83, -14, 9, -10, -30, 41, 3, -11, 8, 5, -36, 17,
            18, 0, 4, -8, 3, -14, -68, 70, -5, 8, 3, 9, -3, -13, -69, 82, -13, 14, -3, -1, -1, 5, -14, -43, -26, 83,
            -14, 9, -10, -30, 41, 3, -11, 8, 5, -36, 17, 18, 0, 4, -8, 3, -14, -68, 70, -5, 8, 3, 9, -3, -13, -69, 82,
            -13, 14, -3, -1, -1, 5, -14, -69, 67, 12, -11, 1, -69, 73, 10, -83, 26, -26, -9, -6, -26, 3, 0, 2, -2, 1,
            -9, -6, -26, 3, 0, 2, 7, -2, 83, -14, 9, -10, -30, 41, 3, -11, 8, 5, -36, 17, 18, 0, 4, -8, 3, -14, -68,
            51, 34, -18, 0, 2, 14, 0, -83, 42, 9, -4, -1, -46, 82, -13, 14, -3, -1, -1, 5, -14, -43, -26, -9, -6, -26,
            3, 0, 2, 7, 0};
    /**
     * Read only through masks (0x76, 0x7e) that choose decodeReset offsets in the lost-password
     * failure handler.
     */
    private static int resetSeed = 187;

    /**
     * Volatile so that a value written by one show method is seen by a thread that reads it later.
     * onEvent(StringPair) declares a local of the same name that hides this field.
     */
    private volatile String username;

    /**
     * Replaces the instance whenever it is missing or has been unregistered from the default
     * EventBus, and registers the new one. Without the registration, none of the onEvent handlers
     * would receive posts.
     */
    public static SignInController getInstance() {
        if (instance == null || !EventBus.getDefault().isRegistered(instance)) {
            instance = new SignInController();
            EventBus.getDefault().register(instance);
        }

        return instance;
    }

    // Decodes a string from ENCODED
    private static String decode(int offset, short lengthSeed, int start) {
        // The output has lengthSeed + 3 bytes; a lengthSeed of 2, for example, gives three
        // characters and reads two table entries.
        int length = lengthSeed + 3;
        // The first delta is read at offset + 4, and the start value is 117 - start. The loop
        // writes a byte before reading, so the table is read length - 1 times.
        int index = offset + 4;
        byte[] data = ENCODED;
        int pos = -1;
        int value = 117 - start;
        byte[] out = new byte[length];
        int last = length - 1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The hibyte-0 String constructor maps each byte to the char (b & 0xff). intern()
                // returns the canonical instance, so repeated decodes of the same arguments give
                // the same object.
                return new String(out, 0).intern();
            }
            value = value + data[index] + 4;
            index++;
        }
    }

    // Decodes a string from VERIFY_ENCODED
    private static String decodeVerify(int lengthSeed, int offset, int start) {
        byte[] data = VERIFY_ENCODED;
        // The length goes down by two for each unit of lengthSeed; every call with 23 gives 55 -
        // 46 = 9 characters.
        int length = 55 - lengthSeed * 2;
        byte[] out = new byte[length];
        int value = 86 - start;
        // index is incremented before the first add, so the first delta read is data[offset + 5],
        // not offset + 4.
        int index = offset + 4;
        int pos = 0;
        while (true) {
            int next = pos + 1;
            index++;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0).intern();
            }
            value += data[index];
            pos = next;
        }
    }

    // Decodes a string from RESET_ENCODED
    private static String decodeReset(short offset, short lengthSeed, byte start) {
        // Length is lengthSeed + 9. Reading begins at data[145 - offset] because index is
        // incremented before the first add, so larger offsets read earlier parts of the table.
        int length = lengthSeed + 9;
        byte[] data = RESET_ENCODED;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 144 - offset;
        // start is multiplied by 54 before it is subtracted; a start of 1, for example, gives an
        // initial value of 32.
        int value = 86 - start * 54;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            value += data[index];
        }
    }

    /**
     * Verifies the emailed one-time code: the pair's first value is the user name and its second
     * is the OTP.
     */
    public void onEvent(StringPair pair) {
        getContext();
        final String username = pair.getFirst();
        final String otp = pair.getSecond();

        ActivationRequest request = new ActivationRequest();
        request.setUserName(username);
        request.setActivationToken(otp);

        VisaPaymentInfo paymentInfo = VisaLibrary.getInstance().getPaymentInfo();

        // The merchant API key stays null when there is no payment info or no merchant info, and
        // createRequest is still called with null.
        String apiKey = null;
        if (paymentInfo != null) {
            if (null != paymentInfo.getVisaMerchantInfo()) {
                apiKey = paymentInfo.getVisaMerchantInfo().getMerchantApiKey();
            }
        }
        // Tags the request as the Verify step of FORGOT_PASSWORD, unlike the Password step used by
        // requestPasswordReset.
        EventRequest eventRequest = createRequest(AuthAction.FORGOT_PASSWORD, apiKey);
        eventRequest.setEventSubType(ChallengeType.Verify);

        request.setContext(eventRequest);

        HeaderCaptureCallback callback = new HeaderCaptureCallback() {
            @Override
            public final void success(Object result, Response r) {
                AuthResponse response = (AuthResponse) result;
                // The base HeaderCaptureCallback success runs before any status checks, so it also
                // runs for null responses.
                super.success(response, r);

                if (response == null) {
                    new StringBuilder().append(decodeVerify((byte) VERIFY_ENCODED[66], (short) VERIFY_ENCODED[31],
                            (byte) VERIFY_ENCODED[7])).append(r);
                    EventBus.getDefault().post(new ResultCode(R.string.com_pelvinex_checkout_error_sign_in_genric));
                } else if (response.getStatus() != null) {
                    // The tracker is cleared and then fed the new response, so it holds only the
                    // latest result.
                    AuthTracker.reset();
                    AuthTracker.track(response);
                    switch (response.getStatus()) {
                        case CHALLENGE:
                            // A CHALLENGE status asks for another authentication step, built from
                            // the response's challenge info.
                            AuthRequest request = new AuthRequest(response.getChallengeInfo());
                            request.setType(AuthRequest.Type.DEFAULT);
                            AppBus.bus.post(request);
                            break;

                        case SUCCESS:
                            AppBus.bus.post(new FormStateHolderB());
                            break;

                        default:
                            new StringBuilder().append(decodeVerify((byte) VERIFY_ENCODED[66],
                                    (short) VERIFY_ENCODED[31], (byte) VERIFY_ENCODED[7])).append(r);
                            EventBus.getDefault().post(new ResultCode(R.string.com_pelvinex_checkout_error_sign_in_genric));
                    }

                } else {
                    new StringBuilder().append(decodeVerify((byte) VERIFY_ENCODED[66], (short) VERIFY_ENCODED[31],
                            (byte) VERIFY_ENCODED[7])).append(r);
                    EventBus.getDefault().post(new ResultCode(R.string.com_pelvinex_checkout_error_sign_in_genric));

                }
            }

            @Override
            public final void failure(RetrofitError error) {
                super.failure(error);
                // A body that cannot be parsed ends the handler with the generic error. That
                // return, and the one for a null status, also skip the analytics hit at the
                // bottom.
                if (SignInController.parseErrorBody(error) == null) {
                    EventBus.getDefault().post(new CounterHolder(R.string.com_pelvinex_checkout_error_something_went_wrong));
                    return;
                }

                decodeVerify((byte) -VERIFY_ENCODED[60], 53, 16);
                error.getMessage();
                ServiceResponse errorResponse = (ServiceResponse) error.getBodyAs(ServiceResponse.class);
                ResponseStatus status =
                        errorResponse != null ? errorResponse.getResponseStatus() : null;
                if (status == null) {
                    EventBus.getDefault().post(new CounterHolder(R.string.com_pelvinex_checkout_error_something_went_wrong));
                    return;
                }

                byte lengthSeed = (byte) VERIFY_ENCODED[28];
                decodeVerify(lengthSeed, (short) (lengthSeed | 0x51), 54);

                // Matches are tried in order and the first one wins: the OTP-mismatch code, then
                // the code that posts BooleanValue(true), then the device-locked code, which
                // matches only when the status is 423.
                if (!TextUtils.isEmpty(status.getCode())
                        && status.getCode().equals(decodeVerify(23, 139, (byte) VERIFY_ENCODED[66]))) {
                    EventBus.getDefault().post(new CounterHolder(R.string.com_pelvinex_checkout_tv_otp_resetcode_notmatch));
                } else if (!TextUtils.isEmpty(status.getCode())
                        && status.getCode().equals(decodeVerify(23, 147, (byte) VERIFY_ENCODED[66]))) {
                    AppBus.bus.post(new BooleanValue(true));
                } else if (status.getStatus() == 423 && !TextUtils.isEmpty(status.getCode())
                        && status.getCode().equals(decodeVerify(23, 131, (byte) VERIFY_ENCODED[66]))) {
                    AppBus.bus.post(new CountedFlag(true, R.string.com_pelvinex_checkout_tv_device_locked_advice_text));
                } else {
                    EventBus.getDefault().post(new CounterHolder(R.string.com_pelvinex_checkout_error_something_went_wrong));
                }
                // Sends a timing hit built from the error response's code, description and
                // message, and only after one of the status branches above has run.
                AnalyticsTracker2.sendTimingHit(AnalyticsEvents.TimingCategory.DEFAULT,
                        SignInController.getErrorCode(errorResponse),
                        SignInController.getErrorDescription(errorResponse),
                        SignInController.getErrorMessage(errorResponse), AnalyticsAction.DEFAULT);

            }
        };
        WalletServicesApi api = ApiLibrary.INSTANCE.getWalletServicesApi();
        String sessionId = ConfigManager.getInstance().getSessionId();
        String refreshToken = SessionStore.getRefreshToken();
        byte lengthSeed = (byte) ENCODED[18];
        // Sends the session id and refresh token with the decoded value; lostPassword below
        // decodes the same arguments, so both calls send the same value.
        api.verifyForgotPasswordToken(sessionId, refreshToken,
                decode(84, lengthSeed, (byte) (lengthSeed | 0x42)), request, callback);

    }

    /**
     * Shows the device-locked dialog with the flag's enabled state and amount. Its boolean key
     * uses the same decode arguments as showVerifyScreen and showResetScreen, so all three store
     * under one key.
     */
    public static void showStatusDialog(CountedFlag valid) {
        DeviceLockedFragment f = new DeviceLockedFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(decode((byte) (seed & 0x68), (byte) ENCODED[15], (byte) -ENCODED[19]), valid.isEnabled());
        bundle.putInt(decode(73, (byte) ENCODED[74], (byte) -ENCODED[67]), valid.getAmount());
        f.setArguments(bundle);

        addFragment(f);
    }

    /**
     * Starts a lost-password request for id. adHoc is not sent and is only passed on to the
     * ValidatedFlag posted on success.
     */
    private void requestPasswordReset(final String id, final boolean adHoc) {
        LoginSession request = new LoginSession();
        request.setUserName(id);
        request.setSessionId(ConfigManager.getInstance().getSessionId());

        VisaPaymentInfo paymentInfo = VisaLibrary.getInstance().getPaymentInfo();
        String apiKey = null;
        if (paymentInfo != null) {
            if (null != paymentInfo.getVisaMerchantInfo()) {
                apiKey = paymentInfo.getVisaMerchantInfo().getMerchantApiKey();
            }
        }
        EventRequest eventRequest = createRequest(AuthAction.FORGOT_PASSWORD, apiKey);
        /**
         * Password Change
         */
        eventRequest.setEventSubType(ChallengeType.Password);
        request.setContext(eventRequest);

        HeaderCaptureCallback callback =
                new HeaderCaptureCallback() {
            @Override
            public final void success(Object result, Response r) {
                // A successful result is cast to PasswordResetToken; a different body type would
                // throw ClassCastException here.
                PasswordResetToken token = (PasswordResetToken) result;
                super.success(token, r);

                new StringBuilder().append(decodeReset((short) RESET_ENCODED[130], (byte) RESET_ENCODED[123],
                        (byte) RESET_ENCODED[80])).append(token);
                CheckoutSession2 session = CheckoutSession2.getInstance();
                // Storing id in CheckoutSession2 is what later lets showPasswordScreen and
                // showResetScreen find the user name, so this must happen before the ValidatedFlag
                // that leads to them.
                session.setUsername(id);

                AppBus.bus.post(new ValidatedFlag(adHoc));
            }

            @Override
            public final void failure(RetrofitError error) {
                super.failure(error);
                if (SignInController.parseErrorBody(error) == null) {
                    EventBus.getDefault().post(new ValueHolder2(R.string.com_pelvinex_checkout_error_something_went_wrong));
                    return;
                }

                error.getMessage();
                ServiceResponse errorResponse = (ServiceResponse) error.getBodyAs(ServiceResponse.class);
                ResponseStatus status =
                        errorResponse != null ? errorResponse.getResponseStatus() : null;
                if (status != null) {
                    // Each status gives a specific result only when its code also matches: 404
                    // gives not-found, 412 and 403 give device-locked. Any other case falls
                    // through to the generic error at the end.
                    if (status.getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                        byte key = (byte) RESET_ENCODED[17];
                        if (!TextUtils.isEmpty(status.getCode()) && status.getCode().equals(
                                decodeReset((short) (resetSeed & 0x76), key, key))) {
                            EventBus.getDefault().post(new ValueHolder2(R.string.com_pelvinex_checkout_tv_forgotPassword_error_not_found));
                            return;
                        }
                    }
                    if (status.getStatus() == HttpURLConnection.HTTP_PRECON_FAILED) {
                        short key = (short) RESET_ENCODED[17];
                        if (!TextUtils.isEmpty(status.getCode())) {
                            // In this branch the same table entry is used for the offset, the
                            // length seed and the start, each cast to its own type.
                            if (status.getCode().equals(decodeReset(key, (byte) key, (byte) key))) {
                                AppBus.bus.post(new CountedFlag(true, R.string.com_pelvinex_checkout_tv_device_locked_advice_text));
                                return;
                            }
                        }
                    }
                    if (status.getStatus() == HttpURLConnection.HTTP_FORBIDDEN) {
                        byte key = (byte) RESET_ENCODED[17];
                        if (!TextUtils.isEmpty(status.getCode())) {
                            if (status.getCode().equals(decodeReset((short) (resetSeed & 0x7e), key, key))) {
                                AppBus.bus.post(new CountedFlag(true, R.string.com_pelvinex_checkout_tv_device_locked_advice_text));
                                return;
                            }
                        }
                    }
                }
                EventBus.getDefault().post(new ValueHolder2(R.string.com_pelvinex_checkout_error_something_went_wrong));

            }
        };
        WalletServicesApi api = ApiLibrary.INSTANCE.getWalletServicesApi();
        String sessionId = ConfigManager.getInstance().getSessionId();
        String refreshToken = SessionStore.getRefreshToken();
        byte lengthSeed = (byte) ENCODED[18];
        api.lostPassword(sessionId, refreshToken,
                decode(84, lengthSeed, (byte) (lengthSeed | 0x42)), request, callback);
    }

    /**
     * The token held by the TokenHolder is treated as the user id, and the reset runs with adHoc
     * set to true.
     */
    public void onEvent(TokenHolder storage) {
        getContext();
        String token = storage.getToken();
        requestPasswordReset(token, true);
    }

    /**
     * The text entered by the user starts a reset with adHoc set to false.
     */
    public void onEvent(TextHolder flag) {
        getContext();
        String username = flag.getText();
        requestPasswordReset(username, false);
    }

    /**
     * Remembers the given user and opens the screen that collects the user id. The user name key
     * is shared with the other three screens, but this boolean key comes from different decode
     * arguments.
     */
    public final void showSignInScreen(String user, boolean adHoc) {
        this.username = user;
        ForgotPasswordCollectUserIdFragment f = new ForgotPasswordCollectUserIdFragment();

        Bundle bundle = new Bundle();
        bundle.putString(decode(68, (byte) ENCODED[28], (byte) ENCODED[18]), user);
        bundle.putBoolean(decode((byte) ENCODED[82], (byte) ENCODED[56], (byte) -ENCODED[19]), adHoc);
        f.setArguments(bundle);

        addFragment(f);
    }

    /**
     * Reads the user name from CheckoutSession2 rather than taking it as an argument, so it
     * depends on a successful requestPasswordReset having stored it.
     */
    public final void showPasswordScreen(boolean adHoc) {
        CheckoutSession2 session = CheckoutSession2.getInstance();
        this.username = session.getUsername();

        ForgotPasswordCodeFragment f = new ForgotPasswordCodeFragment();

        Bundle bundle = new Bundle();
        bundle.putString(decode(68, (byte) ENCODED[28], (byte) ENCODED[18]), username);
        // Uses its own decode arguments for the boolean key, separate from those used by the
        // verify and reset screens.
        bundle.putBoolean(decode(47, (byte) (seed & 0x5f), (byte) ENCODED[70]), adHoc);
        f.setArguments(bundle);

        addFragment(f);
    }

    /**
     * Stores user and then puts the same value from the field into the bundle, so the fragment
     * receives the argument as given.
     */
    public final void showVerifyScreen(String user, boolean adHoc) {
        this.username = user;
        ForgotPasswordCodeNotSentFragment f = new ForgotPasswordCodeNotSentFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(decode((byte) (seed & 0x68), (byte) ENCODED[15], (byte) -ENCODED[19]), adHoc);
        bundle.putString(decode(68, (byte) ENCODED[28], (byte) ENCODED[18]), username);
        f.setArguments(bundle);

        addFragment(f);
    }

    /**
     * Like showPasswordScreen, this takes the user name from CheckoutSession2 and shows the
     * fragment for an expired code.
     */
    public final void showResetScreen(boolean adHoc) {
        CheckoutSession2 session = CheckoutSession2.getInstance();
        this.username = session.getUsername();

        OtpExpiredFragment f = new OtpExpiredFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(decode((byte) (seed & 0x68), (byte) ENCODED[15], (byte) -ENCODED[19]), adHoc);
        bundle.putString(decode(68, (byte) ENCODED[28], (byte) ENCODED[18]), username);
        f.setArguments(bundle);

        addFragment(f);
    }

}
