package com.pelvinex.checkout.model.walletservices.external.common;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.internal.CardState;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Card details.
 * 
 * 
 * 
 */

public class SavedCard {

    /**
     * A stored card as the wallet returns it. Most fields are read-only here, and the two combo
     * and 3DS flags can only be raised.
     */
    private static final long serialVersionUID = 66436;

    private String id;
    /**
     * Digits are kept as strings, so leading zeros such as "0042" survive.
     */
    private String lastFourDigits;
    private String binSixDigits;
    private PaymentType paymentType;
    private ExpirationDate expirationDate;
    private String nameOnCard;
    private String accountNumber;
    /**
     * Stored as _default because default is a Java keyword. Gson reads and writes it under the
     * JSON name "default". Null means unset, which is not the same as false.
     */
    @SerializedName("default")
    private Boolean _default;
    private String nickName;
    /**
     * Gson builds this class through its no-arg constructor, so this initializer runs first. A
     * payload without "accepted" therefore leaves it true. There is no setter.
     */
    private Boolean accepted = true;
    private BillingAddress billingAddress;
    private VerificationStatus verificationStatus;
    /**
     * A Boolean, so "not reported" (null) is kept apart from false.
     */
    private Boolean expired;
    /**
     * Whether the wallet still offers the card, and whether it is blocked.
     */
    private Boolean active;
    private boolean blocked;
    /**
     * A String, so a code like "012" keeps its leading zero.
     */
    private String cvv;
    private String billingAddressId;
    private CardArtList cardArts;
    /**
     * Starts as CardState.N and has no setter. Only a payload that carries combinationCard changes
     * it.
     */
    private CardState combinationCard = CardState.N;

    private boolean comboCardSet;
    private boolean comboProcessMethodChanged;
    private String issuerBid;
    private boolean errorMsgCollapsed;
    private String avsResponseCode;
    private boolean threeDSCheckFailed;

    public SavedCard() {

    }

    /**
     * @return the errorMsgCollapsed
     */
    public final boolean isErrorMsgCollapsed() {
        return errorMsgCollapsed;
    }

    /**
     * @param errorMsgCollapsed
     *            the errorMsgCollapsed to set
     */
    public final void setErrorMsgCollapsed(boolean errorMsgCollapsed) {
        this.errorMsgCollapsed = errorMsgCollapsed;
    }

    public final String getNickName() {
        return nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final String getNameOnCard() {
        return nameOnCard;
    }

    public final void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    /**
     * @return the expirationDate
     */
    public final ExpirationDate getExpirationDate() {
        return expirationDate;
    }

    /**
     * @param expirationDate
     *            the expirationDate to set
     */
    public final void setExpirationDate(ExpirationDate expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * @return the cvv
     */
    public final String getCvv() {
        return cvv;
    }

    /**
     * @param cvv
     *            the cvv to set
     */
    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * @return the default
     */
    public final Boolean getDefault() {
        return _default;
    }

    /**
     * @param default1 the default to set
     */
    public final void setDefault(Boolean default1) {
        this._default = default1;
    }

    /**
     * @return the comboProcessMethodChanged
     */
    public final boolean isComboProcessMethodChanged() {
        return comboProcessMethodChanged;
    }

    /**
     * Mark changed
     */
    public final void markComboProcessMethodChanged() {
        // One-way: nothing in this class clears the flag once it is set.
        this.comboProcessMethodChanged = true;
    }

    /**
     * @return the id
     */
    public final String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * @return the accepted
     */
    public final Boolean getAccepted() {
        return accepted;
    }

    /**
     * @return the lastFourDigits
     */
    public final String getLastFourDigits() {
        return lastFourDigits;
    }

    /**
     * @return the paymentType
     */
    public final PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * @param paymentType
     *            the paymentType to set
     */
    public final void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * @return the billingAddress
     */
    public final BillingAddress getBillingAddress() {
        return billingAddress;
    }

    /**
     * @return the billingAddressId
     */
    public final String getBillingAddressId() {
        return billingAddressId;
    }

    /**
     * @return the verificationStatus
     */
    public final VerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    /**
     * @return the expired
     */
    public final Boolean getExpired() {
        return expired;
    }

    public final Boolean isActive() {
        return active;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    /**
     * @return the cardArts
     */
    public final CardArtList getCardArts() {
        return cardArts;
    }

    /**
     * @return the threeDSCheckFailed
     */
    public final boolean isThreeDSCheckFailed() {
        return threeDSCheckFailed;
    }

    /**
     * Mark set
     */
    public final void markThreeDSCheckFailed() {
        // One-way like markComboProcessMethodChanged. Once set, the flag stays true for this
        // object.
        this.threeDSCheckFailed = true;
    }

    /**
     * @return the combinationCard
     */
    public final CardState getCombinationCard() {
        return combinationCard;
    }

    /**
     * @return the comboCardSet
     */
    public final boolean isComboCardSet() {
        return comboCardSet;
    }

    /**
     * returns List of CardArt
     * 
     * 
     * 
     */
    public static final class CardArtList {

        private static final long serialVersionUID = 66436;

        private List<CardArt> cardArt;

        /**
         * @return the cardArt
         */
        public final List<CardArt> getCardArt() {
            // Created on first read, so callers never get null even when no art was sent.
            if (cardArt == null) {
                cardArt = new ArrayList<CardArt>();
            }
            return cardArt;
        }

    }

}
