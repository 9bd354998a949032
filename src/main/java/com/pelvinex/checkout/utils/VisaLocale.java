/*
 * Maps the checkout's supported language-and-country pairs to and from java.util.Locale, and
 * orders them for a picker. toLocale builds a Locale from the language and the country's
 * two-letter code. toString renders that Locale's name, which serves both as the picker text and
 * as the sort key. fromLocale and fromLanguageTag go the other way, falling back to a same-country
 * entry or to US_ENGLISH, so they never return null.
 */
package com.pelvinex.checkout.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The language and country pairs the checkout screens are offered in. toString is the name shown
 * in the locale picker.
 */
public enum VisaLocale {
    US_ENGLISH("en", CountryCode.US),
    CANADA_ENGLISH("en", CountryCode.CA),
    AUSTRALIA_ENGLISH("en", CountryCode.AU),
    NEW_ZEALAND_ENGLISH("en", CountryCode.NZ),
    UK_ENGLISH("en", CountryCode.GB),
    IRELAND_ENGLISH("en", CountryCode.IE),
    FRANCE_FRENCH("fr", CountryCode.FR),
    SPAIN_SPANISH("es", CountryCode.ES),
    POLAND_POLISH("pl", CountryCode.PL),
    BRAZIL_PORTUGUESE("pt", CountryCode.BR);

    private final String language;
    private final CountryCode country;

    VisaLocale(String language, CountryCode country) {
        this.language = language;
        this.country = country;
    }

    public final String getLanguage() {
        return language;
    }

    public final CountryCode getCountry() {
        return country;
    }

    public final Locale toLocale() {
        return new Locale(language, country.getCode());
    }

    @Override
    public final String toString() {
        Locale locale = toLocale();
        // Each locale is named in its own language, so FRANCE_FRENCH shows in French, not English.
        return locale.getDisplayName(locale);
    }

    public static VisaLocale getDefault() {
        return US_ENGLISH;
    }

    /**
     * The locale with the same language and country, else the first with the same country, else
     * the default.
     */
    public static VisaLocale fromLocale(Locale locale) {
        if (locale == null) {
            return getDefault();
        }
        VisaLocale sameCountry = null;
        for (VisaLocale visaLocale : values()) {
            // Country is checked first; language only picks among entries of that country.
            // Example: fr-CA matches CANADA_ENGLISH by country, finds no French entry for CA, and
            // returns CANADA_ENGLISH.
            if (visaLocale.country.getCode().equalsIgnoreCase(locale.getCountry())) {
                if (visaLocale.language.equalsIgnoreCase(locale.getLanguage())) {
                    return visaLocale;
                }
                // Keeps the first country match in declaration order, so the order of the
                // constants decides the fallback.
                if (sameCountry == null) {
                    sameCountry = visaLocale;
                }
            }
        }
        // A locale with no country, such as plain "en", matches no entry and gets US_ENGLISH.
        return sameCountry != null ? sameCountry : getDefault();
    }

    public static VisaLocale fromLanguageTag(String languageTag) {
        return fromLocale(Locale.forLanguageTag(languageTag));
    }

    /**
     * Every locale, by the name shown in the picker.
     */
    public static VisaLocale[] getSortedLocales() {
        return getSortedLocalesExcludedRegulatedCountries(null);
    }

    /**
     * Like getSortedLocales, without the locales whose country code is among the given ones.
     */
    public static VisaLocale[] getSortedLocalesExcludedRegulatedCountries(String[] countryCodes) {
        // contains compares case-sensitively against the upper-case constant names, so "gb" would
        // not exclude UK_ENGLISH.
        List<String> excluded = countryCodes == null ? Collections.<String>emptyList() : Arrays.asList(countryCodes);
        List<VisaLocale> locales = new ArrayList<>();
        for (VisaLocale visaLocale : values()) {
            if (!excluded.contains(visaLocale.country.getCode())) {
                locales.add(visaLocale);
            }
        }
        Collections.sort(locales, new Comparator<VisaLocale>() {
            @Override
            public int compare(VisaLocale first, VisaLocale second) {
                // Case is ignored, and the order follows the displayed names rather than
                // declaration order.
                return first.toString().compareToIgnoreCase(second.toString());
            }
        });
        return locales.toArray(new VisaLocale[0]);
    }
}
