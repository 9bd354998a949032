package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

/**
 * The reply to a request for a challenge code; only its status matters.
 */
public final class ChallengeResponse extends ServiceResponse {
}
