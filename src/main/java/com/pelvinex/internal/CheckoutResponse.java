package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.model.walletservices.external.common.ThreeDSChallenge;

/**
 * A checkout reply that may ask for a 3-D Secure challenge, or carry a payment error.
 */
public class CheckoutResponse extends ServiceResponse {

    /**
     * A payment error: its numeric code and description.
     */
    public static final class Error {
        private int code;
        private String description;

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    private boolean threeDSRequired;
    private ThreeDSChallenge threeDSData;
    private Error error;

    public final boolean shouldBeChallenged() {
        return threeDSRequired && threeDSData != null;
    }

    public final ThreeDSChallenge getThreeDSData() {
        return threeDSData;
    }

    public final Error getError() {
        return error;
    }
}
