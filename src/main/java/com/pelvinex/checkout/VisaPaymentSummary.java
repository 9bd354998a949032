package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a successful checkout, returned to the host under the extra
 * {@link VisaLibrary#PAYMENT_SUMMARY}: the call (intent) id, the encrypted payment data with its
 * key, and the last four digits of the card used.
 */
public final class VisaPaymentSummary implements Parcelable {

    private final String callId;
    private final String encKey;
    private final String encPaymentData;
    private final String lastFourDigits;

    public VisaPaymentSummary(String callId, String encKey, String encPaymentData, String lastFourDigits) {
        this.callId = callId;
        this.encKey = encKey;
        this.encPaymentData = encPaymentData;
        this.lastFourDigits = lastFourDigits;
    }

    private VisaPaymentSummary(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getCallId() {
        return callId;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getEncPaymentData() {
        return encPaymentData;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(encKey);
        dest.writeString(encPaymentData);
        dest.writeString(lastFourDigits);
    }

    public static final Creator<VisaPaymentSummary> CREATOR = new Creator<VisaPaymentSummary>() {
        @Override
        public VisaPaymentSummary createFromParcel(Parcel in) {
            return new VisaPaymentSummary(in);
        }

        @Override
        public VisaPaymentSummary[] newArray(int size) {
            return new VisaPaymentSummary[size];
        }
    };
}
