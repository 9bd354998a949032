/*
 * Holds an error's reason, message, status and detail list, but only the detail list can be read,
 * and it can be null.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

import java.util.List;

public final class ErrorResponse2 {

    private String reason;
    private String message;
    private int status;
    private List<ErrorDetail> details;

    /**
     * @return the details
     */
    public final List<ErrorDetail> getDetails() {
        return details;
    }

    /**
     * ErrorDetail
     */
    public final class ErrorDetail {

        /**
         * Public fields on an inner, non-static class, so each detail belongs to an enclosing
         * ErrorResponse2 instance.
         */
        public String location;
        public String message;
    }
}
