/*
 * Holds a merchant's checkout settings as plain fields with accessors, plus three enums whose
 * static checks test whether a raw string names one of their constants. Those checks match exact,
 * case-sensitive names, so a string must already be upper case to pass. The accepted lists start
 * empty rather than null, and allowEnrollment is the one flag that starts true.
 */
package com.pelvinex.checkout;

import com.pelvinex.checkout.utils.VisaLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant as the host app describes it: API key, ids, display name and logo, and what it
 * accepts (card brands, shipping and billing regions). The lists are ArrayLists, which the
 * checkout request builder relies on.
 */
public class VisaMerchantInfo {

    /**
     * Lists the card brands a merchant can name. Its string check does not look at any merchant's
     * accepted list, so a brand can pass here and still not be accepted by a given merchant.
     */
    public enum AcceptedCardBrands {
        VISA, MASTERCARD, AMEX, DISCOVER, ELO, ELECTRON;

        /**
         * Compares against each constant's toString(), which here is the constant name. So "VISA"
         * gives true and "Visa" gives false, and null matches nothing and gives false.
         */
        public static boolean isValidCardBrand(String cardBrand) {
            for (AcceptedCardBrands brand : values()) {
                if (brand.toString().equals(cardBrand)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Two-letter country codes of the regions a merchant ships to.
     */
    public enum AcceptedShippingRegions {
        /**
         * Holds the same codes as AcceptedBillingRegions but is a separate type, so a constant of
         * one cannot go into the other's list.
         */
        US, CA, AU, NZ, GB, IE, FR, ES, PL, IN, BR;

        /**
         * Uses the same exact-match rule: "GB" gives true, while "gb" and "UK" give false.
         */
        public static boolean isValidShippingRegion(String region) {
            for (AcceptedShippingRegions shippingRegion : values()) {
                if (shippingRegion.toString().equals(region)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Two-letter country codes of the billing addresses a merchant accepts.
     */
    public enum AcceptedBillingRegions {
        US, CA, AU, NZ, GB, IE, FR, ES, PL, IN, BR;

        /**
         * Loops over the billing constants only, so it agrees with isValidShippingRegion only
         * while both enums list the same codes.
         */
        public static boolean isValidBillingRegion(String region) {
            for (AcceptedBillingRegions billingRegion : values()) {
                if (billingRegion.toString().equals(region)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * How much of the payment data the merchant receives.
     */
    public enum MerchantDataLevel {
        SUMMARY, FULL, NONE
    }

    private String merchantApiKey;
    private String merchantId;
    private String externalProfileId;
    private String displayName;
    /**
     * Stays 0 until set, since an int field cannot be null.
     */
    private int logoResourceId;
    /**
     * Stays null until setDataLevel is called, because the field has no initial value.
     */
    private MerchantDataLevel dataLevel;
    private boolean enableTokenization;
    private boolean acceptCanadianVisaDebit;
    /**
     * Starts true; the other boolean flags start false until set.
     */
    private boolean allowEnrollment = true;
    private boolean suppressDynamicButton;
    private VisaLocale preferredLocale;
    /**
     * Starts as an empty list so that the getters never return null before a setter runs.
     */
    private ArrayList<AcceptedCardBrands> acceptedCardBrands = new ArrayList<AcceptedCardBrands>();
    private ArrayList<AcceptedShippingRegions> acceptedShippingRegions = new ArrayList<AcceptedShippingRegions>();
    private ArrayList<AcceptedBillingRegions> acceptedBillingRegions = new ArrayList<AcceptedBillingRegions>();

    public String getMerchantApiKey() {
        return merchantApiKey;
    }

    public void setMerchantApiKey(String merchantApiKey) {
        this.merchantApiKey = merchantApiKey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getExternalProfileId() {
        return externalProfileId;
    }

    public void setExternalProfileId(String externalProfileId) {
        this.externalProfileId = externalProfileId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getLogoResourceId() {
        return logoResourceId;
    }

    public void setLogoResourceId(int logoResourceId) {
        this.logoResourceId = logoResourceId;
    }

    public MerchantDataLevel getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(MerchantDataLevel dataLevel) {
        this.dataLevel = dataLevel;
    }

    public boolean isEnableTokenization() {
        return enableTokenization;
    }

    public void setEnableTokenization(boolean enableTokenization) {
        this.enableTokenization = enableTokenization;
    }

    public boolean shouldAcceptCanadianVisaDebit() {
        return acceptCanadianVisaDebit;
    }

    public boolean isAllowEnrollment() {
        return allowEnrollment;
    }

    public void setAllowEnrollment(boolean allowEnrollment) {
        this.allowEnrollment = allowEnrollment;
    }

    public boolean isSuppressDynamicButton() {
        return suppressDynamicButton;
    }

    public VisaLocale getPreferredLocale() {
        return preferredLocale;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * merchant's accepted brands.
     */
    public List<AcceptedCardBrands> getAcceptedCardBrands() {
        return acceptedCardBrands;
    }

    public void setAcceptedCardBrands(List<AcceptedCardBrands> acceptedCardBrands) {
        // Copies the argument into a new ArrayList. This keeps the field an ArrayList whatever
        // List type is passed, and later changes to the caller's list do not reach it. A null
        // argument throws NullPointerException from the ArrayList constructor.
        this.acceptedCardBrands = new ArrayList<AcceptedCardBrands>(acceptedCardBrands);
    }

    /**
     * Returns the list held by this object, so callers change the accepted shipping regions
     * through this reference.
     */
    public List<AcceptedShippingRegions> getAcceptedShippingRegions() {
        return acceptedShippingRegions;
    }

    /**
     * Also returns the list held by this object, which starts empty, so any billing region added
     * through it stays in this merchant.
     */
    public List<AcceptedBillingRegions> getAcceptedBillingRegions() {
        return acceptedBillingRegions;
    }
}
