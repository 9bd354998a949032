package com.pelvinex.internal;

/**
 * The language of a user account; DEFAULT until the account says otherwise.
 */
public enum Language {
    DEFAULT
}
