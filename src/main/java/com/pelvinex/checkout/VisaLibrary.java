package com.pelvinex.checkout;

import android.content.Context;
import android.content.Intent;

import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.VisaEnvironmentConfig;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Base class of the Visa Checkout SDK library. It keeps the single library instance,
 * the context it was initialized with and the payment info used for checkout.
 */
public abstract class VisaLibrary<T extends VisaPaymentInfo> {
    private static String TAG = VisaLibrary.class.getSimpleName();

    /**
     * Context of the activity currently shown by the SDK.
     */
    protected static WeakReference<Context> mActivityContext;

    /**
     * Intent extra key of the Visa payment summary.
     */
    public static final String PAYMENT_SUMMARY = "visaPaymentSummary";

    /**
     * Intent extra key of the SDK validation results.
     */
    public static final String VALIDATION_RESULTS = "visaValidationResults";

    /**
     * The requested action was successful.
     */
    public static final int RESULT_OK = -1;

    /**
     * This request uses an SDK version that is not supported.
     */
    public static final int SDK_VERSION_NOT_SUPPORTED = 505;

    /**
     * This request uses an OS version that is not supported.
     */
    public static final int OS_VERSION_NOT_SUPPORTED = 510;

    /**
     * Result code of a canceled action.
     */
    public static final int RESULT_CANCELED = 0;

    /**
     * Result code of a failed action. The result intent should then be checked for the
     * {@link #VALIDATION_RESULTS} key.
     */
    public static final int RESULT_FAILED = -121213;

    public static final int ERROR_VALIDATION_FAILED = 400;

    /**
     * The initialization of Visa View failed.
     */
    public static final int VISA_VIEW_INIT_FAILED = 508;

    private static VisaLibrary<?> sInstance;

    protected WeakReference<Context> mContext;

    private T paymentInfo;

    /**
     * Initializes the given library with the context and environment configuration and makes it
     * the current instance.
     *
     * @param context
     *      context kept by the library.
     */
    protected static VisaLibrary getLibrary(VisaLibrary visaLibrary, Context context, VisaEnvironmentConfig environmentConfig) {
        // The config is checked before anything is changed, so a failed call leaves the previous
        // instance and config in place.
        if (environmentConfig == null) {
            byte lengthIndex;
            throw new IllegalArgumentException(decodeString((byte) encodedData[33], lengthIndex = (byte) encodedData[64], (byte) (lengthIndex | 0x20)).intern());
        }
        CheckoutConfig.setConfig(environmentConfig);
        // Kept weakly so the library does not hold the context alive; getContext() can return null
        // once it is collected.
        visaLibrary.mContext = new WeakReference<>(context);
        // Each call replaces the current instance, so the last library initialized is the one
        // returned by getInstance().
        sInstance = visaLibrary;
        return sInstance;
    }

    /**
     * Returns VisaLibrary instance that was used by Visa Checkout during initialization.
     *
     * @return {@link VisaLibrary} instance.
     */
    public static VisaLibrary<?> getInstance() {
        return sInstance;
    }

    /**
     * Returns the activity context.
     *
     * @return {@link android.content.Context} instance or null if it was not set.
     */
    public Context getActivityContext() {
        // Null until an activity context is set, and again after shutdown().
        if (mActivityContext == null) {
            return null;
        }
        return mActivityContext.get();
    }

    /**
     * Returns the context set at initialization.
     *
     * @return {@link android.content.Context} instance or null if it was not set.
     */
    public Context getContext() {
        if (mContext == null)
            return null;
        return mContext.get();
    }

    /**
     * This indicates whether the VisaLibrary singleton has been initialized and can be used.
     * @return boolean true if the VisaLibrary object has been initialized and still has its context.
     */
    public static boolean isVisaLibraryAvailable(){
        if (getInstance() == null) {
            return false;
        }

        // A set instance is not enough, because its context may have been collected or cleared by
        // shutdown().
        return getInstance().getContext() != null;
    }

    /**
     * This method should be used to cleanup {@link VisaLibrary} class.
     */
    public static synchronized void shutdown() {
        // Registration is checked first so shutdown works whether or not the instance subscribed.
        if(EventBus.getDefault().isRegistered(sInstance))EventBus.getDefault().unregister(sInstance);

        VisaMcomLibrary.cleanup();

        // sInstance itself is kept, but with mContext cleared isVisaLibraryAvailable() returns
        // false.
        if (sInstance.mContext != null) {
            sInstance.mContext.enqueue();
            sInstance.mContext = null;
        }
        mActivityContext = null;

    }

    /**
     * The entry point method that starts the checkout with the given payment information.
     */
    public abstract void checkoutWithPayment(T paymentInfo, int requestCode);



    /**
     * This method sets the customization url.
     *
     * @param customizationURL the customization url
     */
    public abstract void setCustomizationURL(String customizationURL);


    /**
     * Requires setPaymentInfo() with merchant info first, otherwise this throws
     * NullPointerException. These accessors share the instance lock with setPaymentInfo().
     */
    public synchronized String getMerchantApiKey(){
        return paymentInfo.getVisaMerchantInfo().getMerchantApiKey();
    }

    public synchronized String getMerchantId() {
        return paymentInfo.getVisaMerchantInfo().getMerchantId();
    }

    public synchronized String getExternalClientId() {
        return paymentInfo.getVisaMerchantInfo().getExternalProfileId();
    }

    public synchronized T getPaymentInfo() {
        return paymentInfo;
    }

    public synchronized void setPaymentInfo(T paymentInfo) {
        this.paymentInfo = paymentInfo;
    }


    protected void populatePurchaseRequest(T v) {
    }


    protected abstract Intent getPaymentIntent();


    /* Data used to decode the library's strings */
    private static int decodeStateA = 0;
    private static int decodeStateB = 1;
    private static final byte[] encodedData = {23, 105, 123, 26, -11, 12, -16, -15, 19, 26, -10, -6, 11, 8, -31, 36, -6, 2, -10, 19, 9, -11, 12, -16, -9, 13, 13, -1, -3, -1, 21, -9, 8, 1, -26, 21, 16, 4, -7, 10, 1, 32, 15, 2, 3, 7, -82, 82, 4, -1, 9, -11, -3, 3, -67, 80, 9, -7, 2, -74, 69, 14, 1, -6, 5, 0, 16, -1, -15, 21, -9, 8, 1};private static int decodeKey = 43;
    /**
     * Output length is lengthIndex * 3 + 18 bytes, so lengthIndex 2 gives 24. Reading starts at
     * offset + 4 and takes length - 1 bytes, which must stay inside encodedData.
     */
    private static String decodeString( short seed, int lengthIndex, byte offset) {
        byte[] data = encodedData;
        int value = 118 - seed * 51;
        int position = offset + 4;
        byte[] decoded = new byte[(lengthIndex * 3 + 18)];
        int last = decoded.length - 1;
        int index = 0;

        // Each character is the previous one plus the next data byte, minus 2
        while(true) {
            decoded[index] = (byte) value;

            if (index == last) {
                break;
            }
            index++;

            // The sum is cut to a byte when stored, so it wraps instead of overflowing.
            value = value + data[position] - 2;
            position++;
            decodeStateB = (decodeStateA + 125) % 128;
        }

        // The high byte is 0, so each byte becomes one char from 0 to 255.
        return new String(decoded, 0);
    }
}
