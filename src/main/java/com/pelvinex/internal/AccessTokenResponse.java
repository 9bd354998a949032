/*
 * Token reply holding access and refresh tokens, their lifetime, and a read-only status.
 */
package com.pelvinex.internal;

public final class AccessTokenResponse {
    private AuthStatus status;
    public long expires_in;
    public String refresh_token;
    public String access_token;

    public final AuthStatus getStatus() {
        return this.status;
    }
}
