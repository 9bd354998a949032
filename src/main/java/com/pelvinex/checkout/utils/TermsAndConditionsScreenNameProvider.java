package com.pelvinex.checkout.utils;

/**
 * The terms pages a terms link can open, each as the URL of its page for a locale.
 */
public enum TermsAndConditionsScreenNameProvider {
    STANDARD_TERMS(LegalUrls.TERMS), EXTENDED_TERMS(LegalUrls.PRIVACY), ADDITIONAL_TERMS(LegalUrls.COOKIES);

    private final LegalUrls page;

    TermsAndConditionsScreenNameProvider(LegalUrls page) {
        this.page = page;
    }

    public final String getScreenName(VisaLocale locale) {
        return page.urlFor(locale);
    }
}
