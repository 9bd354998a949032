package com.pelvinex.internal;

/**
 * Holds a result code.
 */
public final class ResultCode {
    private final int code;
    private final ApiErrorResponse error;

    /**
     * Constructs an instance of {@link ResultCode}.
     *
     * @param result The result code.
     */
    public ResultCode(int result) {
        this.code = result;
        // This constructor always leaves error null, and no getter here exposes it.
        this.error = null;
    }

    /**
     * @return The result code.
     */
    public final int getCode() {
        return this.code;
    }
}
