/*
 * Carries one purchase as plain fields with accessors: merchant and user objects, a currency,
 * seven optional amounts, identifiers, custom data, 3-D Secure settings and review-screen options.
 * Nothing here checks or combines the amounts. Each getter returns exactly what its setter stored,
 * and unset fields stay null or false. The merchant and user objects are held by reference, so
 * later changes made to them show through this object.
 */
package com.pelvinex.checkout;

import com.pelvinex.checkout.model.walletservices.external.common.NvPairs;
import com.pelvinex.checkout.model.walletservices.external.common.ThreeDSSetup;

import java.math.BigDecimal;

/**
 * What the merchant app pays for: the amounts, the currency, the merchant and (optionally) the
 * user. Built by the host and handed to checkoutWithPayment; amounts are null when not given.
 */
public class VisaPaymentInfo {

    /**
     * Currency of the amounts. toString() is the ISO 4217 code sent to the wallet service.
     */
    public enum Currency {
        /**
         * Has no toString() override, so toString() returns the constant name; for example, EUR
         * gives "EUR".
         */
        USD, CAD, AUD, NZD, GBP, EUR, PLN, BRL
    }

    /**
     * The action of the review screen's button. getName() is the value sent to the wallet service.
     */
    public enum UserReviewAction {
        /**
         * Each constant carries a value that differs from its name: ADD_CARD_TO_MERCHANT gives
         * "AddCardToMerchant" from getName(), while name() still gives "ADD_CARD_TO_MERCHANT".
         */
        PAY("Pay"), CONTINUE("Continue"), ADD_CARD_TO_MERCHANT("AddCardToMerchant");

        private final String name;

        UserReviewAction(String name) {
            this.name = name;
        }

        /**
         * Declared final, so no constant-specific body can override it and return a different
         * value.
         */
        public final String getName() {
            return name;
        }
    }

    /**
     * Stores the caller's instance, not a copy.
     */
    private VisaMerchantInfo visaMerchantInfo;
    private VisaUserInfo visaUserInfo;
    private Currency currency;
    /**
     * Amounts are BigDecimal, so each keeps the scale it was given; 10.0 and 10.00 are not equal
     * under equals().
     */
    private BigDecimal total;
    private BigDecimal subtotal;
    private BigDecimal shippingHandling;
    private BigDecimal tax;
    private BigDecimal discount;
    private BigDecimal giftWrap;
    private BigDecimal misc;
    private String description;
    private String orderId;
    private String referenceCallId;
    private String externalClientId;
    private String merchantRequestId;
    private String sourceId;
    private String promoCode;
    /**
     * Stays null unless set; when set, NvPairs keeps its pairs in insertion order.
     */
    private NvPairs customData;
    private UserReviewAction userReviewAction;
    private ThreeDSSetup threeDSSetup;
    /**
     * Starts false, like the other boolean flags, because it has no initial value.
     */
    private boolean usingShippingAddress;
    private String reviewMessage;
    private boolean disableFBAppEvents;

    public VisaMerchantInfo getVisaMerchantInfo() {
        return visaMerchantInfo;
    }

    /**
     * Replaces the reference outright, so passing null clears the merchant.
     */
    public void setVisaMerchantInfo(VisaMerchantInfo visaMerchantInfo) {
        this.visaMerchantInfo = visaMerchantInfo;
    }

    public VisaUserInfo getVisaUserInfo() {
        return visaUserInfo;
    }

    public void setVisaUserInfo(VisaUserInfo visaUserInfo) {
        this.visaUserInfo = visaUserInfo;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Stores the total as given; nothing here checks it against the subtotal, tax, shipping,
     * discount, gift wrap or misc amounts.
     */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public BigDecimal getShippingHandling() {
        return shippingHandling;
    }

    public void setShippingHandling(BigDecimal shippingHandling) {
        this.shippingHandling = shippingHandling;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getGiftWrap() {
        return giftWrap;
    }

    public void setGiftWrap(BigDecimal giftWrap) {
        this.giftWrap = giftWrap;
    }

    public BigDecimal getMisc() {
        return misc;
    }

    public void setMisc(BigDecimal misc) {
        this.misc = misc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReferenceCallId() {
        return referenceCallId;
    }

    public void setReferenceCallId(String referenceCallId) {
        this.referenceCallId = referenceCallId;
    }

    public String getExternalClientId() {
        return externalClientId;
    }

    public void setExternalClientId(String externalClientId) {
        this.externalClientId = externalClientId;
    }

    public String getMerchantRequestId() {
        return merchantRequestId;
    }

    public void setMerchantRequestId(String merchantRequestId) {
        this.merchantRequestId = merchantRequestId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public NvPairs getCustomData() {
        return customData;
    }

    public void setCustomData(NvPairs customData) {
        this.customData = customData;
    }

    public UserReviewAction getUserReviewAction() {
        return userReviewAction;
    }

    public ThreeDSSetup getThreeDSSetup() {
        return threeDSSetup;
    }

    /**
     * Stores the 3-D Secure settings as given; this class reads none of their fields.
     */
    public void setThreeDSSetup(ThreeDSSetup threeDSSetup) {
        this.threeDSSetup = threeDSSetup;
    }

    public boolean isUsingShippingAddress() {
        return usingShippingAddress;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public boolean isDisableFBAppEvents() {
        return disableFBAppEvents;
    }
}
