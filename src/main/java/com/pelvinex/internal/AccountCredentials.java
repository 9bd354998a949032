/*
 * Extends UserProfile with credential and contact strings that are stored exactly as passed to
 * their setters. Only the email address and password can be read back through getters.
 */
package com.pelvinex.internal;

public final class AccountCredentials extends UserProfile{
    private String password;
    private String taxId;
    private String id;
    private String phoneNumber;
    private String emailAddress;

    public final void setEmailAddress(String str) { this.emailAddress = str; }
    public final void setPassword(String str) { this.password = str; }
    public final void setPhoneNumber(String str) { this.phoneNumber = str; }
    public final void setTaxId(String str) { this.taxId = str; }

    public final String getEmailAddress() {
        return this.emailAddress;
    }

    public final String getPassword() {
        return this.password;
    }

}
