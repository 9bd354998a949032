package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

/**
 * A service reply that carries only the response status.
 */
public class BaseResponse extends ServiceResponse {
}
