/*
 * Message holding one final token string, set by the constructor and returned by getToken.
 */
package com.pelvinex.internal;

public final class TokenHolder extends BaseMessage {
    private final String token;

    public final String getToken() {
        return this.token;
    }

    public TokenHolder(String str) {
        this.token = str;
    }
}
