/*
 * Holds the fields that card records share: names, security code, expiry, a default flag, a
 * payment type and a change flag. Each accessor reads or writes one field directly, with no checks
 * or defaults, so fields stay null or false until set.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

import com.google.gson.annotations.SerializedName;

public class CardBase {

    private static final long serialVersionUID = 66436;

    private String nickName;
    private String nameOnCard;
    /**
     * This class can write this value but never read it back.
     */
    private String cvv;
    private ExpirationDate expirationDate;
    /**
     * The JSON key is default, a Java keyword, so Gson maps that key onto this field by annotation
     * in both directions.
     */
    @SerializedName("default")
    private Boolean _default;
    private PaymentType paymentType;
    /**
     * A primitive, so it starts false; the setter is its only accessor in this class.
     */
    private boolean comboProcessMethodChanged;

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
     * @param cvv
     *            the cvv to set
     */
    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * @param default1 the default to set
     */
    public final void setDefault(Boolean default1) {
        this._default = default1;
    }

    /**
     * @param comboProcessMethodChanged the comboProcessMethodChanged to set
     */
    public final void setComboProcessMethodChanged(boolean comboProcessMethodChanged) {
        this.comboProcessMethodChanged = comboProcessMethodChanged;
    }

    /**
     * @param paymentType
     *            the paymentType to set
     */
    public final void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * @return the paymentType
     */
    public final PaymentType getPaymentType() {
        return paymentType;
    }

}
