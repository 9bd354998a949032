package com.pelvinex.checkout.utils;

/**
 * URLs of the pages the checkout shows in a web view: the updated terms of a checkout and the
 * cookie policy.
 */
public enum ScreenNameProvider {
    INSTANCE;

    /**
     * The terms page of the checkout at checkoutUrl; the general terms when there is none.
     */
    public final String getScreenName(String checkoutUrl) {
        return checkoutUrl != null ? checkoutUrl + "/terms" : LegalUrls.TERMS.urlFor(null);
    }

    public final String getLocalizedPolicyUrl(VisaLocale locale) {
        return LegalUrls.COOKIES.urlFor(locale);
    }
}
