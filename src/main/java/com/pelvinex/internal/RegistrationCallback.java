/*
 * Handles the wallet's reply to an address registration request. A reply counts as success only
 * when it is non-null and has no response status; then the returned address is added or selected,
 * an AuxiliaryUtils event is posted and an app hit is sent. Every other outcome, transport
 * failures included, posts an AddressWrapper holding the original request, so listeners get back
 * the address that was sent.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class RegistrationCallback extends HeaderCaptureCallback {
    private VisaFlowController owner;
    private BillingAddress request;

    @Override
    public final void success(Object response, Response rawResponse) {
        ServiceResponse serviceResponse = (ServiceResponse) response;
        // super.success runs for every reply, whatever its status, before the branching below.
        super.success(serviceResponse, rawResponse);
        if (serviceResponse != null && serviceResponse.getResponseStatus() == null) {
            // The address is added or selected only on success, as the wallet saved it (with its id).
            AddressResult result = (AddressResult) serviceResponse;
            // Prefers the address in the reply and falls back to the request when the reply has
            // none; the cast above requires the reply to be an AddressResult.
            VisaFlowController.addOrSelect(result.getAddress() != null ? result.getAddress() : this.request);
            EventBus.getDefault().post(new AuxiliaryUtils());
            AnalyticsTracker2.sendAppHit(AnalyticsEvents.AuthType.NO_AUTH, AnalyticsAction.ACCOUNT);
        } else {
            EventBus.getDefault().post(new AddressWrapper(this.request));
            AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.NO_AUTH, AnalyticsAction.ACCOUNT);
            // Error hits here pass a null error type, unlike the SERVICE_ERROR type sent from
            // failure.
            AnalyticsTracker2.sendErrorHit(null,
                    VisaFlowController.getErrorCode(serviceResponse),
                    VisaFlowController.getErrorDescription(serviceResponse),
                    VisaFlowController.getErrorMessage(serviceResponse),
                    AnalyticsEvents.AuthType.NO_AUTH.getValue());
        }
    }

    RegistrationCallback(VisaFlowController owner, BillingAddress request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void failure(RetrofitError error) {
        super.failure(error);
        // When no error body can be parsed, only the AddressWrapper event is posted and no
        // analytics are sent.
        if (VisaFlowController.parseErrorBody(error) == null) {
            EventBus.getDefault().post(new AddressWrapper(this.request));
        } else {
            error.getMessage();
            ServiceResponse body = (ServiceResponse) error.getBodyAs(ServiceResponse.class);
            EventBus.getDefault().post(new AddressWrapper(this.request));
            AnalyticsTracker2.sendAppHitWithoutAdId(AnalyticsEvents.AuthType.NO_AUTH, AnalyticsAction.ACCOUNT);
            AnalyticsTracker2.sendErrorHit(AnalyticsEvents.ErrorType.SERVICE_ERROR,
                    VisaFlowController.getErrorCode(body),
                    VisaFlowController.getErrorDescription(body),
                    VisaFlowController.getErrorMessage(body),
                    AnalyticsEvents.AuthType.NO_AUTH.getValue());
        }
    }

}
