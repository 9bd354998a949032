package com.pelvinex.internal;

/**
 * The OAuth grant of a token request.
 */
public enum GrantType {
    password, refresh_token
}
