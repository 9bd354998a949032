package com.pelvinex.internal;

import com.pelvinex.checkout.R;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Signs the user in and keeps what the last sign-in returned. Results go to the screens as events:
 * ResultCode (0 on success, else the message's string id) for a password sign-in, IntHolder for
 * the one-time code steps; a challenge goes on the AppBus as an AuthRequest, new terms as an
 * EntryListWrapper, and a completed sign-in continues the checkout with EmptyEvent3.
 */
public final class AuthTracker extends CheckoutSupport {

    /**
     * The sign-in flow a screen is waiting on.
     */
    public enum Flow {
        SIGN_IN, VERIFICATION_CODE
    }

    private static AuthTracker instance;
    private static AuthResponse authResponse;
    private static AuthRequest lastRequest;
    private static String token;

    public Flow flow;

    private AuthTracker() {
    }

    public static synchronized AuthTracker getInstance() {
        if (instance == null) {
            instance = new AuthTracker();
        }
        return instance;
    }

    /**
     * Remembers a sign-in reply; a challenge in it becomes the last request.
     */
    public static synchronized void track(AuthResponse response) {
        authResponse = response;
        if (response != null && response.getChallengeInfo() != null) {
            lastRequest = new AuthRequest(response.getChallengeInfo());
        }
    }

    public static synchronized void reset() {
        authResponse = null;
    }

    /**
     * Forgets the sign-in state: the reply, the challenge and the token.
     */
    public static synchronized void clearState() {
        authResponse = null;
        lastRequest = null;
        token = null;
    }

    public static void clear() {
        clearState();
    }

    public static void clearAuth() {
        clearState();
        CheckoutSession2.getInstance().setAuthState(CheckoutSession2.AuthState.UN_AUTHORIZED);
    }

    public static void resetAuth() {
        if (instance != null) {
            instance.flow = null;
        }
    }

    public static synchronized void setToken(String value) {
        token = value;
    }

    public AuthResponse getAuthResponse() {
        return authResponse;
    }

    public AuthRequest getLastRequest() {
        return lastRequest;
    }

    /**
     * The signed-in session this tracker holds.
     */
    public AuthTracker getSession() {
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * A screen that needs the user signed in: the flow is asked to show it.
     */
    public void track(ModeHolder holder) {
        AppBus.INSTANCE.post(holder);
    }

    public void setMode(ModeHolder holder) {
        track(holder);
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static String authorization() {
        return "Bearer " + SessionStore.readSessionKey();
    }

    /**
     * Keeps the tokens of a completed sign-in and goes on with the checkout.
     */
    private static void signedIn(String accessToken, long expiresIn, String refreshToken, String username) {
        token = accessToken;
        SessionStore.storeSessionKey(accessToken, expiresIn);
        if (refreshToken != null && refreshToken.length() > 0) {
            SessionStore.beginCheckout(refreshToken);
        }
        CheckoutSession2 session = CheckoutSession2.getInstance();
        session.setAuthState(CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_PASSWORD);
        session.setLoggedIn(true);
        if (username != null) {
            session.setUsername(username);
        }
        EventLogger.getInstance().logEvent(EventLogger.EventType.LOGIN_SUCCESS, "");
        EventBus.getDefault().post(new EmptyEvent3());
    }

    /**
     * Signs in with user name and password (OAuth password grant).
     */
    public void login(final String username, String password) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("grant_type", GrantType.password.name());
        form.put("username", username);
        form.put("password", password);
        HeaderCaptureCallback<AuthResponse> callback = new HeaderCaptureCallback<AuthResponse>() {
            @Override
            public void success(AuthResponse response, Response r) {
                super.success(response, r);
                track(response);
                if (response == null || response.getStatus() == null) {
                    EventBus.getDefault().post(new ResultCode(R.string.com_pelvinex_checkout_error_sign_in_genric));
                    return;
                }
                // The password was right: whatever step follows (a challenge, new terms), the checkout
                // goes on for a signed-in user, not a guest.
                CheckoutSession2.getInstance().setLoggedIn(true);
                switch (response.getStatus()) {
                    case SUCCESS:
                        EventBus.getDefault().post(new ResultCode(0));
                        signedIn(response.access_token, response.expires_in, response.refresh_token, username);
                        break;
                    case CHALLENGE:
                        EventBus.getDefault().post(new ResultCode(0));
                        AppBus.INSTANCE.post(new AuthRequest(response.getChallengeInfo()));
                        break;
                    default:
                        EventBus.getDefault().post(new ResultCode(0));
                        token = response.access_token;
                        AppBus.INSTANCE.post(new EntryListWrapper(response.tncEntryInfo));
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                boolean rejected = error.getResponse() != null
                        && error.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED;
                EventBus.getDefault().post(new ResultCode(rejected
                        ? R.string.com_pelvinex_checkout_error_invalid_password
                        : R.string.com_pelvinex_checkout_error_sign_in_genric));
            }
        };
        ApiLibrary.INSTANCE.getWalletServicesApi().oauthToken(ConfigManager.getInstance().getSessionId(),
                SessionStore.getRefreshToken(), RememberedDataStore.getDeviceId(), form, callback);
    }

    /**
     * Asks for a one-time code to be sent to the e-mail address; the code screen follows.
     */
    public void requestVerificationCode(boolean resend, final String email) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("emailID", email);
        form.put("resend", String.valueOf(resend));
        HeaderCaptureCallback<ChallengeResponse> callback = new HeaderCaptureCallback<ChallengeResponse>() {
            @Override
            public void success(ChallengeResponse response, Response r) {
                super.success(response, r);
                flow = Flow.VERIFICATION_CODE;
                OtpChallengeEvent event = new OtpChallengeEvent();
                event.setUsername(email);
                AppBus.INSTANCE.post(event);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                EventBus.getDefault().post(new IntHolder(R.string.com_pelvinex_checkout_error_something_went_wrong));
            }
        };
        ApiLibrary.INSTANCE.getWalletServicesApi().verify2faChallenge(ConfigManager.getInstance().getSessionId(),
                SessionStore.getRefreshToken(), authorization(), form, callback);
    }

    /**
     * Checks the one-time code; a right code completes the sign-in.
     */
    public void verifyCode(String code, String email) {
        OtpRequest request = new OtpRequest();
        request.setGrantType(GrantType.password.name());
        request.setOtp(code);
        request.setEmailId(email);
        HeaderCaptureCallback<TokenInfo> callback = new HeaderCaptureCallback<TokenInfo>() {
            @Override
            public void success(TokenInfo response, Response r) {
                super.success(response, r);
                if (response == null || response.getAccessToken() == null) {
                    EventBus.getDefault().post(new IntHolder(R.string.com_pelvinex_checkout_error_identity_not_confirmed));
                    return;
                }
                signedIn(response.getAccessToken(), response.getExpiresIn(), response.getRefreshToken(), null);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                EventBus.getDefault().post(new IntHolder(R.string.com_pelvinex_checkout_error_identity_not_confirmed));
            }
        };
        ApiLibrary.INSTANCE.getWalletServicesApi().verify2fa(ConfigManager.getInstance().getSessionId(),
                SessionStore.getRefreshToken(), authorization(), request, callback);
    }

    /**
     * Renews the signed-in session's token before it runs out.
     */
    public void refresh() {
        TokenRequestBody body = new TokenRequestBody();
        body.setGrantType(GrantType.refresh_token);
        HeaderCaptureCallback<AuthResponse> callback = new HeaderCaptureCallback<AuthResponse>() {
            @Override
            public void success(AuthResponse response, Response r) {
                super.success(response, r);
                if (response != null && response.access_token != null) {
                    token = response.access_token;
                    SessionStore.storeSessionKey(response.access_token, response.expires_in);
                }
            }
        };
        ApiLibrary.INSTANCE.getWalletServicesApi().renewOauthToken(ConfigManager.getInstance().getSessionId(),
                SessionStore.getRefreshToken(), authorization(), body, callback);
    }
}
