/*
 * Request body for submitting a one-time code. It pairs an EventRequest context with a grant type,
 * code type, code value and email ID, each assigned through a setter.
 */
package com.pelvinex.internal;

import com.google.gson.annotations.SerializedName;

public class OtpRequest{

    private EventRequest context;

    /**
     * Has no SerializedName, so Gson uses the field name grant_type as its JSON key.
     */
    private String grant_type;


    /**
     * Gson writes and reads this field under the key 2faType rather than OTPType.
     */
    @SerializedName(value = "2faType")
    private String OTPType;

    @SerializedName(value = "2faValue")
    private String otp;

    /**
     * The email ID travels under the key 2faContextKey, so the JSON names neither email nor this
     * field.
     */
    @SerializedName(value = "2faContextKey")
    private String emailID;

    public final void setContext(EventRequest context)
    {
        this.context = context;
    }

    public final void setGrantType(String grantType)
    {
        this.grant_type = grantType;
    }

    public final void setOtpType(String otpType)
    {
        this.OTPType = otpType;
    }

    public final void setOtp(String otp)
    {
        this.otp = otp;
    }

    public final void setEmailId(String emailId)
    {
        this.emailID = emailId;
    }

}
