package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * Service response containing Response Status and Error Response
 * 
 * 
 */

public class ServiceResponse {

    private static final long serialVersionUID = 66436;

    /**
     * Base for service responses. Status and error are read-only and either can be null.
     * Subclasses such as EncryptedPayment add their own payload.
     */
    private ResponseStatus responseStatus;
    private ErrorResponse2 errorResponse;

    public ServiceResponse() {
        super();
    }

    /**
     * @return the responseStatus
     */
    public final ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    /**
     * @return the errorResponse
     */
    public final ErrorResponse2 getErrorResponse() {
        return errorResponse;
    }

}
