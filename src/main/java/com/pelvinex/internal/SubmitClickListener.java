/*
 * Click listener shared by four screens. Built with a ForgotPasswordCodeFragment, delegate stays
 * null and onClick runs its own path: a session analytics request, the fragment's submitCode, then
 * an OTP_SUBMIT hit. Each other constructor sets delegate to one of the nested listeners,
 * OtpSubmit, ReviewSubmit or FormSubmit, and onClick passes the click to it unchanged. Those
 * constructors never set fragment, so each nested class keeps its own screen reference.
 */
package com.pelvinex.internal;

import android.view.View;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.AnalyticsBuilderFactory;

final class SubmitClickListener implements View.OnClickListener {
    // Set by the constructors below, for the other screens whose button this listener serves
    private View.OnClickListener delegate;

    private ForgotPasswordCodeFragment fragment;

    SubmitClickListener(ForgotPasswordCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // This must come first, because on delegated instances fragment is null.
        if (delegate != null) {
            delegate.onClick(v);
            return;
        }
        SessionTracker.getInstance();
        // The analytics request goes out before submitCode and the OTP_SUBMIT hit after it,
        // whether or not the code passed validation, since submitCode returns normally in both
        // cases.
        SessionTracker.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.Provider.CHECKOUT)
                .with(AnalyticsBuilder.FieldType.TEXT).with(AnalyticsBuilder.Mode.SEND).with(fragment.pageState)));
        fragment.submitCode();
        AnalyticsTracker2.sendCheckoutHit(AnalyticsEvents.CheckoutEvents.OTP_SUBMIT, fragment.pageState);
    }

    SubmitClickListener(OtpCodeFragment host) {
        this.delegate = new OtpSubmit(host);
    }

    SubmitClickListener(ReviewAndContinueFragment host) {
        this.delegate = new ReviewSubmit(host);
    }

    SubmitClickListener(FragmentTag host) {
        this.delegate = new FormSubmit(host);
    }

    /**
     * Submit handler for OtpCodeFragment: hides the loader, calls the fragment's submitCode, then
     * sends a SUBMIT checkout hit with its page state.
     */
    static final class OtpSubmit implements View.OnClickListener {
        private OtpCodeFragment outer;

        OtpSubmit(final OtpCodeFragment fragment) {
            outer = fragment;
        }

        @Override
        public final void onClick(final View paramView) {
            OtpCodeFragment.getVisaActivity()
                    .setProgressBarLoaderVisibility(
                            false);
            outer.submitCode();
            AnalyticsTracker2.sendCheckoutHit(
                    AnalyticsEvents.CheckoutHit.SUBMIT,
                    outer.pageState);
        }
    }

    /**
     * Submit handler for the review-and-continue screen: logs the click, starts the purchase with
     * the selected card and an optional address, and reports which button label was pressed.
     */
    static final class ReviewSubmit implements View.OnClickListener {

        /**
         * String table read by decodeString; the call sites also take their arguments from an
         * entry of this table and from keySeed.
         */
        private static final byte[] ENCODED = {76, -64, -108, 70, 32, -7, 2, 24, -10, -64, 46, 42, 11, -10, 14, 11, -79, 40, 35,
                16, 5, -71, 84, 4, -73, 53, 39, -8, 19, 5, -78, 84, -4, -65, 53, 22, 29, -84, 39, 56, 4, 5, 0, 4, 3, 22, -9,
                0, 22, 7, 2, -6, 22, -13, 22, -16, 26, 10, -4, -6};
        private static int keySeed = 119;
        private ReviewAndContinueFragment owner;

        ReviewSubmit(final ReviewAndContinueFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(final View view) {

            RequestDispatcher.getInstance();
            RequestDispatcher.sendRequest(AnalyticsBuilderFactory.build(new AnalyticsBuilderFactory.Builder()
                    .category(AnalyticsBuilderFactory.Category.SESSION_LIFECYCLE)
                    .action(AnalyticsBuilderFactory.Action.REVIEW_AND_CONTINUE)
                    .label(AnalyticsBuilderFactory.Label.SUBMIT)
                    .params(owner.pageState)));

            CheckoutSession2.getInstance();
            // Session app-event tracking runs only when the checkout config does not disable it,
            // and track is called before start.
            if (!CheckoutSession2.getConfig()
                                .isDisableFBAppEvents()) {
                SessionTracker.tracker.track(AppEvent.SESSION.getValue());
                SessionTracker.tracker.start();
            }

            // Card-specific tracking is skipped when no card id is selected.
            if (owner.selectedCardId != null) {
                AnalyticsTracker2.track(owner.visaActivity,
                        AnalyticsTracker2.ActionMapper.map(owner.selectedCardId),
                        AnalyticsTracker2.Param.SOURCE.getValue());
            }

            String tag = ReviewAndContinueFragment.SIMPLE_NAME;
            byte lengthKey = ENCODED[42];
            byte offsetKey = (byte) (lengthKey + 1);
            decodeString(lengthKey, offsetKey, (byte) offsetKey).intern();
            ReviewAndContinueFragment.getVisaActivity()
                                     .setProgressBarLoaderVisibility(true);
            SavedCard selectedCard = owner.cardCarouselFragment.getSelectedCard();

            BillingAddress selectedAddress;

            // The address is sent only when the shipping-address option is on; otherwise
            // startPurchase receives null.
            if (owner.usingShippingAddress) {
                selectedAddress = owner.addressCarouselFragment.getSelectedAddress();
            } else {
                selectedAddress = null;
            }

            CheckoutPurchaseController.getInstance()
                                      .startPurchase(owner.visaActivity, owner.selectedCardId,
                                              selectedCard, selectedAddress, null);


            CheckoutAnalytics.Action action;

            // The button text is compared case-insensitively with CONTINUE and then PAY; any other
            // label, empty text included, is reported as CONFIRM.
            if (owner.continueButton.getText()
                                    .toString()
                                    .equalsIgnoreCase(CheckoutAnalytics.Action.CONTINUE.getValue())) {
                action = CheckoutAnalytics.Action.CONTINUE;

            } else if (owner.continueButton.getText()
                                           .toString()
                                           .equalsIgnoreCase(CheckoutAnalytics.Action.PAY.getValue())) {
                action = CheckoutAnalytics.Action.PAY;

            } else {
                action = CheckoutAnalytics.Action.CONFIRM;
            }
            // keySeed & 1 keeps only the low bit, so the length argument is always 0 or 1.
            byte paramLengthKey = (byte) (keySeed & 1);
            byte paramOffsetKey = ENCODED[42];
            // The card brand parameter is stored before sendCheckoutHit is called below.
            AnalyticsTracker2.putParam(decodeString(paramLengthKey, paramOffsetKey, (byte) paramOffsetKey).intern(),
                    selectedCard.getPaymentType()
                                .getCardBrand()
                                .toString());
            AnalyticsTracker2.sendCheckoutHit(action, owner.pageState);
        }

        // Decodes one entry of the encoded string table.
        private static String decodeString(byte lengthKey, byte offsetKey, int seedKey) {
            byte[] data = ENCODED;
            // The length is 41 - lengthKey*24, so lengthKey 0 gives 41 bytes. The first byte is 99
            // - seedKey*14; index is incremented before each read, so reads start at 44 -
            // offsetKey*40, each byte adds the table byte minus 5, and all reads must stay inside
            // ENCODED.
            int length = 41 - lengthKey * 24;
            byte[] out = new byte[length];
            int last = length - 1;
            int index = 43 - offsetKey * 40;
            int value = 99 - seedKey * 14;
            int position = 0;
            out[position] = (byte) value;
            while (position != last) {
                index++;
                position++;
                value = value + data[index] - 5;
                out[position] = (byte) value;
            }
            return new String(out, 0);
        }
    }

    /**
     * Submit handler for the FragmentTag screen: clears field errors, posts a StatusEvent with the
     * trimmed email text and false on AppBus, then sends a SUBMIT_CLICKED social hit.
     */
    static final class FormSubmit implements View.OnClickListener {
        private FragmentTag outer;
        FormSubmit(FragmentTag fragmentTag) {
            this.outer = fragmentTag;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            FragmentTag.clearFieldErrors(this.outer);
            AppBus.INSTANCE.post(new StatusEvent(this.outer.emailField.getText().toString().trim(), false));
            AnalyticsTracker2.sendSocialHit(AnalyticsEvents.ClickEvent.SUBMIT_CLICKED, this.outer.screen);
        }
    }

}
