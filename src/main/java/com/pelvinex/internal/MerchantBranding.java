/*
 * Merchant display settings layered on MerchantIntentConfig: client id, banner URL,
 * default-profile flag, country code, logo, new-user welcome texts, widget style and support URL.
 * Getters exist here only for the logo, the banner URL and the two welcome texts, and the class
 * declares no setters.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.MerchantIntentConfig;

public final class MerchantBranding extends MerchantIntentConfig {

    private String clientId;

    private String bannerURL;

    private boolean defaultProfile;

    private String merchantCountryCode;

    private Logo logo;

    private String newUserWelcomeMessage;

    private String newUserWelcomeMessageDescription;

    private String widgetStyle;

    private String customerSupportUrl;

    private static final long serialVersionUID = 66436L;

    public MerchantBranding() {
    }

    public final Logo getLogo() {
        return this.logo;
    }

    public final String getNewUserWelcomeMessage() {
        return this.newUserWelcomeMessage;
    }

    public final String getNewUserWelcomeMessageDescription() {
        return this.newUserWelcomeMessageDescription;
    }

    public final String getBannerURL() {
        return this.bannerURL;
    }

    /**
     * Pairs a logo image URL with its display name, both readable through getters.
     */
    public static final class Logo {
        private String url;

        private String displayName;

        private static final long serialVersionUID = 66436L;

        public Logo() {
        }

        public final String getUrl() {
            return this.url;
        }

        public final String getDisplayName() {
            return this.displayName;
        }
    }
}
