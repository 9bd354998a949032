package com.pelvinex.internal;

import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;

import java.util.List;

/**
 * Saves the address the user confirmed (entered, or picked from the suggestions) to the wallet;
 * the reply goes to RegistrationCallback, which adds it to the wallet's addresses.
 */
public final class VisaFlowController extends CheckoutSupport {

    private static VisaFlowController instance;

    private VisaFlowController() {
    }

    public static synchronized VisaFlowController getInstance() {
        if (instance == null) {
            instance = new VisaFlowController();
        }
        return instance;
    }

    /**
     * Sends the confirmed address; validate asks the service to check it again. The text the
     * user agreed to is shown by the screen only; the service takes no text with the address.
     */
    public void loadData(boolean validate, String consent) {
        CheckoutSession2 session = CheckoutSession2.getInstance();
        Address2 address = session.getUserEnteredAddress() != null ? session.getUserEnteredAddress() : session.getBillingAddress();
        CheckoutRequest2 request = new CheckoutRequest2();
        request.setAddress(address);
        request.setValidate(validate);
        request.setIntentId(session.getWallet().getIntentId());
        BillingAddress billingAddress = address instanceof BillingAddress ? (BillingAddress) address : null;
        ApiLibrary.INSTANCE.getWalletServicesApi().addAddress(VisaLibrary.getInstance().getMerchantApiKey(),
                ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), null, request,
                new RegistrationCallback(this, billingAddress));
    }

    /**
     * Adds the saved address to the wallet and to the intent's addresses (the carousels'), or replaces the one it
     * updates, and selects it.
     */
    public static void addOrSelect(BillingAddress address) {
        if (address != null) {
            CheckoutSession2.getInstance().saveBillingAddress(true, address);
            List<BillingAddress> shown = CheckoutSession2.getInstance().getIntentCreateWrapper().getAddressList();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).getId() != null && shown.get(i).getId().equals(address.getId())) {
                    shown.remove(i);
                }
            }
            shown.add(address);
        }
    }
}
