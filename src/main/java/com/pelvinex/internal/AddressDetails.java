/*
 * Plain data holder for one address made of six string fields, five of them with getters. Nothing
 * in the class sets the fields, so they are filled from outside, for example by deserialization.
 */
package com.pelvinex.internal;

public final class AddressDetails {

    private String streetName;
    private String city;
    private String stateProvinceCode;
    private String neighborhood;
    private String postalCode;
    private String additionalLocation;

    public final String getStreetName() {
        return streetName;
    }

    public final String getCity() {
        return city;
    }

    public final String getStateProvinceCode() {
        return stateProvinceCode;
    }

    public final String getNeighborhood() {
        return neighborhood;
    }

    public final String getAdditionalLocation() {
        return additionalLocation;
    }

}
