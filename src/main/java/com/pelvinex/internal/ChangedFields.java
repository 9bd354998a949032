/*
 * Extends BillingAddress with a changed string array and a set of name, email and address strings.
 * Each has a plain getter and setter pair with no checks. The flagged marker is a nullable
 * Boolean, so it can hold three states, while isFlagged reports only two.
 */
package com.pelvinex.internal;

public final class ChangedFields extends com.pelvinex.checkout.model.walletservices.external.common.BillingAddress {
    private String[] changed;

    /**
     * Stores the caller's array itself rather than a copy, so later edits to that array show
     * through here. getChanged hands back the same reference.
     */
    public final void setChanged(String[] strArr) {
        this.changed = strArr;
    }

    public final String[] getChanged() {
        return this.changed;
    }
    private String firstName;
    private String lastName;
    private String middleName;
    private String middleInitial;
    private String prefix;
    private String suffix;
    private String email;
    private String address;
    private Boolean flagged;

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getMiddleName() {
        return this.middleName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getMiddleInitial() {
        return this.middleInitial;
    }

    public final void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * A profile never flagged reads as not flagged.
     */
    public final boolean isFlagged() {
        // Comparing from Boolean.TRUE avoids unboxing, so a null field returns false instead of
        // throwing NullPointerException.
        return Boolean.TRUE.equals(this.flagged);
    }

    /**
     * Passing null restores the unset state, which isFlagged cannot tell apart from false.
     */
    public final void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }
}
