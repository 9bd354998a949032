/*
 * Asks the wallet services API for the mobile SDK version with the stored refresh token and
 * handles the asynchronous reply. A reply whose android item list contains the retry error code,
 * or a failed request, raises the shared retry counter and schedules another attempt. Any other
 * reply posts a session state update. The task is reached through a lazily created static
 * instance.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.utils.StringConstants;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StatusLookupTask extends CheckoutSupport {

    private static int checkCounter = 0;
    private static int checkSeed = 1;
    private static StatusLookupTask instance;
    private static final byte[] tableData = {51, 101, -117, -29, -44, -17, 22, -23, -13, 15, -21, -19, -7, 4, -12, -5, -11, 26, -40, -1, -6, -5, -9, -8, 9, -5, 27, -36, -17, -6, 44, 20};
    private static final String TAG = StatusLookupTask.class.getSimpleName();

    /**
     * Returns at once; the outcome is handled later in the Retrofit callback.
     */
    public final void performLookup() {
        byte offset = (byte) (tableData[19] + 1);
        int index = -1;
        int limit = 29 - offset * 2 - 1;
        // Advances the internal check counter once per iteration; nothing else depends on the parity.
        while (true) {
            index++;
            if (index == limit) {
                break;
            }
            int next = checkSeed + 21;
            checkCounter = next % 128;
        }

        Callback callback = new Callback() {

            @Override
            public final void success(Object result, Response response) {
                AndroidHolder statusHolder = (AndroidHolder) result;
                String tag = StatusLookupTask.TAG;
                response.getStatus();
                // Each check guards the next call in the chain. A reply missing any level, or with
                // an empty item list, falls through to posting session state.
                if (statusHolder != null
                        && statusHolder.getAndroid() != null
                        && statusHolder.getAndroid().getItems() != null
                        && !statusHolder.getAndroid().getItems().isEmpty()
                        && statusHolder.getAndroid().getItems().contains(StringConstants.RETRY_ERROR_CODE)) {
                    VisaCheckoutManager.retryCount++;
                    SessionManager.getInstance();
                    VisaCheckoutManager.scheduleRetry();
                    return;
                }

                String logTag = StatusLookupTask.TAG;
                String errorCode = StringConstants.RETRY_ERROR_CODE;
                SessionManager.getInstance();
                // Reached for every successful reply without the retry code, including a null
                // body.
                VisaCheckoutManager.postSessionState(true, false);
            }

            @Override
            public final void failure(RetrofitError error) {
                String tag = StatusLookupTask.TAG;
                error.getMessage();
                // Request errors are handled like the retry code: the counter rises and another
                // lookup is scheduled.
                VisaCheckoutManager.retryCount++;
                SessionManager.getInstance();
                VisaCheckoutManager.scheduleRetry();
            }
        };
        ApiLibrary.INSTANCE.getWalletServicesApi().getMobileSdkVersion(SessionStore.getRefreshToken(), callback);
    }

    /**
     * Creates the instance on the first call only and returns that same object afterwards. The
     * seed update runs only at that first creation.
     */
    public static StatusLookupTask getInstance() {
        if (instance == null) {
            instance = new StatusLookupTask();
            int next = checkCounter + 21;
            checkSeed = next % 128;
        }
        return instance;
    }
}
