/*
 * Handles a tap on the review fragment's edit-card control by reading the carousel's selected card
 * and choosing a path from the auth state and selection.
 */
package com.pelvinex.internal;

import android.view.View;

import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;

final class EditCardClickListener implements View.OnClickListener {

    private ReviewAndContinueFragment owner;

    EditCardClickListener(final ReviewAndContinueFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {

        final SavedCard selectedCard = owner.cardCarouselFragment.getSelectedCard();

        // In this auth state the card, even if null, goes into the session and the tracker
        // switches to the edit-card screen.
        if (owner.checkoutState.getAuthState() == CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_FP) {

            CheckoutSession2.getInstance()
                           .setCard(selectedCard);

            AuthTracker.getInstance()
                       .setMode(new ModeHolder(Screen.EDIT_CARD));
        } else if (selectedCard != null) {

            AppBus.INSTANCE
                    .post(new StringEvent(selectedCard.getId()));
        } else {

            // With no card selected, a false flag is posted instead of an id.
            AppBus.INSTANCE
                    .post(new BooleanHolder(false));
        }
    }
}
