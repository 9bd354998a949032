package com.pelvinex.internal;

import com.pelvinex.checkout.utils.CheckoutConfig;

/**
 * The checkout as the SDK was configured for it; its profile is the merchant profile name of the
 * current environment config.
 */
public final class VisaCheckout2 {

    private static final VisaCheckout2 INSTANCE = new VisaCheckout2();

    private final Profile profile = new Profile();

    private VisaCheckout2() {
    }

    public static VisaCheckout2 getInstance() {
        return INSTANCE;
    }

    public Profile getProfile() {
        return profile;
    }

    public static final class Profile {
        private Profile() {
        }

        /**
         * The configured merchant profile name, or null without a config.
         */
        public String getValue() {
            return CheckoutConfig.getConfig() == null ? null : CheckoutConfig.getConfig().getMerchantProfileName();
        }
    }
}
