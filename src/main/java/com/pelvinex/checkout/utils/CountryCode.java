package com.pelvinex.checkout.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Countries the checkout knows, by ISO 3166 two-letter code, with their name and international
 * dialing code.
 */
public enum CountryCode {
    US("United States", "1"),
    CA("Canada", "1"),
    AU("Australia", "61"),
    NZ("New Zealand", "64"),
    GB("United Kingdom", "44"),
    IE("Ireland", "353"),
    FR("France", "33"),
    ES("Spain", "34"),
    PL("Poland", "48"),
    BR("Brazil", "55"),
    IN("India", "91"),
    MX("Mexico", "52"),
    AR("Argentina", "54"),
    CL("Chile", "56"),
    CO("Colombia", "57"),
    PE("Peru", "51"),
    HK("Hong Kong", "852"),
    SG("Singapore", "65"),
    ZA("South Africa", "27"),
    AE("United Arab Emirates", "971"),
    CN("China", "86"),
    MY("Malaysia", "60");

    private static final String[] SPAIN_PROVINCES = {"A Coruña", "Álava", "Albacete", "Alicante", "Almería",
            "Asturias", "Ávila", "Badajoz", "Baleares", "Barcelona", "Burgos", "Cáceres", "Cádiz", "Cantabria",
            "Castellón", "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona", "Granada", "Guadalajara",
            "Guipúzcoa", "Huelva", "Huesca", "Jaén", "La Rioja", "Las Palmas", "León", "Lleida", "Lugo", "Madrid",
            "Málaga", "Melilla", "Murcia", "Navarra", "Ourense", "Palencia", "Pontevedra", "Salamanca",
            "Santa Cruz de Tenerife", "Segovia", "Sevilla", "Soria", "Tarragona", "Teruel", "Toledo", "Valencia",
            "Valladolid", "Vizcaya", "Zamora", "Zaragoza"};
    private static final String[] IRELAND_COUNTIES = {"Carlow", "Cavan", "Clare", "Cork", "Donegal", "Dublin",
            "Galway", "Kerry", "Kildare", "Kilkenny", "Laois", "Leitrim", "Limerick", "Longford", "Louth", "Mayo",
            "Meath", "Monaghan", "Offaly", "Roscommon", "Sligo", "Tipperary", "Waterford", "Westmeath", "Wexford",
            "Wicklow"};

    public final String dialingCode;
    private final String name;

    CountryCode(String name, String dialingCode) {
        this.name = name;
        this.dialingCode = dialingCode;
    }

    public final String getCode() {
        return name();
    }

    public final String getName() {
        return name;
    }

    /**
     * The country for a two-letter code, ignoring case; null for null or an unknown code.
     */
    public static CountryCode fromCode(String code) {
        for (CountryCode countryCode : values()) {
            if (countryCode.name().equalsIgnoreCase(code)) {
                return countryCode;
            }
        }
        return null;
    }

    public static List<String> getCountryCodes() {
        List<String> codes = new ArrayList<>();
        for (CountryCode countryCode : values()) {
            codes.add(countryCode.getCode());
        }
        return codes;
    }

    /**
     * Spain's provinces, by name, for the state picker; a non-empty prompt is added as an entry
     * with no value.
     */
    public static Map<String, String> getStates(String prompt) {
        return namedRegions(prompt, SPAIN_PROVINCES);
    }

    /**
     * Ireland's counties, by name, for the county picker; a non-empty prompt is added as an entry
     * with no value.
     */
    public static Map<String, String> getCounties(String prompt) {
        return namedRegions(prompt, IRELAND_COUNTIES);
    }

    private static Map<String, String> namedRegions(String prompt, String[] names) {
        Map<String, String> regions = new TreeMap<>();
        if (prompt != null && prompt.length() > 0) {
            regions.put(prompt, "");
        }
        for (String name : names) {
            regions.put(name, name);
        }
        return regions;
    }
}
