package com.pelvinex.checkout.model.walletservices.external.common;

public final class ExpirationDate {

    private static final long serialVersionUID = 66436;
    /**
     * Month and year are strings. Their format, such as "3" or "03" and two- or four-digit years,
     * is whatever the payload carried. Nothing here normalizes it.
     */
    private String month;
    private String year;

    /**
     * @return the month
     */
    public final String getMonth() {
        return month;
    }

    /**
     * @param month
     *            the month to set
     */
    public final void setMonth(String month) {
        this.month = month;
    }

    /**
     * @return the year
     */
    public final String getYear() {
        return year;
    }

    /**
     * @param expirationYear
     *            the year to set
     */
    public final void setYear(String expirationYear) {
        this.year = expirationYear;
    }

}
