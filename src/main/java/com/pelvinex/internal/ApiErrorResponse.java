package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.ResponseSeverity;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;

import java.util.Map;

/**
 * Declares no accessors, so its fields are filled and read only through reflection.
 */
public final class ApiErrorResponse
{
    private String code;
    private Map<String, String> responseHeader;
    private int status;
    private String info;
    private ResponseStatus responseStatus;
    private ResponseSeverity severity;
    private String message;
}
