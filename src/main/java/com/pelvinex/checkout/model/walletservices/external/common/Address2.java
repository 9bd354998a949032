package com.pelvinex.checkout.model.walletservices.external.common;

import com.google.gson.annotations.SerializedName;

public class Address2 {

    /**
     * A postal address: person name, three street lines, city, state or province code, postal
     * code, country code, phone and nickname. Setters store values as given, with no trimming or
     * checks. Any field except _default can be null.
     */
    private static final long serialVersionUID = 66436;

    private String nickName;
    private String personName;
    private String line1;
    private String line2;
    private String line3;
    private String city;
    private String stateProvinceCode;
    private String postalCode;
    private String countryCode;
    private String phone;
    /**
     * A primitive boolean that is exposed as Boolean. getDefault never returns null, and a payload
     * without "default" leaves it false. setDefault needs a non-null argument, because unboxing
     * null throws NullPointerException.
     */
    @SerializedName("default")
    private boolean _default;

    private VerificationStatus addressVerificationStatusOverride;
    /**
     * Kept beside line1 with its own getter and setter. Setting one never changes the other.
     */
    private String line1raw;

    public final String getNickName() {
        return nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @return the personName
     */
    public final String getPersonName() {
        return personName;
    }

    /**
     * @param personName
     *            the personName to set
     */
    public final void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * @return the line1
     */
    public final String getLine1() {
        return line1;
    }

    /**
     * @param line1
     *            the line1 to set
     */
    public final void setLine1(String line1) {
        this.line1 = line1;
    }

    /**
     * @return the line2
     */
    public final String getLine2() {
        return line2;
    }

    /**
     * @param line2
     *            the line2 to set
     */
    public final void setLine2(String line2) {
        this.line2 = line2;
    }

    /**
     * @return the line3
     */
    public final String getLine3() {
        return line3;
    }

    /**
     * @param line3
     *            the line3 to set
     */
    public final void setLine3(String line3) {
        this.line3 = line3;
    }

    /**
     * @return the city
     */
    public final String getCity() {
        return city;
    }

    /**
     * @param city
     *            the city to set
     */
    public final void setCity(String city) {
        this.city = city;
    }

    /**
     * @return the stateProvinceCode
     */
    public final String getStateProvinceCode() {
        return stateProvinceCode;
    }

    /**
     * @param stateProvinceCode
     *            the stateProvinceCode to set
     */
    public final void setStateProvinceCode(String stateProvinceCode) {
        this.stateProvinceCode = stateProvinceCode;
    }

    /**
     * @return the postalCode
     */
    public final String getPostalCode() {
        return postalCode;
    }

    /**
     * @param postalCode
     *            the postalCode to set
     */
    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * @return the countryCode
     */
    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode
     *            the countryCode to set
     */
    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return the phone
     */
    public final String getPhone() {
        return phone;
    }

    /**
     * @param phone
     *            the phone to set
     */
    public final void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the addressVerificationStatusOverride
     */
    public final VerificationStatus getAddressVerificationStatusOverride() {
        return addressVerificationStatusOverride;
    }

    /**
     * @param addressVerificationStatusOverride
     *            the addressVerificationStatusOverride to set
     */
    public final void setAddressVerificationStatusOverride(
            VerificationStatus addressVerificationStatusOverride) {
        this.addressVerificationStatusOverride = addressVerificationStatusOverride;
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
     * @return the line1raw
     */
    public final String getLine1raw() {
        return line1raw;
    }

    /**
     * @param line1raw
     *            the line1raw to set
     */
    public final void setLine1raw(String line1raw) {
        this.line1raw = line1raw;
    }

}
