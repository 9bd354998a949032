package com.pelvinex.internal;

/**
 * Combination state of a wallet card: A and C are combination (credit and debit) cards, N is a
 * plain card.
 */
public enum CardState {
    A, C, N
}
