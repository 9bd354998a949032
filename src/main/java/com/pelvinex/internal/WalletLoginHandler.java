/*
 * Runs a wallet OAuth login that follows a terms screen. showServices records whether the
 * request's listener is the standard auth type, builds a terms request from the entries' GUIDs and
 * shows an UpdateTermsFragment. performLogin sends a token request whose last header value joins a
 * decoded prefix with the stored session key. Its callback stores the returned tokens and posts
 * result or error events. The standardLogin flag is shared: it is set in showServices and read by
 * the callback, so showServices must run first on the same object for that routing to apply.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.utils.StringConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletLoginHandler extends CheckoutSupport {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WalletLoginHandler instance;
    /**
     * Read by decodeString and also read at fixed indexes in performLogin to choose decoder
     * arguments.
     */
    private static final byte[] tagBytes = {26, -105, 100, -74, -30, 9, 0, -22, 12, 14, -20, -16, 2, -9, 47, -48, 7, 30, -47,
            -2, 7, -8, -14, 8, -9, -2, 25, -22, -15, -7, 13, -17, -4, 81, -76, -13, 80, -81, -10, 6, -3, -41, -14, 23,
            -30, 9, 0, -22, 12, 14, -20, -16, 2, -9, 47, -48, 7, 30, -47, -2, 7, -8, -14, 8, -9, -2, 49, 23, -38, 1,
            -20, 10, -16, 79};
    /**
     * Read by decodeCallbackString and also read at fixed indexes inside the callback to choose
     * its arguments.
     */
    private static final byte[] callbackTagBytes = {67, -126, 101, 114, 19, 1, 12, -13, 14, -11, -72, 52, 27, -4, -6, 9, -78,
            51, 1, -19, 17, 2, -26, -26, 25, -3, 3, 1, 8, -9, -78, 38, 27, 8, 3, 9, -3, -13, -69, 37, 45, 0, -3,
            3, 33, -79, 53, 27, -12, -3, 19, -15, -17, 17, 13, -5, 6, -50, 45, -10, -33, 44, -1, -10, 5, 11,
            -11, 6, -1, -78, 82, -13, 14, -3, -1, -1, 5, -14, -69, 83, 1, -19, 19, 1, -2, -83, 82, -13, -2, 2,
            4, 13, -17, -1, -68, 70, 12, -3, -2, -77, 66, -1, 2, 8, -75, 69, 9, -10, -68, 83, -14, 13, 4, -13,
            -6, 2, 27, -12, -3, 19, -15, -17, 17, 13, -5, 6, -50, 45, -10, -33, 44, -1, -10, 5, 11, -11, 6, -1,
            -78, 51, 34, -18, 0, 2, 14, 0, -13, 15, -9};
    private static final String TAG = WalletLoginHandler.class.getSimpleName();
    /**
     * Defaults to false, so the callback takes the event-logging branch unless showServices set
     * this flag first.
     */
    private boolean standardLogin;

    public final void showServices(EntryListWrapper entryListWrapper) {
        // The constant is the receiver, so a null listener gives false instead of throwing.
        standardLogin = AuthRequest.Type.STANDARD.equals(entryListWrapper.getListener());
        // The returned instance is not kept, so the flag above stays on this object.
        getInstance();
        List<ServiceEntry> entries = entryListWrapper.getEntries();
        ServiceTermsRequest termsRequest = new ServiceTermsRequest();
        termsRequest.setServiceName(StringConstants.STRING_01);
        ArrayList<ServiceRequest> requests = new ArrayList<>();
        // Each entry becomes one ServiceRequest that carries only its GUID, in the same order. An
        // empty entry list gives an empty GUID list.
        for (ServiceEntry entry : entries) {
            ServiceRequest request = new ServiceRequest();
            request.setGuid(entry.getGuid());
            requests.add(request);
        }
        termsRequest.setTermsGUIDs(requests);
        UpdateTermsFragment fragment = UpdateTermsFragment.newInstance(termsRequest);
        VisaActivity.getInstance().addFragmentToView(fragment, true);
    }

    // Decodes an entry of the obfuscated string table of this class.
    private static String decodeString(int start, byte length, byte offset) {
        byte[] table = tagBytes;
        // The output is length + 7 bytes, so a length of 3 gives 10 bytes. The first byte is start
        // + 62, and each later byte is the previous value minus the next table byte minus 3. Table
        // reading starts at offset + 4.
        int size = length + 7;
        byte[] result = new byte[size];
        int last = size - 1;
        int value = start + 62;
        int index = offset + 4;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to one
                // char in 0 to 255.
                return new String(result, 0);
            }
            position++;
            byte delta = table[index];
            index++;
            value = value - delta - 3;
        }
    }

    // Decodes an entry of the obfuscated string table used by the login callback.
    private static String decodeCallbackString(short start, short lengthSeed, int offset) {
        // A lengthSeed of 2 gives 73 - 26 = 47 bytes. Because 73 is not a multiple of 13, the size
        // is never zero, but any lengthSeed of 6 or more gives a negative size and array creation
        // throws.
        int size = 73 - lengthSeed * 13;
        byte[] table = callbackTagBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        // The index is incremented before each read, so the first byte added is table[start + 5].
        int index = start + 4;
        int value = offset + 78;
        int position = 0;
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value += table[index];
        }
    }

    public static WalletLoginHandler getInstance() {
        if (instance == null) {
            instance = new WalletLoginHandler();
        }

        return instance;
    }

    public final void performLogin(ServiceTermsRequest request) {
        byte seed = tagBytes[6];
        decodeString(seed, (byte) (seed | 0x15), (byte) 37).intern();
        // After the error event is posted, the method carries on and still makes the API call
        // below with this request.
        if (request == null) {
            byte errorSeed = tagBytes[43];
            decodeString(errorSeed, (byte) (errorSeed | 8), tagBytes[6]).intern();
            EventBus.getDefault().post(new CountValue(R.string.com_pelvinex_checkout_error_something_went_wrong));
        }

        HeaderCaptureCallback callback = new HeaderCaptureCallback() {

            @Override
            public final void success(Object result, Response response) {
                // The result is cast directly, so any other response type throws a
                // ClassCastException.
                AccessTokenResponse tokenResponse = (AccessTokenResponse) result;
                super.success(tokenResponse, response);
                // A null or non-success status skips this branch and reaches the generic error at
                // the end.
                if (tokenResponse.getStatus() != null && tokenResponse.getStatus().equals(AuthStatus.SUCCESS)) {
                    byte tokenSeed = callbackTagBytes[26];
                    decodeCallbackString((short) 111, tokenSeed, (byte) (tokenSeed + 4)).intern();
                    if (tokenResponse.access_token != null) {
                        // The access token and its expiry are stored before the refresh token is
                        // looked at.
                        SessionStore.storeSessionKey(tokenResponse.access_token, tokenResponse.expires_in);
                        // A refresh token, empty or not, marks the session as a password login
                        if (tokenResponse.refresh_token != null) {
                            SessionStore.beginCheckout(tokenResponse.refresh_token);
                            CheckoutSession2.getSession().setAuthState(CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_PASSWORD);
                        }
                    }

                    // A non-empty refresh token also passes the check above, so in that case
                    // beginCheckout runs twice when an access token is present.
                    if (tokenResponse.refresh_token != null && tokenResponse.refresh_token.length() > 0) {
                        byte refreshSeed = callbackTagBytes[62];
                        byte refreshLength = callbackTagBytes[90];
                        decodeCallbackString(refreshSeed, refreshLength, refreshLength).intern();
                        SessionStore.beginCheckout(tokenResponse.refresh_token);
                    }

                    // The two outcomes post to different buses: AppBus for a standard login, and
                    // the default EventBus otherwise.
                    if (WalletLoginHandler.this.standardLogin) {
                        AppBus.INSTANCE.post(new FormStateHolderB());
                        return;
                    }
                    EventLogger.getInstance().logEvent(EventLogger.EventType.LOGIN, "");
                    EventBus.getDefault().post(new EmptyEvent3());
                    return;
                }

                byte errorSeed = (byte) (callbackTagBytes[31] + 1);
                byte errorLength = callbackTagBytes[41];
                decodeCallbackString(errorSeed, errorLength, errorLength).intern();
                EventBus.getDefault().post(new CountValue(R.string.com_pelvinex_checkout_error_something_went_wrong));
            }

            @Override
            public final void failure(RetrofitError error) {
                super.failure(error);
                // If no error body can be parsed, only the generic message is posted and no
                // analytics hit is sent.
                if (WalletLoginHandler.parseErrorBody(error) == null) {
                    byte errorSeed = callbackTagBytes[4];
                    byte errorLength = callbackTagBytes[90];
                    decodeCallbackString(errorSeed, errorLength, (byte) (errorLength + 3)).intern();
                    EventBus.getDefault().post(new CountValue(R.string.com_pelvinex_checkout_error_something_went_wrong));
                } else {
                    ServiceResponse body = (ServiceResponse) error.getBodyAs(ServiceResponse.class);
                    ResponseStatus status = null;
                    if (body != null) {
                        status = body.getResponseStatus();
                    }

                    // A status of 503 gives the network message, while exactly 500, other
                    // statuses, or a null body or status give the generic message.
                    if (status != null && (status.getStatus() == 408 || status.getStatus() == 404
                            || status.getStatus() > 500)) {
                        EventBus.getDefault().post(new CountValue(R.string.com_pelvinex_checkout_error_network_problem));
                    } else {
                        EventBus.getDefault().post(new CountValue(R.string.com_pelvinex_checkout_error_something_went_wrong));
                    }

                    // Sent whenever parsing succeeded, even when body is null, so each getter
                    // receives the possibly null body.
                    AnalyticsTracker2.sendErrorHit(AnalyticsEvents.ErrorType.SERVICE_ERROR,
                            WalletLoginHandler.getErrorCode(body),
                            WalletLoginHandler.getErrorDescription(body),
                            WalletLoginHandler.getErrorMessage(body),
                            AnalyticsAction.OAUTH_LOGIN);
                }
            }
        };
        WalletServicesApi api = ApiLibrary.INSTANCE.getWalletServicesApi();
        String sessionId = ConfigManager.getInstance().getSessionId();
        String refreshToken = SessionStore.getRefreshToken();
        // The instance call is made before the static device id read.
        RememberedDataStore.getInstance();
        String deviceId = RememberedDataStore.getDeviceId();
        byte headerSeed = (byte) -tagBytes[32];
        byte headerLength = tagBytes[6];
        // The header value is the decoded prefix followed by the session key. If the key is null,
        // string concatenation adds the text "null". The outcome arrives asynchronously through
        // the callback.
        api.oauthTokenTnc(sessionId, refreshToken, deviceId,
                decodeString(headerSeed, headerLength, (byte) (headerLength | 0x40)).intern() + SessionStore.readSessionKey(),
                request, callback);
    }
}
