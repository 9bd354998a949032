/*
 * Handles the result of a request that creates a payment intent. On success it first passes the
 * result to the superclass, then rejects a null response or one that already carries a payment
 * method. Otherwise it fills empty payment, billing or shipping constraints with defaults, stores
 * the wrapped response in the session and carries over previously saved cards. It then picks one
 * message for the next step, posts it on the default EventBus and usually also queues it in
 * PendingMessages. Failures go through the controller's unknown-error handling.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.CheckoutUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class CheckoutCallback extends HeaderCaptureCallback<PaymentIntent> {
    private CheckoutPurchaseController controller;
    /**
     * Session whose saved cards are read and whose wrapper, card selection and loading flag are
     * written by success.
     */
    private CheckoutSession2 session;

    CheckoutCallback(CheckoutPurchaseController checkoutPurchaseController, CheckoutSession2 checkoutSession2) {
        this.controller = checkoutPurchaseController;
        this.session = checkoutSession2;
    }

    @Override
    public final void success(PaymentIntent createResponse, Response response) {
        BaseMessage baseMessage;
        // Runs before any check, so the superclass sees every response, including null ones.
        super.success(createResponse, response);
        if (createResponse == null) {
            String tag = CheckoutPurchaseController.logTag;
            CheckoutPurchaseController.handleUnknownError();
            return;
        }
        // A response that already has a payment method is treated like a missing one, so the
        // session is left unchanged.
        if (createResponse.getPaymentMethod() != null) {
            String tag = CheckoutPurchaseController.logTag;
            CheckoutPurchaseController.handleUnknownError();
            return;
        }
        // Cards are read before setWrapper and copied onto the selection after it; a null or empty
        // list leaves the selection as it was.
        List<SavedCard> list = null;
        if (this.session.getData() != null && this.session.getData().getCards() != null
                && this.session.getData().getCards().size() > 0) {
            list = this.session.getData().getCards();
        }
        IntentCreateWrapper intentCreateWrapper = new IntentCreateWrapper(createResponse);
        // Fill in default regions for every section that came back without any
        if (intentCreateWrapper.getIntentCreateResponse().getPaymentInfo().getPaymentConstraints().getPaymentTypes()
                .getPaymentType().size() == 0) {
            // The whole payment constraints object is replaced, not just its empty type list.
            intentCreateWrapper.getIntentCreateResponse().getPaymentInfo()
                    .setPaymentConstraints(CheckoutUtils.buildPaymentConstraints());
        }
        if (intentCreateWrapper.getIntentCreateResponse().getPaymentInfo().getBillingConstraints().getAcceptedRegions()
                .getRegion().size() == 0) {
            intentCreateWrapper.getIntentCreateResponse().getPaymentInfo()
                    .setBillingConstraints(CheckoutUtils.buildBillingRegions());
        }
        // Only the shipping constraints are null-checked. The payment and billing ones are dereferenced
        // directly.
        if (intentCreateWrapper.getIntentCreateResponse().getPaymentInfo().getShippingConstraints() == null
                || intentCreateWrapper.getIntentCreateResponse().getPaymentInfo().getShippingConstraints()
                        .getAcceptedRegions().getRegion().size() == 0) {
            intentCreateWrapper.getIntentCreateResponse().getPaymentInfo()
                    .setShippingConstraints(CheckoutUtils.buildShippingRegions());
        }
        this.session.setWrapper(intentCreateWrapper);
        if (list != null && list.size() > 0) {
            this.session.getData().getSelection().setCards(list);
        }
        // Guest users skip all card checks: EmptyNotice when a shipping address is in use,
        // otherwise EmptyResponse3.
        if (CheckoutSession2.getInstance().isGuest()) {
            if (VisaLibrary.getInstance().getPaymentInfo().isUsingShippingAddress()) {
                baseMessage = new EmptyNotice();
            } else {
                baseMessage = new EmptyResponse3();
            }
        } else if (!CheckoutUtils.hasCards(intentCreateWrapper.getCardList())) {
            // A signed-in user with no cards in the response gets the empty-card handling, and
            // ServiceException is posted.
            EmptyCardListHandler.getInstance().handle(CheckoutPurchaseController.getContext());
            baseMessage = new ServiceException();
        } else {
            // Before routing to a screen, loading is turned on, cached card art is cleared and any
            // existing back stack is emptied.
            this.session.setLoading(true);
            CardArtCache.clearCache(CheckoutPurchaseController.getContext());
            if (VisaActivity.getInstance() != null) {
                VisaActivity.getInstance().clearBackStack();
            }
            // With OAUTH_LOGIN_WITH_FP, the route is ADD_CARD unless a shipping address is
            // required and none came back. For example, shipping in use with an empty address list
            // gives ADD_ADDRESS.
            if (CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_FP == this.session.getAuthState()) {
                if (!CheckoutSession2.getPaymentInfo().isUsingShippingAddress()) {
                    baseMessage = new ModeHolder(Screen.ADD_CARD);
                } else if (intentCreateWrapper.getIntentCreateResponse().getShippingAddress() != null
                        && intentCreateWrapper.getIntentCreateResponse().getShippingAddress().size() > 0) {
                    baseMessage = new ModeHolder(Screen.ADD_CARD);
                } else {
                    baseMessage = new ModeHolder(Screen.ADD_ADDRESS);
                }
            } else if (!CheckoutSession2.getPaymentInfo().isUsingShippingAddress()) {
                baseMessage = new BooleanHolder(true);
            } else if (intentCreateWrapper.getIntentCreateResponse().getShippingAddress() != null
                    && intentCreateWrapper.getIntentCreateResponse().getShippingAddress().size() > 0) {
                baseMessage = new BooleanHolder(true);
            } else {
                baseMessage = new NoAddressMessage();
            }
        }
        // The intent id is logged only after a message has been chosen, just before it is posted.
        AppConfig2.getLogger().logEvent(AppConfig2.AnalyticsEvent.INTENT_CREATED, createResponse.getIntentId());
        EventBus.getDefault().post(baseMessage);
        // The message is kept unless no request is pending and the session has already finished
        if (CheckoutConfig.getRequestCode() == CheckoutConfig.STATUS_IDLE && this.session.isFinished()) {
            return;
        }
        // In the kept case, the message is both posted immediately and held in PendingMessages.
        PendingMessages.INSTANCE.add(baseMessage);
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        if (CheckoutPurchaseController.parseErrorBody(retrofitError) != null) {
            String tag = CheckoutPurchaseController.logTag;
            retrofitError.getMessage();
        }
        // Runs whether or not the error body parses; the parse only decides whether the message is
        // read.
        CheckoutPurchaseController.handleUnknownError();
    }
}
