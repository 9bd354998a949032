package com.pelvinex.checkout.utils;

/**
 * Where the SDK's wallet services live and which merchant calls them. SANDBOX and PRODUCTION are
 * shared instances: initialize stores one of them and then sets the merchant key and profile on
 * it. A host may also build its own config for another services URL.
 */
public class VisaEnvironmentConfig {

    public static final VisaEnvironmentConfig SANDBOX = new VisaEnvironmentConfig("https://sandbox.checkout.example");

    public static final VisaEnvironmentConfig PRODUCTION = new VisaEnvironmentConfig("https://secure.checkout.example");

    private final String servicesBaseUrl;
    private String merchantApiKey;
    private String merchantProfileName;
    private int visaCheckoutRequestCode;

    public VisaEnvironmentConfig(String servicesBaseUrl) {
        this.servicesBaseUrl = servicesBaseUrl;
    }

    public String getServicesBaseUrl() {
        return servicesBaseUrl;
    }

    public String getMerchantApiKey() {
        return merchantApiKey;
    }

    public void setMerchantApiKey(String merchantApiKey) {
        this.merchantApiKey = merchantApiKey;
    }

    public String getMerchantProfileName() {
        return merchantProfileName;
    }

    public void setMerchantProfileName(String merchantProfileName) {
        this.merchantProfileName = merchantProfileName;
    }

    /**
     * The request code the host starts the checkout activity with.
     */
    public int getVisaCheckoutRequestCode() {
        return visaCheckoutRequestCode;
    }
}
