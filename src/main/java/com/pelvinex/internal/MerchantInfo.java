/*
 * Mutable holder for a merchant's logo URL, headline and sub-headline. Each field has a plain
 * getter and setter, and no value is checked.
 */
package com.pelvinex.internal;

public final class MerchantInfo {
    private String merchantLogoUrl;
    private String merchantHeadline;
    private String merchantSubHeadline;

    public final String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public final void setMerchantLogoUrl(String merchantLogoUrl) {
        this.merchantLogoUrl = merchantLogoUrl;
    }

    public final String getMerchantHeadline() {
        return merchantHeadline;
    }

    /**
     * Stores the given value as the headline unchanged, whatever the parameter is called.
     */
    public final void setMerchantHeadline(String paramType) {
        this.merchantHeadline = paramType;
    }

    public final String getMerchantSubHeadline() {
        return merchantSubHeadline;
    }

    public final void setMerchantSubHeadline(String merchantSubHeadline) {
        this.merchantSubHeadline = merchantSubHeadline;
    }
}
