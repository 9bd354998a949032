package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wallet checkout's result handed to the host (extra VisaLibrary.PAYMENT_SUMMARY): the call id,
 * the encrypted key and payment data to send with the purchase, and the card's last four digits.
 */
public class VisaPaymentSummary implements Parcelable {

	private String callId;
	private String encKey;
	private String encPaymentData;
	private String lastFourDigits;

	public VisaPaymentSummary(String callId, String encKey, String encPaymentData, String lastFourDigits) {
		this.callId = callId;
		this.encKey = encKey;
		this.encPaymentData = encPaymentData;
		this.lastFourDigits = lastFourDigits;
	}

	protected VisaPaymentSummary(Parcel in) {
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
		public VisaPaymentSummary createFromParcel(Parcel in) {
			return new VisaPaymentSummary(in);
		}

		public VisaPaymentSummary[] newArray(int size) {
			return new VisaPaymentSummary[size];
		}
	};
}
