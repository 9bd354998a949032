package com.pelvinex.internal;

/**
 * Screen (or action on a screen) the checkout is asked to show next.
 */
public enum Screen {
    NONE, SIGN_IN, ADD_CARD, EDIT_CARD, UPDATE_CARD, DELETE_CARD, ADD_ADDRESS, EDIT_ADDRESS, DELETE_ADDRESS
}
