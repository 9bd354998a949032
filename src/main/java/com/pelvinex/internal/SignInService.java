/*
 * Signs a user in and shows the password screen for the current username. signIn puts the password
 * into a request body and sends it through the wallet-services API with the session id and refresh
 * token, handing the result to an anonymous callback. On success, the callback marks the user
 * logged in whenever a status is present; only a SUCCESS status stores the username, creates a
 * session and posts an event on AppBus. Failures post a string resource on EventBus, or
 * BooleanValue(true) on AppBus for one decoded code, and send analytics hits.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.utils.CheckoutUtils;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInService extends CheckoutSupport {

    /**
     * constant TAG
     */
    private static final String TAG = SignInService.class.getSimpleName();
    // encoded string data read by decodeArgumentKey
    private static final byte[] STRING_DATA = {127, 45, 73, -120, -5, 7, -20, 34, -34};
    /**
     * Created on the first call to getInstance and reused on every later call.
     */
    private static SignInService instance;

    /**
     * Decodes the key of the fragment argument bundle
     */
    private static String decodeArgumentKey() {
        // Builds a six-character string: the first char is 117, and each later char is the
        // previous value minus the next data byte minus 7.
        byte[] data = STRING_DATA;
        byte[] chars = new byte[6];
        int value = 117;
        // index is incremented before each read, so only STRING_DATA[4] through [8] are read; the
        // loop returns at position 5, before index 9 is used.
        int index = 3;
        int position = -1;
        while (true) {
            index++;
            position++;
            chars[position] = (byte) value;
            if (position == 5) {
                // The hibyte constructor sets each char's high byte to zero, so each char is its
                // byte's low eight bits.
                return new String(chars, 0);
            }
            value = value - data[index] - 7;
        }
    }

    /**
     * Returns a SignInService
     *
     * @return the SignInService
     */
    public static SignInService getInstance() {

        if (instance == null) {
            instance = new SignInService();
        }
        return instance;
    }

    /**
     * Shows a PasswordFragment for the current username
     */
    public static void showProfileFragment() {

        // read the username
        String username = CheckoutSession2.getInstance().getUsername();

        // The fragment receives the username through its argument bundle under the decoded key, so
        // it can be read back only with that same key.
        PasswordFragment passwordFragment = new PasswordFragment();

        Bundle arguments = new Bundle();
        arguments.putString(decodeArgumentKey().intern(), username);
        passwordFragment.setArguments(arguments);

        addFragment(passwordFragment);
    }

    /**
     * Execute request sign in.
     *
     * @param username the username
     * @param password the password password
     */
    public final void signIn(final String username,
                             final String password) {

        // The body carries the password as its new-password field; username is captured by the
        // callback rather than sent here.
        PasswordChange body = new PasswordChange();
        body.setNewPassword(password);

        // putting success execution in callback
        HeaderCaptureCallback callback = new HeaderCaptureCallback() {
            // encoded string data read by decodeString
            private static final byte[] CALLBACK_STRING_DATA = {3, 37, -60, -113, 25, -3, 3, 1, 8, -9, -78, 44, 35,
                    -8, 2, 5, -78, 51, 33, -19, 19, 1, -2, -83, 82, -13, -2, 2, 4, 13, -17, -1, -68, 70, 12, -3, -2,
                    -77, 66, -1, 2, 8, -75, 69, 9, -10, -68, 83, -14, 13, 4, -13, -6, 2, 14, -83, 26, -26, 41, 3, -11,
                    8, 5, -36, 17, 18, 0, 4, -8, 3, -14, -68, 70, -5, 8, 3, 9, -3, -13, -69, 82, -13, 14, -3, -1, -1, 5,
                    -14, -43, -26, -9, -6, -26, 3, 0, 2, -1, 7};

            /**
             * Decodes a string from CALLBACK_STRING_DATA
             */
            private static String decodeString(int lengthBase, short firstChar, short dataOffset) {
                byte[] data = CALLBACK_STRING_DATA;
                // Each call gives an odd length; for example, lengthBase 23 gives 23 * 2 + 9 = 55
                // chars.
                int length = lengthBase * 2 + 9;
                byte[] chars = new byte[length];
                int value = firstChar + 70;
                // The first data byte read is at dataOffset + 5, because index is incremented
                // before use; a string of length n reads n - 1 bytes.
                int index = dataOffset + 4;
                int position = 0;
                while (true) {
                    index++;
                    chars[position] = (byte) value;
                    if (++position == length) {
                        return new String(chars, 0);
                    }
                    value += data[index];
                }
            }

            @Override
            public final void success(final Object result, final Response response) {
                // The result must be an AuthResponse, or the cast throws ClassCastException before
                // any handling.
                AuthResponse authResponse = (AuthResponse) result;
                // The base callback sees the response before any session or analytics change made
                // here.
                super.success(authResponse, response);

                // With no status, only analytics are sent; the user is not logged in, no session is
                // created and no event is posted.
                if (authResponse.getStatus() == null) {
                    new StringBuilder().append(decodeString(23, (byte) (CALLBACK_STRING_DATA[54] + 1),
                            CALLBACK_STRING_DATA[31]).intern()).append(authResponse);
                    // The status passed to sendAuthHit below is always null on this branch.
                    AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.SIGN_IN,
                            AnalyticsAction.DEFAULT_ACTION);
                    AnalyticsTracker2.sendAuthHit(null, authResponse.getChallengeInfo(),
                            authResponse.getCountry(), authResponse.getStatus(),
                            AnalyticsEvents.AuthType.SIGN_IN.getLabel());
                } else {
                    // Any status means the password was taken, as at AuthTracker's login: the user
                    // is logged in. Only SUCCESS creates the session and posts the event; any other
                    // status ends here.
                    CheckoutSession2.getInstance().setLoggedIn(true);
                    // The enclosing else ensures the status is non-null here, so the switch cannot
                    // throw NullPointerException.
                    switch (authResponse.getStatus()) {
                        case SUCCESS:
                            // update the session with the new username
                            CheckoutSession2.getInstance().getUserStore().setUsername(username);
                            // The new session keeps both the username and the password captured
                            // from signIn.
                            final CheckoutSession session = new CheckoutSession(username, password);

                            // The session is replaced before the event is posted, so listeners of
                            // FormStateHolderC see the new session.
                            CheckoutSession2.getInstance().setSession(session);

                            // send the success event
                            AppBus.INSTANCE.post(new FormStateHolderC());

                            // record the successful sign in
                            AnalyticsTracker2.sendCustomHit(AnalyticsEvents.CustomEvent.LOGIN_USERNAME,
                                    CheckoutUtils.toHexDigest(username));
                            // The username is sent only as a hex digest, with this plain sign-in
                            // hit after it.
                            AnalyticsTracker2.sendAppHit(AnalyticsEvents.AuthType.SIGN_IN,
                                    AnalyticsAction.DEFAULT_ACTION);
                            break;

                        // Non-SUCCESS statuses leave the user marked logged in but create no
                        // session and post no event.
                        default:
                            break;
                    }
                }
            }

            @Override
            public final void failure(final RetrofitError error) {
                super.failure(error);
                ServiceResponse serviceResponse;
                // An unparsable error body gets the generic message only; no analytics hit is sent
                // on this path.
                if (SignInService.parseErrorBody(error) == null) {
                    EventBus.getDefault().post(new IndexHolder(R.string.com_pelvinex_checkout_error_something_went_wrong));
                } else {
                    error.getMessage();
                    // getBodyAs may return null, so responseStatus stays null and the generic
                    // message is shown.
                    serviceResponse = (ServiceResponse) error.getBodyAs(ServiceResponse.class);
                    ResponseStatus responseStatus = null;
                    if (serviceResponse != null) {
                        responseStatus = serviceResponse.getResponseStatus();
                    }
                    // Both decodeString arguments here are derived from bytes of the table itself;
                    // codeFirst always has bit 0x10 set.
                    byte codeStart = CALLBACK_STRING_DATA[66];
                    byte codeFirst = (byte) (codeStart | 0x10);
                    if (responseStatus == null) {
                        EventBus.getDefault().post(new IndexHolder(R.string.com_pelvinex_checkout_error_something_went_wrong));
                    } else if (!TextUtils.isEmpty(responseStatus.getCode()) && responseStatus
                            .getCode().equals(decodeString(codeStart, codeFirst, (byte) (codeFirst | 0x45)).intern())) {
                        // This one code is reported on AppBus as BooleanValue(true) instead of as
                        // a message on EventBus, so different listeners react to it.
                        AppBus.INSTANCE.post(new BooleanValue(true));
                    } else if (responseStatus.getStatus() == 406) {
                        // show error message stating password must be changed
                        EventBus.getDefault().post(new IndexHolder(R.string.com_pelvinex_checkout_error_password_must_change));
                    } else {
                        // Any other code or status falls back to the generic error message.
                        EventBus.getDefault().post(new IndexHolder(R.string.com_pelvinex_checkout_error_something_went_wrong));
                    }
                    // failed sign in
                    AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.SIGN_IN,
                            AnalyticsAction.DEFAULT_ACTION);
                    // Runs for every parsed error, including a null serviceResponse, after exactly
                    // one message or flag has been posted above.
                    AnalyticsTracker2.sendAuthHit(AnalyticsEvents.SignInError.FAILED,
                            SignInService.getErrorCode(serviceResponse),
                            SignInService.getErrorDescription(serviceResponse),
                            SignInService.getErrorMessage(serviceResponse),
                            AnalyticsEvents.AuthType.SIGN_IN.getLabel());
                }
            }
        };

        WalletServicesApi service = ApiLibrary.INSTANCE.getWalletServicesApi();
        // The call returns without waiting; success or failure runs later on the callback, using
        // the username and password captured from this call.
        service.resetPassword(ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), body,
                callback);
    }
}
