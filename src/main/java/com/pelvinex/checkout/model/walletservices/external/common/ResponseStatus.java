/*
 * Holds a call's status number, code, severity, message, info and details, but only status, code
 * and message can be read.
 */
package com.pelvinex.checkout.model.walletservices.external.common;

import java.util.List;

/**
 * 
 * Response Status
 * 
 * 
 */
public final class ResponseStatus {

    private static final long serialVersionUID = 66436;

    /**
     * A primitive int, so it reads 0 when never filled.
     */
    private int status;
    private String code;
    private ResponseSeverity severity;
    private String message;
    private String info;
    private List<Object> details;

    /**
     * @return the status
     */
    public final int getStatus() {
        return status;
    }

    /**
     * @return the code
     */
    public final String getCode() {
        return code;
    }

    /**
     * @return the message
     */
    public final String getMessage() {
        return message;
    }

}
