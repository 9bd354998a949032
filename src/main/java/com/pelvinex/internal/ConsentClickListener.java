/*
 * Handles a tap that confirms a billing address from a suggestion list. It marks the owner's
 * billingAddress VERIFIED for the ADDRESS type and CONSUMER_OVERRIDE otherwise, then saves or only
 * selects it in the checkout session, shows the loader, asks VisaFlowController to load data with
 * the consent text and records an analytics hit.
 */
package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;

import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.VerificationStatus;

final class ConsentClickListener implements View.OnClickListener {
    private SuggestionListFragment owner;
    private boolean consentGiven;
    private String consentText;

    /**
     * All three values are fixed at construction; onClick reads the owner's type and
     * billingAddress at tap time, so it sees their latest values.
     */
    ConsentClickListener(SuggestionListFragment suggestionListFragment, boolean consentGiven, String consentText) {
        this.owner = suggestionListFragment;
        this.consentGiven = consentGiven;
        this.consentText = consentText;
    }

    @Override
    public final void onClick(View source) {
        if (SuggestionListFragment.SuggestionType.ADDRESS == this.owner.type) {
            this.owner.billingAddress.setVerificationStatus(VerificationStatus.VERIFIED);
        } else {
            this.owner.billingAddress.setVerificationStatus(VerificationStatus.CONSUMER_OVERRIDE);
        }

        if (this.consentGiven) {
            CheckoutSession2.getSession().saveAddress((Address2) SuggestionListFragment.getAddress(this.owner.billingAddress));
        } else {
            CheckoutSession2.getSession().selectAddress(SuggestionListFragment.getAddress(this.owner.billingAddress));
        }

        this.owner.hideServerError();
        SuggestionListFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
        // TextUtils.isEmpty is true for null as well as for an empty string, so a null consent
        // text is sent as an empty string.
        if (!TextUtils.isEmpty(this.consentText)) {
            VisaFlowController.getInstance().loadData(false, this.consentText);
        } else {
            VisaFlowController.getInstance().loadData(false, "");
        }

        AnalyticsTracker2.sendCheckoutHit(AnalyticsEvents.AddressWrapper.CONSENT_CLICK, AnalyticsAction.CONSENT);
    }
}
