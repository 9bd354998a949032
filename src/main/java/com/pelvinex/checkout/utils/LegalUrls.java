package com.pelvinex.checkout.utils;

/**
 * The checkout's legal pages, served under the wallet service's base URL, one per locale.
 */
public enum LegalUrls {
    TERMS("terms"), PRIVACY("privacy"), COOKIES("cookies");

    private final String page;

    LegalUrls(String page) {
        this.page = page;
    }

    /**
     * The page's URL for the locale (the default locale when null).
     */
    public final String urlFor(VisaLocale locale) {
        VisaLocale pageLocale = locale != null ? locale : VisaLocale.getDefault();
        return CheckoutConfig.getConfig().getServicesBaseUrl() + "/legal/" + page + "?locale="
                + pageLocale.toLocale().toLanguageTag();
    }
}
