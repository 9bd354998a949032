/*
 * Holds one postal address as eight string fields with plain accessors. Nothing here validates or
 * trims, so unset fields are null.
 */
package com.pelvinex.checkout;

/**
 * An address the host app passes in. The validator upper-cases the country and state codes and
 * normalises the postal code in place.
 */
public class VisaUserAddress {

    private String personName;
    private String line1;
    private String line2;
    private String city;
    private String stateProvinceCode;
    private String postalCode;
    private String phone;
    private String twoCharacterCountryCode;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateProvinceCode() {
        return stateProvinceCode;
    }

    public void setStateProvinceCode(String stateProvinceCode) {
        this.stateProvinceCode = stateProvinceCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Keeps any spaces or hyphens the caller used until the validator rewrites the field.
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTwoCharacterCountryCode() {
        return twoCharacterCountryCode;
    }

    /**
     * Stores the string as given, including null or lower case; the validator later upper-cases it
     * in place.
     */
    public void setTwoCharacterCountryCode(String twoCharacterCountryCode) {
        this.twoCharacterCountryCode = twoCharacterCountryCode;
    }
}
