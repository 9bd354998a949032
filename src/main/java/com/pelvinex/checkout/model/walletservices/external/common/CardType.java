package com.pelvinex.checkout.model.walletservices.external.common;

/**
 * Funding of a card: credit or debit. The order is the order of the funding choices offered for a
 * combination card.
 */
public enum CardType {
    CREDIT, DEBIT
}
