/*
 * Holds the state of one step-up verification challenge and sends the user's answers for it to the
 * wallet service. applyAuthRequest stores the challenge, its flow type and its answers; the
 * getEntry accessors then let callers read each sub-question by index; and processCheckout builds
 * an AnswerRequest from the stored challenge, the password and the collected answers and submits
 * it. The anonymous callback turns the service reply into events on AppBus or the default
 * EventBus: an error, a new challenge, a terms update or a success event. Because the instance is
 * shared, applyAuthRequest must run before processCheckout, and unregisterAll clears the stored
 * state.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.util.SparseArray;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.utils.StringConstants;
import com.pelvinex.checkout.utils.VisaLocale;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckoutManager extends CheckoutSupport {

    /**
     * Created on the first getInstance call and returned by every later call, so state stored by
     * applyAuthRequest is the same state that processCheckout and its callback read.
     */
    private static CheckoutManager sInstance;

    /**
     * Encoded input read only by decodeString; its bytes are steps in that method's arithmetic,
     * not readable text.
     */
    private static final byte[] STRING_BYTES = {3, 37, -60, -113, -58, -19, -40, -10, -36, 59};

    /**
     * Encoded input read by decodeCallbackString for the status codes compared in the failure
     * callback; the entries at indices 47 and 85 also serve as that method's first and length
     * arguments.
     */
    private static final byte[] CALLBACK_STRING_BYTES = {23, 105, 123, 26, -25,
            3, -3, -1, -8, 9, -19, -1, -12, 13, -14, 11, 72,
            -52, -27, 4, 6, -9, 78, -51, -1, 19, -17, -2,
            26, 26, -25, 3, -3, -1, -8, 9, 78, -38, -27, -8,
            -3, -9, 3, 13, 69, -37, -45, 0, 3, -3, -27, -8,
            -3, -9, 3, 13, 69, -35, -44, 11, -1, 69, -55,
            -17, -1, -3, 7, 69, -51, -33, 15, -11, 80, -53,
            -27, 80, -26, 26, -37, 7, -11, 0, 7, -9, 7, 2,
            36, -45, -5, -4, 18, -13, -1, 29, -11, -11, 3,
            5, 31, -49, 17, -9, -6, 84, -84, 2, 9, 2, 0, 2,
            -13, 13, 1, 30, -51, -33, 15, -11, 80, -85, 5,
            80, -67, -5, 7, -11, 0, 7, -9, 7, 2, 69, -82,
            13, -14, 3, 1, 1, -5, 14, 69, -83, -2, 18, 0,
            -2, -14, 0, 83, -13, 13, 22, -37, 7, -11, 0, 7,
            -9, 7, 2, 36, -45, -5, -4, 18, -13, -1, 42, -37,
            -8, 21, -11, 3, 5, 31, -49, 17, -9, -6, 84, -84,
            2, 9, 2, 0, 2, -13, 13, 1, -34, 0, -2, -11, -4,
            32, -17, -13, 5, -6, 46, -49, 17, -9, -6, 84,
            -84, 2, 9, 2, 0, 2, -13, 13, 1, -25, 35, -35,
            -1, -8, 9, 78, -38, -27, -8, -3, -9, 3, 13, 55,
            14, -46, -33, 79, -82, 13, -14, 3, 1, 1, -5, 14,
            69, -70, -12, 3, 2, 77, -66, 1, -2, -8, 6, -9,
            10, 9, 6, 26, -3, 0, -2, 2, -8, 9, 6, 26, -3, 0,
            -2, 2, -9, 9, 6, 26, -3, 0, -2, 2, -1, 9, 6, 26,
            -3, 0, -2, 1, 0};

    private static final String TAG = CheckoutManager.class.getSimpleName();

    /**
     * Set by applyAuthRequest; on a SUCCESS reply it decides whether SessionStateHolder or
     * EmptyEvent3 is posted, and it is passed along with a TermsUpdateEvent.
     */
    private AuthRequest.FlowType flowType;
    private volatile CheckoutSession2 loginManager = null;
    /**
     * The current challenge; it supplies the session id and token, every sub-question the getEntry
     * methods read, and the ids copied into the outgoing request. It stays null until
     * applyAuthRequest runs.
     */
    private SurveyQuestion checkoutData = null;
    /**
     * Rebuilt at the start of every processCheckout call, so fields from an earlier submission
     * never carry over.
     */
    private AnswerRequest resultStore = null;
    /**
     * Starts each processCheckout call as an empty response and is replaced by the server's reply
     * in the success callback; unregisterAll sets it back to null.
     */
    public TermsStatusResponse checkoutResponse = null;
    /**
     * The answers the last auth request carried.
     */
    private List<SubQuestionAnswer> entries = null;

    public static CheckoutManager getInstance() {

        if (sInstance == null) {
            sInstance = new CheckoutManager();
        }

        return sInstance;
    }

    @Override
    public final void unregisterAll() {

        loginManager = null;
        checkoutData = null;
        resultStore = null;
        checkoutResponse = null;
        flowType = null;
    }

    /**
     * If the request carries no checkout data, the challenge is taken from AuthTracker's last
     * request, so that request must already exist. The flow type and the converted answers always
     * come from the given request.
     */
    public final void applyAuthRequest(AuthRequest request) {

        SurveyQuestion question;
        if (request.getCheckoutData() == null) {
            question = AuthTracker.getInstance().getLastRequest().getCheckoutData();
        } else {
            question = request.getCheckoutData();
        }
        checkoutData = question;
        flowType = request.getFlowType();
        setEntries(AnswerType.toEntries(request.getAnswers()));
    }

    private void setEntries(List<SubQuestionAnswer> entries) {
        this.entries = entries;
    }

    public final AuthRequest.FlowType getFlowType() {
        return flowType;
    }

    /**
     * Returns an empty string while no challenge is stored, so callers get a string rather than
     * null in that case.
     */
    public final String getSessionId() {
        String sessionId = "";
        if (checkoutData != null) {
            sessionId = checkoutData.getTmSessionId();
        }
        return sessionId;
    }

    /**
     * Like getSessionId, it falls back to an empty string when no challenge is stored.
     */
    public final String getSessionToken() {
        String sessionToken = "";
        if (checkoutData != null) {
            sessionToken = checkoutData.getSmChallengeToken();
        }
        return sessionToken;
    }

    /**
     * Returns the number of sub-questions in the stored challenge, for example 3 when the
     * challenge holds three, and 0 when no challenge is stored.
     */
    public final int getEntryCount() {
        int count = 0;
        if (checkoutData != null) {
            if (checkoutData.getSubQuestions().size() == 0) {
                return 0;
            }
            if (checkoutData.getSubQuestions() != null && checkoutData.getSubQuestions().size() > 0) {
                count = checkoutData.getSubQuestions().size();
            }
        }
        return count;
    }

    /**
     * The index goes straight to get, so it should lie between 0 and getEntryCount() minus 1. The
     * method returns null when no challenge is stored, when the list is empty or when that slot
     * holds null.
     */
    public final List<String> getEntryValue(int i) {
        if (checkoutData != null && checkoutData.getSubQuestions() != null
                && checkoutData.getSubQuestions().size() > 0 && checkoutData.getSubQuestions().get(i) != null) {
            Question entry = (Question) checkoutData.getSubQuestions().get(i);
            if (entry == null) {
                return null;
            }
            return entry.getAnswerOptions();
        }
        return null;
    }

    /**
     * Uses the same hasEntry guard as the other accessors and gives the sub-question id, or null
     * when the guard fails.
     */
    public final String getEntryName(int i) {
        if (hasEntry(i)) {
            Question entry = (Question) checkoutData.getSubQuestions().get(i);
            if (entry == null) {
                return null;
            }
            return entry.getSubQuestionId();
        }
        return null;
    }

    /**
     * Gives the label shown for the sub-question at index i, or null when hasEntry fails.
     */
    public final String getEntryLabel(int i) {
        if (hasEntry(i)) {
            Question entry = (Question) checkoutData.getSubQuestions().get(i);
            if (entry == null) {
                return null;
            }
            return entry.getQuestionLabel();
        }
        return null;
    }

    /**
     * Gives the answer type of the sub-question at index n, or null when hasEntry fails.
     */
    public final AnswerType getEntryObject(int n) {
        if (hasEntry(n)) {
            Question entry = (Question) checkoutData.getSubQuestions().get(n);
            if (entry == null) {
                return null;
            }
            return entry.getAnswerType();
        }
        return null;
    }

    /**
     * The checks run left to right and stop at the first false one, so get(n) is called only when
     * a challenge exists and its list is non-null and non-empty.
     */
    private boolean hasEntry(int n) {
        return checkoutData != null
                && checkoutData.getSubQuestions() != null
                && checkoutData.getSubQuestions().size() > 0
                && checkoutData.getSubQuestions().get(n) != null;
    }

    /**
     * Every error in processCheckout reaches the UI this way, as an ErrorWithMessage posted on
     * AppBus.
     */
    private static void postError(String message) {
        ErrorWithMessage error = new ErrorWithMessage(message);
        AppBus.INSTANCE.post(error);
    }

    /** Decodes a seven character string stored in STRING_BYTES. */
    private static String decodeString(int offset) {
        // Each output byte comes from the one before it: the next stored byte and 23 are
        // subtracted from it, starting from 66.
        byte[] bytes = STRING_BYTES;
        byte[] decoded = new byte[7];
        // With offset -1, the only value passed, index begins at 3 and is incremented before each
        // read, so the loop reads indices 4 through 9, the last six of the ten bytes.
        int index = offset + 4;
        int value = 66;
        int position = 0;
        while (true) {
            decoded[position] = (byte) value;
            position++;
            if (position == 7) {
                break;
            }
            index++;
            value = value - bytes[index] - 23;
        }
        // This String constructor turns each byte into a char whose high byte is zero.
        return new String(decoded, 0);
    }

    /** Decodes a string stored in CALLBACK_STRING_BYTES. */
    private static String decodeCallbackString(short first, short start, short length) {
        byte[] bytes = CALLBACK_STRING_BYTES;
        // The output is always seven bytes longer than length, and each byte after the first
        // subtracts the next stored byte, read from index start + 4 onward.
        int size = length + 7;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int value = 86 - first;
        int index = start + 4;
        int position = 0;
        while (true) {
            decoded[position] = (byte) value;
            if (position == last) {
                break;
            }
            byte b = bytes[index];
            position++;
            value -= b;
            index++;
        }
        // Interning lets the four comparisons in the failure callback share one instance for each
        // decoded code on repeated calls.
        return new String(decoded, 0).intern();
    }

    /**
     * A request is sent only when the challenge holds a non-empty client id, merchant id,
     * reference id and challenge token and answers holds at least one value. The profile id and
     * password are optional. If a required value is missing, a generic error is posted. If no
     * challenge is stored at all, nothing is sent or posted. answers must not be null.
     */
    public final void processCheckout(final VisaActivity activity, String checkoutPassword, SparseArray answers) {

        // Both objects are replaced before any check, so a call that sends nothing still discards
        // the previous request and response.
        resultStore = new AnswerRequest();
        checkoutResponse = new TermsStatusResponse();

        if (checkoutData != null) {

            if (!TextUtils.isEmpty(checkoutData.getClientId())) {
                resultStore.setClientId(checkoutData.getClientId());

                if (!TextUtils.isEmpty(checkoutData.getMerchantId())) {
                    resultStore.setMerchantId(checkoutData.getMerchantId());

                    // the profile id is optional
                    if (!TextUtils.isEmpty(checkoutData.getProfileId())) {
                        resultStore.setProfileId(checkoutData.getProfileId());
                    }

                    if (!TextUtils.isEmpty(checkoutData.getReferenceId())) {
                        resultStore.setReferenceId(checkoutData.getReferenceId());

                        if (!TextUtils.isEmpty(checkoutData.getSmChallengeToken())) {
                            resultStore.setSmChallengeToken(checkoutData.getSmChallengeToken());

                            if (!TextUtils.isEmpty(checkoutPassword)) {
                                resultStore.setPassword(checkoutPassword);
                            }

                            // With zero answers control falls through to the generic error below.
                            // SparseArray.valueAt walks the values in ascending key order, so
                            // answers are added in that order.
                            if (answers.size() > 0) {
                                for (int i = 0; i < answers.size(); i++) {
                                    ((List) resultStore.getAnswerList()).add(answers.valueAt(i));
                                }
                                resultStore.setClientType(StringConstants.CLIENT_TYPE);

                                // Tags the submission with its context, sub-context, channel and
                                // event source. It is attached to the request before sending.
                                EventRequest eventRequest = new EventRequest();
                                eventRequest.setContext(AuthAction.CHALLENGE_ADVICE);
                                eventRequest.setSubContext(SdkType.MOBILE_SDK);
                                eventRequest.setChannel(SdkPlatform.MobileSdk);
                                eventRequest.setEventSource(LightboxType.LightboxTW);

                                resultStore.setContext(eventRequest);

                                // Each override calls the HeaderCaptureCallback base method first,
                                // so that base handling happens before any status branch.
                                HeaderCaptureCallback callback = new HeaderCaptureCallback() {

                                    @Override
                                    public final void success(Object result, Response response) {

                                        // The reply is cast to TermsStatusResponse, so the API
                                        // call must deliver that type.
                                        TermsStatusResponse termsStatusResponse = (TermsStatusResponse) result;

                                        super.success(termsStatusResponse, response);

                                        checkoutResponse = termsStatusResponse;

                                        // A reply without a status counts as a failure: a generic
                                        // error is posted and the failure is tracked, but
                                        // trackError is skipped.
                                        if (checkoutResponse.getStatus() == null) {
                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
                                            AnalyticsTracker2.trackFailure(AnalyticsConstants.AuthType.STEP_UP, AnalyticsAction.VERIFY);
                                            return;
                                        }

                                        // The locale is updated for any reply that has a status,
                                        // before the status is examined.
                                        if (!TextUtils.isEmpty(checkoutResponse.getLanguageTag())) {
                                            CheckoutSession2.getInstance().setLocale(VisaLocale.fromLanguageTag(checkoutResponse.getLanguageTag()));
                                        }

                                        // CHALLENGE means the service asks another round of
                                        // questions. A new AuthRequest built from the reply is
                                        // posted with a message, or with an empty message when no
                                        // VisaActivity instance exists. No return follows, so this
                                        // branch also reaches the error and failure tracking at
                                        // the end.
                                        if (checkoutResponse.getStatus().equals(AuthStatus.CHALLENGE)) {

                                            AuthRequest request = new AuthRequest(termsStatusResponse);
                                            String message;
                                            if (VisaActivity.getInstance() == null) {
                                                message = "";
                                            } else {
                                                message = VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_identity_not_confirmed);
                                            }
                                            request.setMessage(message);
                                            AppBus.INSTANCE.post(request);

                                        } else if (checkoutResponse.getStatus().equals(AuthStatus.SUCCESS)) {

                                            // The access token is stored with its expiry, and the
                                            // auth state is set, only when the reply carries a
                                            // token. A non-empty refresh token is stored either
                                            // way.
                                            if (checkoutResponse.access_token != null) {
                                                SessionStore.storeSessionKey(checkoutResponse.access_token, checkoutResponse.expires_in);
                                                if (checkoutResponse.refresh_token != null && checkoutResponse.refresh_token.length() > 0) {
                                                    SessionStore.setRefreshToken(checkoutResponse.refresh_token);
                                                }
                                                CheckoutSession2.getInstance().setAuthState(CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_PASSWORD);
                                            }

                                            if (checkoutResponse.refresh_token != null && checkoutResponse.refresh_token.length() > 0) {
                                                SessionStore.setRefreshToken(checkoutResponse.refresh_token);
                                            }

                                            // Only the SESSION flow posts SessionStateHolder on
                                            // AppBus. Every other flow, including a null flow
                                            // type, posts EmptyEvent3 on the default EventBus.
                                            if (flowType == AuthRequest.FlowType.SESSION) {
                                                AppBus.INSTANCE.post(new SessionStateHolder());
                                            } else {
                                                EventBus.getDefault().post(new EmptyEvent3());
                                            }
                                            EventLogger.getInstance().logEvent(EventLogger.EventType.LOGIN_SUCCESS, "");

                                            AnalyticsTracker2.trackSuccess(AnalyticsConstants.AuthType.STEP_UP, AnalyticsAction.VERIFY);
                                            return;

                                        } else if (checkoutResponse.getStatus().equals(AuthStatus.ACCEPT_NEW_TERMS)) {

                                            // When a token is present it is stored along with the
                                            // reply's device id. The user is then sent to the
                                            // update screen if either list has entries.
                                            List entries = termsStatusResponse.getEmailMobileUpdateInfo();
                                            if (checkoutResponse.access_token != null) {
                                                SessionStore.storeSessionKey(checkoutResponse.access_token, checkoutResponse.expires_in);
                                                RememberedDataStore.getInstance().setDeviceId(termsStatusResponse.deviceID);
                                            }
                                            List<ServiceEntry> tncEntryInfo = termsStatusResponse.tncEntryInfo;

                                            boolean hasUpdateInfo = entries != null && entries.size() > 0;
                                            // Update info takes precedence. For example, with no
                                            // update info and two terms entries, the event carries
                                            // those two terms entries. With both lists empty, the
                                            // branch falls through to the generic error and
                                            // tracking below.
                                            if (hasUpdateInfo || (tncEntryInfo != null && tncEntryInfo.size() > 0)) {
                                                AnalyticsTracker2.trackSuccess(AnalyticsConstants.AuthType.STEP_UP, AnalyticsAction.VERIFY);
                                                // fall back to the terms entries when there is no update info
                                                if (!hasUpdateInfo) {
                                                    entries = tncEntryInfo;
                                                }
                                                AppBus.INSTANCE.post(new TermsUpdateEvent(entries, flowType));
                                                return;
                                            }

                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_something_went_wrong));

                                        } else {
                                            // Any status other than the three handled above is
                                            // treated as an error.
                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
                                        }

                                        // At this point checkoutResponse and termsStatusResponse
                                        // are the same object, so all three values come from the
                                        // reply.
                                        AnalyticsTracker2.trackError(null, CheckoutManager.getErrorCode(termsStatusResponse),
                                                CheckoutManager.getErrorMessage(termsStatusResponse),
                                                CheckoutManager.getErrorDescription(checkoutResponse),
                                                AnalyticsConstants.AuthType.STEP_UP.getValue());
                                        AnalyticsTracker2.trackFailure(AnalyticsConstants.AuthType.STEP_UP, AnalyticsAction.VERIFY);
                                    }

                                    @Override
                                    public final void failure(RetrofitError error) {
                                        super.failure(error);

                                        // A failure without a parsable error body gets the generic
                                        // step-up message, and nothing is tracked.
                                        if (CheckoutManager.parseErrorBody(error) == null) {
                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_step_up_generic));
                                            return;
                                        }

                                        ServiceResponse body = (ServiceResponse) error.getBodyAs(ServiceResponse.class);

                                        // A body without a response code gets the generic step-up
                                        // message and a tracked failure, but no error details.
                                        if (body == null || body.getResponseStatus() == null
                                                || body.getResponseStatus().getCode() == null) {
                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_step_up_generic));
                                            AnalyticsTracker2.trackFailure(AnalyticsConstants.AuthType.STEP_UP, AnalyticsAction.VERIFY);
                                            return;
                                        }

                                        // The code is compared, ignoring case, with four decoded
                                        // values. A match with any of the first three means a
                                        // lockout, a match with the fourth means the session
                                        // ended, and anything else gets the generic step-up
                                        // message.
                                        String status = body.getResponseStatus().getCode();
                                        // All four decodings share the same first value and
                                        // length, and only the start offset changes, so each reads
                                        // a different stretch of the table.
                                        byte first = (byte) CALLBACK_STRING_BYTES[47];
                                        if (status.equalsIgnoreCase(decodeCallbackString(first, (short) (first | 0xfa), (byte) CALLBACK_STRING_BYTES[85]))
                                                || status.equalsIgnoreCase(decodeCallbackString(first, (short) (first | 0x102), (byte) CALLBACK_STRING_BYTES[85]))
                                                || status.equalsIgnoreCase(decodeCallbackString(first, (short) (first | 0x10a), (byte) CALLBACK_STRING_BYTES[85]))) {
                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_stepup_lockout));
                                        } else if (status.equalsIgnoreCase(decodeCallbackString(first, (short) (first | 0x112), (byte) CALLBACK_STRING_BYTES[85]))) {
                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_step_up_session_end));
                                        } else {
                                            postError(activity.getString(R.string.com_pelvinex_checkout_error_step_up_generic));
                                        }

                                        // Only failures that carry a response code reach this
                                        // point; they are tracked as service errors.
                                        AnalyticsTracker2.trackError(AnalyticsConstants.ErrorSource.SERVICE, CheckoutManager.getErrorCode(body),
                                                CheckoutManager.getErrorMessage(body), CheckoutManager.getErrorDescription(body),
                                                AnalyticsConstants.AuthType.STEP_UP.getValue());
                                        AnalyticsTracker2.trackFailure(AnalyticsConstants.AuthType.STEP_UP, AnalyticsAction.VERIFY);
                                    }
                                };

                                // The request sends the merchant API key, the remembered device
                                // id, the mobile number and an authorization value made of a
                                // decoded prefix followed by the stored access token.
                                WalletServicesApi authorizeApi = ApiLibrary.INSTANCE.getWalletServicesApi();
                                String apiKey = VisaLibrary.getInstance().getMerchantApiKey();
                                String deviceId = RememberedDataStore.getDeviceId();
                                String mobile = RememberedDataStore.getInstance().getMobileNumber();
                                String prefix = decodeString(-1).intern();
                                String suffix = SessionStore.readAccessToken();

                                // The call returns at once and its outcome arrives through the
                                // callback. This return is the only path that skips the generic
                                // error below.
                                authorizeApi.verify2faWithDevice(apiKey, deviceId, mobile, prefix + suffix, resultStore, callback);
                                return;
                            }
                        }
                    }
                }
            }

            // Reached when a required challenge field is empty or no answers were given.
            String errorText = activity.getString(R.string.com_pelvinex_checkout_error_something_went_wrong);
            ErrorWithMessage error = new ErrorWithMessage(errorText);
            AppBus.INSTANCE.post(error);
        }
    }
}
