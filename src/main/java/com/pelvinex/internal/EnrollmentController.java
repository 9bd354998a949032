/*
 * Builds a sign-up request from the user's e-mail and names plus the device's OS and maker, and
 * sends it to the wallet service's updateAccount call. The request, the controller and the reply
 * handling meet in EnrollResponseCallback. The static helpers read details from a failed call: its
 * error body, its error code as text, a session token and a correlation id. The controller is one
 * lazily created instance.
 */
package com.pelvinex.internal;

import android.os.Build;

import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

import retrofit.RetrofitError;

/**
 * Enrolls a new user (sign-up): sends the e-mail and name to the account service; the reply goes
 * to EnrollResponseCallback.
 */
public final class EnrollmentController extends CheckoutSupport {

    private static EnrollmentController instance;

    private EnrollmentController() {
    }

    /**
     * Synchronized, so two threads asking at the same time still share one controller.
     */
    public static synchronized EnrollmentController getInstance() {
        if (instance == null) {
            instance = new EnrollmentController();
        }
        return instance;
    }

    public void enroll(String email, String firstName, String lastName) {
        AccountCredentials user = new AccountCredentials();
        user.setEmailAddress(email);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        DeviceInfo device = new DeviceInfo();
        // The OS name is "Android " followed by the release string, so release "9" gives "Android
        // 9".
        device.setOsName("Android " + Build.VERSION.RELEASE);
        device.setManufacturerName(Build.MANUFACTURER);
        EnrollmentRequest request = new EnrollmentRequest();
        request.setVuser(user);
        request.setDevice(device);
        request.setSessionId(ConfigManager.getInstance().getSessionId());
        // The start time is stamped before the call goes out, so it is set whether or not the call
        // succeeds.
        CheckoutSession2.getInstance().setSessionStartTime(System.currentTimeMillis());
        // The callback gets the request as well as the controller, so the reply can be handled
        // against what was sent.
        ApiLibrary.INSTANCE.getWalletServicesApi().updateAccount(ConfigManager.getInstance().getSessionId(),
                SessionStore.getRefreshToken(), request, new EnrollResponseCallback(this, request));
    }

    /**
     * The error body of a failed call, or null when it has none.
     */
    public static ServiceResponse getErrorResponse(RetrofitError error) {
        // Delegates to the inherited parseErrorBody.
        return parseErrorBody(error);
    }

    public static String getErrorId(ServiceResponse response) {
        // String.valueOf turns the error code into text.
        return String.valueOf(getErrorCode(response));
    }

    public static String getSessionToken(ServiceResponse response) {
        // The response is not read; the token comes from the ErrorDisplay instance, and is null
        // when there is none.
        return ErrorDisplay.getInstance() == null ? null : ErrorDisplay.getInstance().getSessionToken();
    }

    /**
     * The correlation id the calls are sent with.
     */
    public static String getCorrelationId(ServiceResponse response) {
        // Whatever the response, this is the stored refresh token.
        return SessionStore.getRefreshToken();
    }
}
