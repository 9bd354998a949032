/*
 * Drives the purchase stage of a checkout against a wallet-services REST API. It builds a
 * checkout-intent request from the library's payment and merchant configuration, updates that
 * intent with the chosen card, shipping address and an optional 3-D Secure PaRes payload, and can
 * delete an intent, turning each Retrofit outcome into bus events. A singleton registered on the
 * default EventBus receives EmptyEvent3 and sends the create request. Update responses either post
 * a StringTriple on AppBus to start a 3-D Secure challenge, finish through completePurchase, or
 * fall into handleError. State is shared through the CheckoutSession2 singleton: selected card,
 * billing address, checkout response, error message and failure flags.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.text.TextUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaMerchantInfo;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.BillingConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.CardArt;
import com.pelvinex.checkout.model.walletservices.external.common.Channel;
import com.pelvinex.checkout.model.walletservices.external.common.CountryEntry;
import com.pelvinex.checkout.model.walletservices.external.common.CountryList;
import com.pelvinex.checkout.model.walletservices.external.common.DataLevel;
import com.pelvinex.checkout.model.walletservices.external.common.EventSource;
import com.pelvinex.checkout.model.walletservices.external.common.MerchantIntentConfig;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentTypeList;
import com.pelvinex.checkout.model.walletservices.external.common.Region;
import com.pelvinex.checkout.model.walletservices.external.common.RegionList;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.model.walletservices.external.common.ShippingConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.ThreeDSChallenge;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.StringConstants;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckoutPurchaseController extends CheckoutSupport {

    static String logTag = CheckoutPurchaseController.class.getSimpleName();
    /**
     * Shared controller; getInstance replaces it whenever the default EventBus no longer has it
     * registered, so an older reference may stop receiving events.
     */
    private static CheckoutPurchaseController instance;
    /**
     * Offset table read by decodeString: each string is a start value followed by a run of these
     * signed offsets, and several call sites also take their length or start arguments from
     * entries here, so editing or reordering any byte changes every string derived from it.
     */
    private static final byte[] encodedData = {127, 45, 73, -120, 27, 8, 3, -7, -1, -68, 84, -5, -79, 53, -3, -6, -44, 69, 9,
            -11, 12, -11, 1, -69, 68, 5, 10, -3, -4, -11, 24, -11, -13, 12, -8, -57, -12, 73, -2, 7, 1, 3, -9, 5, -7,
            -57, 0, -1, -59, 17, 15, -13, 27, 8, 3, -7, -1, -60, 1, -9, 35, 30, 15, 4, 1, -3, -13, -1, 33, -5, 3, -9, 5,
            -7, -71, 84, -12, -3, -69, 36, 53, -11, -13, 12, -4, -6, -67, 35, 30, 17, -14, -68, 33, 49, 2, -84, -1, -14,
            -25, 11, -13, 10, -18, 49, -1, -41, 49, -17, 9, 6, -58, -26, 51, 18, 15, -43, 37, 6, -15, 9, 6, -49, 30, 11,
            0, -39, 49, -17, 9, 6};
    /**
     * Used as an offset argument; decodeString turns offset 99 into a starting table index of 103
     * - 99 = 4.
     */
    private static int encodedOffset = 99;

    public static CheckoutPurchaseController getInstance() {

        // A new instance is created and registered when none exists or when the bus no longer has
        // it; registration is what lets onEvent(EmptyEvent3) be delivered.
        if (instance ==null||!EventBus.getDefault().isRegistered(instance)) {
            instance = new CheckoutPurchaseController();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Scans the session's saved cards and returns true at the first one that has not failed its
     * 3-D Secure check and is accepted; an empty list gives false. The session's card list and its
     * cards collection must be non-null.
     */
    private static boolean hasEligibleCard() {

        Iterator<SavedCard> itr = CheckoutSession2.getInstance().getCardList().getCards().iterator();
        boolean eligible = false;
        SavedCard card;

        while (itr.hasNext()) {
            card = itr.next();

            if (card.isThreeDSCheckFailed() || !card.getAccepted()) {
                continue;
            }

            eligible = true;
            break;

        }
        return eligible;
    }

    /**
     * Posts DefaultErrorEvent and resets session state to 0, then branches. If no saved card is
     * still usable, the session is marked 3-D Secure failed, gets the localized failure message,
     * and BooleanHolder(false) is posted on AppBus. Otherwise alert dialog 9876545 is shown. Both
     * branches need a live activity instance, and the first also needs its context.
     */
    public static void showDefaultError() {

        decodeString((byte) 21, (byte) encodedData[39], (short) 56);

        AppBus.bus.post(new DefaultErrorEvent());

        CheckoutSession2.getInstance().setState(0);


        if (hasEligibleCard() == false) {
            CheckoutSession2.getInstance().setThreeDSFailed(true);
            CheckoutSession2.getInstance().setErrorMessage(VisaActivity.getVisaActivityContext().getResources()
                    .getString(R.string.com_pelvinex_checkout_threeDS_fail_page_message));
            AppBus.bus.post(new BooleanHolder(false));
        } else {
            VisaActivity.getInstance().showAlertDialog(VisaActivity.getInstance(), 9876545, null, null);
        }

    }

    /**
     * Hides the progress loader first, so it never stays visible once an error is handled. A 403
     * whose description matches either forbidden constant, ignoring case, goes through
     * showDefaultError. Every other case, including a 403 with another description, shows alert
     * 987653.
     */
    public static void handleError(int code, String description) {

        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        if (code == 403 && StringConstants.FORBIDDEN_DESCRIPTION.equalsIgnoreCase(description)) {

            showDefaultError();
        } else if (code == 403 && StringConstants.FORBIDDEN_DESCRIPTION_ALT.equalsIgnoreCase(description)) {

            showDefaultError();
        } else {

            VisaActivity.getInstance().showAlertDialog(VisaActivity.getInstance(), 987653, null, null);
        }

    }

    /**
     * Used when no error body or error object can be read; code 0 never matches the 403 checks, so
     * this always ends in the generic alert.
     */
    static void handleUnknownError() {
        handleError(0, "");
    }

    /**
     * Maps the session's signed-in flag to SignInSuccessEvent, or to SignInErrorEvent carrying the
     * generic sign-in message, and posts it on AppBus.
     */
    static void postSignInResult() {
        SessionEvent event;
        if (CheckoutSession2.getInstance().isSignedIn()) {
            event = new SignInSuccessEvent();
        } else {
            event = new SignInErrorEvent(getContext().getString(R.string.com_pelvinex_checkout_error_sign_in_genric));
        }
        AppBus.bus.post(event);
        // Without a visible checkout activity the event also goes to the default bus.
        if (VisaActivity.getInstance() == null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Asks the API to delete the checkout intent named by orderId, sending the merchant API key,
     * session id and refresh token. Success posts ResetEvent and failure posts EmptyResponse2,
     * both on the default EventBus rather than AppBus, so listeners must be registered there.
     */
    public final void fetchOrder(final String orderId) {

        HeaderCaptureCallback<ServiceResponse> callback = new HeaderCaptureCallback<ServiceResponse>() {

            @Override
            public final void success(ServiceResponse serviceResponse, Response response) {

                super.success(serviceResponse, response);
                response.getStatus();
                ResetEvent event = new ResetEvent();
                EventBus.getDefault().post(event);
            }

            @Override
            public final void failure(RetrofitError error) {

                super.failure(error);
                error.getMessage();
                EmptyResponse2 event = new EmptyResponse2();
                EventBus.getDefault().post(event);


            }
        };

        ApiLibrary.INSTANCE.getWalletServicesApi().deleteCheckoutIntent(orderId, VisaLibrary.getInstance().getMerchantApiKey(), ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), callback);

    }

    /**
     * Builds a ThreeDSVerificationRequest from the card id, the shipping address id and an
     * optional PaRes payload, then sends it as an update of the checkout intent with cvv as the
     * first argument. When pares is empty, the request carries only the ids.
     */
    public final void startPurchase(final VisaActivity myActivity, final String cvv, final SavedCard card, final BillingAddress shippingAddress, final String pares) {


        ThreeDSVerificationRequest threeDSParams = new ThreeDSVerificationRequest();

        // The 1/0 switch is a null check: a null card, or one with an empty id, leaves the
        // payment-instrument id unset.
        switch (card != null ? 1 : 0) {

            case 1:
                if (!TextUtils.isEmpty(card.getId())) {
                    threeDSParams.setPaymentInstrumentId(card.getId());
                }
        }

        // The shipping address id is sent only when both the address and its id are present.
        if ((shippingAddress != null) && (!TextUtils.isEmpty(shippingAddress.getId()))) {
            threeDSParams.setShippingAddressId(shippingAddress.getId());
        }
        switch (!TextUtils.isEmpty(pares) ? 1 : 0) {

            case 1:
                // Marks the request as a verification response and attaches the payload; both
                // happen only when a non-empty PaRes string was given.
                threeDSParams.markThreeDSVerificationResponse();
                threeDSParams.setPaResPayload(pares);
        }

        HeaderCaptureCallback<PaymentAuthenticationResult> callback = new HeaderCaptureCallback<PaymentAuthenticationResult>() {

            @Override
            public final void success(PaymentAuthenticationResult result, Response response) {

                super.success(result, response);

                // A result that needs 3-D Secure starts a challenge instead of completing. The
                // card and address are stored in the session, and the triple carries payload, ACS
                // URL and card brand. This path dereferences card and its payment type, so both
                // must be non-null.
                if (result != null && result.isThreeDSRequired()) {
                    ThreeDSChallenge challenge = result.getThreeDSData();
                    StringTriple triple = new StringTriple();
                    triple.primary = challenge.getPayload();
                    triple.secondary = challenge.getAcsURL();
                    CheckoutSession2.getInstance().setSelectedCard(card);

                    CheckoutSession2.getInstance().setBillingAddress(shippingAddress);

                    triple.tertiary = card.getPaymentType().getCardBrand();
                    AppBus.bus.post(triple);
                } else {

                    // Every other outcome, including a null result, logs a purchase event and
                    // completes the purchase, with the activity as context.
                    EventLogger.getInstance().log(EventLogger.logCategory.purchaseEvent, "", "");
                    completePurchase(result, card, myActivity);
                }

            }


            @Override
            public final void failure(RetrofitError error) {

                super.failure(error);
                error.getMessage();
                // Reads the error body as a PaymentAuthenticationResult. A missing body and a body
                // without an error object both end in handleUnknownError, so every failure reaches
                // some error handling.
                PaymentAuthenticationResult res = (PaymentAuthenticationResult) error.getBodyAs(PaymentAuthenticationResult.class);
                switch (res != null ? 1 : 0) {

                    case 1:
                        if (res.getError() != null) {
                            handleError(res.getError().getCode(), res.getError().getDescription());
                        } else {
                            handleUnknownError();
                        }
                        break;
                    case 0:
                        handleUnknownError();
                }
            }
        };

        CheckoutSession2.getInstance().clearPending();
        ApiLibrary.INSTANCE.getWalletServicesApi().updateCheckoutIntent(cvv, VisaLibrary.getInstance().getMerchantApiKey(), ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), threeDSParams, callback);
    }

    /**
     * Posts the result wrapped in WrappedErrorHolder on the default bus and clears the default
     * card-art cache. It then refreshes logo data for the given card and hands the result to the
     * activity, if one exists. A null card skips the logo step only.
     */
    static void completePurchase(PaymentAuthenticationResult result, SavedCard card, Context context) {

        WrappedErrorHolder event = new WrappedErrorHolder(result);

        EventBus.getDefault().post(event);

        CardArtCache.clearDefaultCache(context);

        if (card != null) {
            // True only when the card has a payment type with a non-empty brand that equals,
            // ignoring case, a brand string produced by decodeString from table entries.
            boolean brandMatches = (card.getPaymentType() != null)
                    && (!TextUtils.isEmpty(card.getPaymentType().getCardBrand()))
                    && card.getPaymentType().getCardBrand().equalsIgnoreCase(
                            decodeString((byte) encodedData[6], (byte) encodedData[46], (byte) encodedData[6]));
            // True when the card has at least one card-art entry and the first entry has a
            // non-empty base image file name; only that first entry is ever used.
            boolean hasArt = (card.getCardArts() != null)
                    && (card.getCardArts().getCardArt().isEmpty() == false)
                    && (card.getCardArts().getCardArt().get(0) != null)
                    && (!TextUtils.isEmpty(((CardArt) card.getCardArts().getCardArt().get(0)).getBaseImageFileName()));

            // The card logo is requested only for the matching brand with card art; otherwise the cache is prepared.
            if (brandMatches && hasArt) {
                byte length = (byte) (encodedData[4] + 1);
                byte start = encodedData[60];
                decodeString(length, start, start);
                CardLogoLoader.getInstance().requestLogo(context.getApplicationContext(),
                        ((CardArt) card.getCardArts().getCardArt().get(0)).getBaseImageFileName(),
                        card.getPaymentType().getCardBrand());
            } else {
                CardLogoLoader.getInstance();
                CardLogoLoader.prepareCache(context.getApplicationContext());
            }
        }

        // The switch is inverted: case 0 means an activity instance exists. With none, the result
        // reaches listeners only through the event posted above.
        switch (VisaActivity.getInstance() != null ? 0 : 1) {
            case 0:
                VisaActivity.getInstance().purchaseCompleted(result);
                break;
        }
    }


    /**
     * Copies the library's payment info and merchant info into a CheckoutRequest3 and its
     * MerchantIntentConfig. Optional text fields are copied only when non-empty, and amounts only
     * when non-null. Accepted card brands, shipping regions and billing regions become payment,
     * shipping and billing constraints, each attached only when it has content.
     */
    private static CheckoutRequest3 buildPaymentRequest() {


        CheckoutRequest3 request = new CheckoutRequest3();

        VisaPaymentInfo paymentInfo = VisaLibrary.getInstance().getPaymentInfo();

        MerchantIntentConfig merchantConfig = new MerchantIntentConfig();


        VisaMerchantInfo merchantInfo = paymentInfo.getVisaMerchantInfo();


        // These casts need the getters to return ArrayList instances; any other List type throws
        // ClassCastException here.
        ArrayList<VisaMerchantInfo.AcceptedCardBrands> cardBrands = (ArrayList<VisaMerchantInfo.AcceptedCardBrands>) merchantInfo.getAcceptedCardBrands();
        final ArrayList<VisaMerchantInfo.AcceptedShippingRegions> shippingRegions = (ArrayList<VisaMerchantInfo.AcceptedShippingRegions>) merchantInfo.getAcceptedShippingRegions();
        final ArrayList<VisaMerchantInfo.AcceptedBillingRegions> billingRegions = (ArrayList<VisaMerchantInfo.AcceptedBillingRegions>) merchantInfo.getAcceptedBillingRegions();


        TokenizationConfig tokenizationConfig = new TokenizationConfig();
        tokenizationConfig.setEnableTokenization(merchantInfo.isEnableTokenization());
        merchantConfig.setTokenizationSetup(tokenizationConfig);

        // Drops duplicate shipping regions by passing them through a HashSet and writing them back
        // into the same list, so [US, CA, US] becomes two entries. Afterwards the order follows
        // the set's iteration order, not the merchant's.
        HashSet<VisaMerchantInfo.AcceptedShippingRegions> set = new HashSet<VisaMerchantInfo.AcceptedShippingRegions>();

        switch (shippingRegions != null ? 1 : 0) {

            case 1:
                set.addAll(shippingRegions);
                shippingRegions.clear();
                shippingRegions.addAll(set);
        }

        // Same de-duplication for billing regions, also written back in place.
        HashSet<VisaMerchantInfo.AcceptedBillingRegions> blset = new HashSet<VisaMerchantInfo.AcceptedBillingRegions>();

        switch (billingRegions != null ? 1 : 0) {
            case 1:
                blset.addAll(billingRegions);
                billingRegions.clear();
                billingRegions.addAll(blset);

        }

        // getCurrency() must be non-null, since toString() runs before the emptiness check; the
        // same currency text is used again for the payment constraints.
        switch (!TextUtils.isEmpty(paymentInfo.getCurrency().toString()) ? 1 : 0) {

            case 1:
                request.setCurrencyCode(paymentInfo.getCurrency().toString());
        }

        if (paymentInfo.getSubtotal() != null) {

            // String concatenation sends each amount as its toString() text; every amount field
            // below follows the same null check and conversion.
            request.setSubtotal(paymentInfo.getSubtotal() + "");
        }
        if (paymentInfo.getTotal() != null) {

            request.setTotal(paymentInfo.getTotal() + "");
        }


        switch (!TextUtils.isEmpty(paymentInfo.getDescription()) ? 1 : 0) {

            case 1:
                request.setDescription(paymentInfo.getDescription());
        }
        if (paymentInfo.getShippingHandling() != null) {

            request.setShippingHandling(paymentInfo.getShippingHandling() + "");
        }


        if (paymentInfo.getTax() != null) {

            request.setTax(paymentInfo.getTax() + "");
        }

        if (paymentInfo.getDiscount() != null) {

            request.setDiscount(paymentInfo.getDiscount() + "");
        }

        if (paymentInfo.getGiftWrap() != null) {
            request.setGiftWrap(paymentInfo.getGiftWrap() + "");
        }

        switch (paymentInfo.getMisc() != null ? 1 : 0) {
            case 1:
                request.setMisc(paymentInfo.getMisc() + "");
                break;
        }


        switch (!TextUtils.isEmpty(paymentInfo.getOrderId()) ? 1 : 0) {
            case 1:
                request.setOrderId(paymentInfo.getOrderId());
        }
        switch (!TextUtils.isEmpty(paymentInfo.getReferenceCallId()) ? 1 : 0) {

            case 1:
                request.setReferenceCallId(paymentInfo.getReferenceCallId());

        }

        switch (!TextUtils.isEmpty(paymentInfo.getExternalClientId()) ? 1 : 0) {

            case 1:
                request.setExternalClientId(paymentInfo.getExternalClientId());
        }
        switch (!TextUtils.isEmpty(paymentInfo.getMerchantRequestId()) ? 1 : 0) {

            case 1:
                request.setMerchantRequestId(paymentInfo.getMerchantRequestId());
        }

        switch (!TextUtils.isEmpty(paymentInfo.getSourceId()) ? 1 : 0) {

            case 1:
                request.setSourceId(paymentInfo.getSourceId());
        }
        switch (!TextUtils.isEmpty(paymentInfo.getPromoCode()) ? 1 : 0) {

            case 1:
                request.setPromoCode(paymentInfo.getPromoCode());
        }


        // Event source and channel are set unconditionally, so every request built here carries
        // the same two values.
        request.setEventSource(EventSource.LightboxTW);
        request.setChannel(Channel.MobileSdk);


        switch (paymentInfo.getCustomData() != null ? 1 : 0) {

            case 1:
                request.setCustomData(paymentInfo.getCustomData());
        }

        switch (paymentInfo.getUserReviewAction() != null ? 1 : 0) {

            case 1:
                // Only the action's name is sent, as the button action.
                request.setButtonAction(paymentInfo.getUserReviewAction().getName());

        }
        merchantConfig.setExternalProfileId(merchantInfo.getExternalProfileId());

        switch (paymentInfo.getThreeDSSetup() != null ? 1 : 0) {
            case 1:
                merchantConfig.setThreeDSSetup(paymentInfo.getThreeDSSetup());
        }
        // The display name is URL-encoded using a charset name produced by decodeString. One
        // decoded substring is then replaced by another in the encoded text. If that charset is
        // unsupported, the exception is caught and the display name stays unset.
        switch (!TextUtils.isEmpty(merchantInfo.getDisplayName()) ? 1 : 0) {
            case 1:
                try {

                    String encodedName = URLEncoder.encode(merchantInfo.getDisplayName(),
                            decodeString((byte) encodedData[63], (byte) encodedData[68], (byte) encodedData[39]));
                    byte targetLength = encodedData[46];
                    // The target and its replacement share a length byte and read the same run of
                    // offsets from index 103 - 56 = 47; they differ only in their start value.
                    String target = decodeString(targetLength, (byte) (targetLength | 0x4b), (short) 56);
                    byte replacementLength = encodedData[46];
                    merchantConfig.setDisplayName(encodedName.replace(target,
                            decodeString(replacementLength, (byte) (replacementLength | 0x56), (short) 56)));
                } catch (UnsupportedEncodingException e) {
                    byte messageLength = (byte) -encodedData[115];
                    decodeString(messageLength, (byte) (messageLength + 5), (byte) encodedOffset);
                    merchantInfo.getDisplayName();

                }
        }
        // getDataLevel() must be non-null; its text is mapped back through DataLevel.fromString.
        merchantConfig.setDatalevel(DataLevel.fromString(merchantInfo.getDataLevel().toString()));
        merchantConfig.setLogoResourceId(merchantInfo.getLogoResourceId());


        PaymentConstraints paymentConstraints = null;

        // Payment constraints carry the currency, the Canadian debit flag and one PaymentType per
        // accepted brand, in the merchant's order. They are left out when CheckoutUtils.isEmpty
        // reports the brand list empty.
        if (!CheckoutUtils.isEmpty(cardBrands)) {
            paymentConstraints = new PaymentConstraints();
            paymentConstraints.setPaymentCurrency(paymentInfo.getCurrency().toString());
            paymentConstraints.setAcceptCanadianVISADebit(merchantInfo.shouldAcceptCanadianVisaDebit());

            PaymentTypeList paymentTypes = new PaymentTypeList();
            List<PaymentType> paymentTypeList = new ArrayList<PaymentType>();

            for (final VisaMerchantInfo.AcceptedCardBrands brand : cardBrands) {
                final PaymentType paymentType = new PaymentType();
                paymentType.setCardBrand(brand.toString());
                paymentTypeList.add(paymentType);
            }
            paymentTypes.getPaymentType().addAll(paymentTypeList);

            paymentConstraints.setPaymentTypes(paymentTypes);
        }


        switch (paymentConstraints != null ? 1 : 0) {
            case 1:
                merchantConfig.setPaymentConstraints(paymentConstraints);
        }

        ShippingConstraints shippingConstraints = null;

        // Shipping constraints hold the collect-shipping flag and one CountryEntry per
        // de-duplicated region, using each region's toString() as the country code.
        if (!CheckoutUtils.isEmpty(shippingRegions)) {
            shippingConstraints = new ShippingConstraints();
            shippingConstraints.setCollectShipping(paymentInfo.isUsingShippingAddress());

            CountryList countryList = new CountryList();
            for (final VisaMerchantInfo.AcceptedShippingRegions region : shippingRegions) {
                final CountryEntry countryEntry = new CountryEntry();
                countryEntry.setCountryCode(region.toString());
                countryList.getRegion().add(countryEntry);
            }

            shippingConstraints.setAcceptedRegions(countryList);
        }

        switch (shippingConstraints != null ? 1 : 0) {

            case 1:
                merchantConfig.setShippingConstraints(shippingConstraints);
        }


        BillingConstraints billingConstraints = null;


        // One Region is added per input entry, so a non-empty input always produces a non-empty
        // list and therefore billing constraints.
        if (!CheckoutUtils.isEmpty(billingRegions)) {
            RegionList regionList = new RegionList();
            for (final VisaMerchantInfo.AcceptedBillingRegions region : billingRegions) {
                final Region regionEntry = new Region();
                regionEntry.setCountryCode(region.toString());
                regionList.getRegion().add(regionEntry);

            }

            switch (!CheckoutUtils.isEmpty(regionList.getRegion()) ? 1 : 0) {
                case 1:
                    billingConstraints = new BillingConstraints();
                    billingConstraints.setAcceptedRegions(regionList);
            }
        }


        switch (billingConstraints != null ? 1 : 0) {
            case 1:
                merchantConfig.setBillingConstraints(billingConstraints);
        }

        request.setMerchantConfig(merchantConfig);

        return request;


    }

    /**
     * Receives EmptyEvent3 from the default bus, which works because getInstance registers the
     * controller. It builds the request from current library configuration and creates a checkout
     * intent, whose response goes to a CheckoutCallback given this controller and the session.
     */
    @SuppressWarnings("unused")
    public void onEvent(EmptyEvent3 event) {

        decodeString((byte) encodedData[4], 56, (byte) encodedData[46]);


        final CheckoutSession2 session = CheckoutSession2.getInstance();


        // Built before the network call, so the library's payment info, its merchant info,
        // currency and data level must already be set.
        final CheckoutRequest3 request = buildPaymentRequest();

        HeaderCaptureCallback<CheckoutResponse> callback = new HeaderCaptureCallback<CheckoutResponse>() {

            @Override
            public final void success(CheckoutResponse response, Response wrapper) {

                super.success(response, wrapper);

                if (response != null && response.shouldBeChallenged()) {
                    StringTriple triple = new StringTriple();
                    triple.primary = response.getThreeDSData().getPayload();
                    triple.secondary = response.getThreeDSData().getAcsURL();
                    session.setCheckoutResponse(response);
                    triple.tertiary = null;
                    AppBus.bus.post(triple);
                } else {
                    showDefaultError();
                }

            }

            @Override
            public final void failure(RetrofitError error) {

                super.failure(error);
                CheckoutResponse res = (CheckoutResponse) error.getBodyAs(CheckoutResponse.class);
                if (res != null && res.getError() != null) {
                    handleError(res.getError().getCode(), res.getError().getDescription());
                } else {
                    handleUnknownError();
                }
            }


        };

        ApiLibrary.INSTANCE.getWalletServicesApi().createCheckoutIntent(VisaLibrary.getInstance().getMerchantApiKey(), ConfigManager.getInstance().getSessionId(), SessionStore.getRefreshToken(), request, new CheckoutCallback(this, session));

    }

    /**
     * Clears the 3-D Secure failure flag that showDefaultError can set and shows a new
     * review-and-continue fragment.
     */
    public static void resetCheckout() {

        CheckoutSession2.getInstance().setThreeDSFailed(false);

        showFragment(ReviewAndContinueFragment.newInstance());

        CheckoutSession2.getInstance();

    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(byte length, int start, short offset) {
        // Produces one more byte than length: the first comes from start, and each later one adds
        // the next table offset.
        int size = length + 1;
        byte[] data = encodedData;
        byte[] decoded = new byte[size];
        // The first byte is 118 minus start.
        int value = 118 - start;
        // Reading begins at table index 103 minus offset, so offset 56 starts at index 47 and
        // offset 99 at index 4; an index past the table end throws ArrayIndexOutOfBoundsException.
        int index = 103 - offset;
        int position = 0;
        while (true) {
            decoded[position++] = (byte) value;
            // The check comes after each write, so exactly length table entries are read and the
            // final running value is never stored.
            if (position == size) {
                break;
            }
            value += data[index++];
        }
        // The String(byte[], int hibyte) constructor turns each byte into one char with high byte
        // 0, so negative bytes become chars 128 to 255; the result is interned.
        return new String(decoded, 0).intern();
    }

}
