/*
 * Same as EmptyResponseV1: a BaseResponse subtype with no extra fields or behaviour.
 */
package com.pelvinex.internal;

public final class EmptyResponseV2 extends BaseResponse {
    public EmptyResponseV2() {
        super();
    }
}
