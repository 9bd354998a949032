/*
 * Holds the contents of one checkout request: amounts, identifiers, descriptive text, merchant
 * configuration, custom data, channel and event source. Each value is written by its own setter.
 * The class has no getters and performs no validation, so every value stays exactly as set, null
 * included.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.MerchantIntentConfig;
import com.pelvinex.checkout.model.walletservices.external.common.NvPairs;

public final class CheckoutRequest3 {
    private static final long serialVersionUID = 66436L;
    private byte[] signature;
    /**
     * Identifier fields such as this one, sourceId, externalClientId, orderId and referenceCallID
     * are opaque strings, and nothing here checks their format or uniqueness.
     */
    private String merchantRequestId;
    private String sourceId;
    private String discount;
    private String giftWrap;
    private String description;
    private String shippingHandling;
    private NvPairs customData;
    /**
     * Amounts (subtotal, tax, discount, total and others) are kept as text. Nothing here parses
     * them or checks that the total matches its parts.
     */
    private String subtotal;
    private MerchantIntentConfig merchantConfig;
    private com.pelvinex.checkout.model.walletservices.external.common.Channel channel;
    private String promoCode;
    private String externalClientId;
    private String tax;
    private String misc;
    private String currencyCode;
    private String buttonAction;
    private String orderId;
    private String total;
    private com.pelvinex.checkout.model.walletservices.external.common.EventSource eventSource;
    private String referenceCallID;
    public final void setSourceId(String str) { this.sourceId = str; }
    public final void setMerchantRequestId(String str) { this.merchantRequestId = str; }
    public final void setChannel(com.pelvinex.checkout.model.walletservices.external.common.Channel enumVar) { this.channel = enumVar; }
    public final void setDiscount(String str) { this.discount = str; }
    public final void setGiftWrap(String str) { this.giftWrap = str; }
    public final void setDescription(String str) { this.description = str; }
    public final void setShippingHandling(String str) { this.shippingHandling = str; }
    /**
     * Keeps the caller's object by reference, so later changes to it are visible through this
     * request. The same holds for customData.
     */
    public final void setMerchantConfig(MerchantIntentConfig merchantIntentConfig) { this.merchantConfig = merchantIntentConfig; }
    public final void setCustomData(NvPairs nvPairs) { this.customData = nvPairs; }
    public final void setExternalClientId(String str) { this.externalClientId = str; }
    public final void setSubtotal(String str) { this.subtotal = str; }
    public final void setTotal(String str) { this.total = str; }
    public final void setTax(String str) { this.tax = str; }
    public final void setMisc(String str) { this.misc = str; }
    public final void setPromoCode(String str) { this.promoCode = str; }
    public final void setEventSource(com.pelvinex.checkout.model.walletservices.external.common.EventSource enumVar) { this.eventSource = enumVar; }
    public final void setCurrencyCode(String str) { this.currencyCode = str; }
    public final void setButtonAction(String str) { this.buttonAction = str; }
    public final void setReferenceCallId(String str) { this.referenceCallID = str; }
    public final void setOrderId(String str) { this.orderId = str; }
}
