/*
 * Runs the checkout review screen. It shows a merchant header, a card carousel, and either a
 * shipping-address carousel or the selected card's billing address, above a pay or continue
 * button. onCreate takes the activity and payment info from singletons and registers on EventBus.
 * onCreateView binds the views, fills the merchant header and shows one-time banners. onResume
 * rebuilds the card and address sections through setupReviewView, then runs navigateNextStep to
 * replay the action recorded as the session's current screen. EventBus handlers react to delete
 * and address results by rebuilding the review and sending analytics.
 */
package com.pelvinex.internal;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaMerchantInfo;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.CardType;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.AlertDialogFactory;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.CountryCode;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * Acts as the callback target for its child carousels and the card-type chooser through
 * BooleanCallback and ResultCallback. newInstance takes no arguments, so nearly all state is read
 * from the CheckoutSession2, VisaActivity and VisaLibrary singletons.
 */
public class ReviewAndContinueFragment extends BaseCheckoutFragment implements BooleanCallback, ResultCallback {

    /**
     * Byte table read only by unscrambleString. Callers pass a seed, a start offset and a length
     * key, and several of those are themselves taken from entries of this table. Changing any byte
     * therefore alters every string built from it, including the ones used in the amount text and
     * in the address line.
     */
    private static final byte[] encodedData = {15, -36, 36, -39, -54, -4, 23, -24, -19, -7, 3, 3, -35, 5, -10, 2, 15, -26, -6,
            -12, -5, 2, -10, 2, 33, -40, -5, -19, 8, -19, -5, 52, 21, -5, -5, -38, -2, -1, 0, -10, 2, 66, -78, -9, -5,
            3, -18, -6, 5, -18, 12, 64, -82, -7, 6, -6, 64, -82, -7, 6, -6, 64, -84, -4, 59, -68, -47, 78, -49, -26,
            -23, -6, 79, -53, -22, -11, -3, 64, -84, 4, 65, 17, -60, -40, -5, -19, 8, -19, -5, 78, -40, -35, -22, -2,
            -11, -3, 9, -12, 45, 21, -41, -5, 3, -18, -6, 5, -18, 12, 64, -82, -7, 6, -6, 64, -70, -16, -11, 8, -1, -8,
            -26, 84, -74, -14, 8, -6, -15, 2, -4, 35, -2, -50, -54, -4, 38, -52, 8, -1, -24, 10, 10, -24, -1, -23, -62,
            -35, -22, 9, 63, -40, -35, -22, -2, -11, -3, 9, -12, 45, 21};

	private TextView payWithView;
    private TextView shipToView;
    /**
     * Holds the total and currency. It is shown only in PAY mode when a currency and a
     * non-negative total are present.
     */
    private View amountContainer;

    /**
     * Returned by getPageTitle and mapped to an analytics action in onResume, so renaming the
     * class changes the reported page.
     */
    public final static String CANONICAL_NAME = ReviewAndContinueFragment.class.getCanonicalName();
    
    final static String SIMPLE_NAME = ReviewAndContinueFragment.class.getSimpleName();
    
    VisaActivity visaActivity;
    /**
     * Set in onCreateView when a logged-in user has no selected card. onResume reads it once to
     * send the sign-up events, then clears it.
     */
    private boolean pendingReturn;
    private TextView merchantNameView;
    private ImageView merchantLogo;
    private RelativeLayout confirmNotificationLayout;
    private TextView confirmationText;
    private ViewGroup rootView;
    /**
     * Created anew in every setupReviewView call. The onEvent handlers and showSelectedCardDetails
     * use it directly, so they need setupReviewView to have run with a non-null intent wrapper.
     */
    CardCarouselFragment cardCarouselFragment;
    private View billingAddressView;
    CarouselFragment addressCarouselFragment;
    /**
     * Read from paymentInfo in onCreateView. It chooses between the address carousel and the
     * billing panel, picks the window title, and decides whether continueEnabled is forced true.
     */
    boolean usingShippingAddress = false;
    /**
     * The button is enabled only when this and payEnabled are both true. It is set by
     * onVisibilityChanged and forced true when no shipping address is used.
     */
    private boolean continueEnabled = true;
    /**
     * Set by onEnabledChanged, which CardsUpdatedEvent also calls with true.
     */
    private boolean payEnabled = true;
    Button continueButton;
    private VisaPaymentInfo paymentInfo;
    CheckoutSession2 checkoutState;
    private boolean navigateAfterAction;
    /**
     * Holds the intent id from the intent-create response, not the id of a SavedCard.
     */
    String selectedCardId;
    /**
     * Only the sign-in prompt is stored here, so onStop can dismiss it and drop the reference.
     */
    private AlertDialog alertDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visaActivity = VisaActivity.getInstance();
        paymentInfo = VisaLibrary.getInstance().getPaymentInfo();
        
        // The isRegistered check keeps this fragment from being registered twice on the default
        // bus. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setHasOptionsMenu(true);

        // pageState is passed with the exit confirmation and with the sign-in prompt analytics
        // events.
        pageState = AnalyticsAction.REVIEW;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container.
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_review_and_continue, null);
        confirmNotificationLayout = (RelativeLayout) rootView.findViewById(R.id.com_pelvinex_checkout_rl_confirm_notification);
        confirmationText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_confirmation);
        continueButton = ((Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_rc_pay_continue));
        merchantLogo = (ImageView) rootView.findViewById(R.id.com_pelvinex_checkout_iv_rc_merchantlogo);
        merchantNameView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_merchant_name);
        payWithView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_pay_with);
        shipToView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_ship_to);
        amountContainer = rootView.findViewById(R.id.com_pelvinex_checkout_llAmountContainer);
        billingAddressView = rootView.findViewById(R.id.com_pelvinex_checkout_rl_billing_address);
        usingShippingAddress = paymentInfo.isUsingShippingAddress();
        String merchantId = lookupMerchantId();
        VisaMerchantInfo merchantInfo = paymentInfo.getVisaMerchantInfo();
        // A null display name becomes an empty string, so the blank check below treats it as
        // having no name.
        String merchantName = merchantInfo.getDisplayName()==null ? "" : merchantInfo.getDisplayName().trim();
        boolean hasName = !CheckoutUtils.isBlank(merchantName);
        boolean hasId = !CheckoutUtils.isBlank(merchantId);
        // Precedence is logo first, then name, then merchant id. For example, a logo id of 0, a
        // blank name and a non-blank id show the id through the same hint text used for a name,
        // with no logo.
        if (merchantInfo.getLogoResourceId() != 0) {
            // The logo, followed by the name when there is one.
            merchantLogo.setImageResource(merchantInfo.getLogoResourceId());
            merchantLogo.setVisibility(View.VISIBLE);
            if (hasName) {
                merchantNameView.setText(buildMerchantHint(merchantName));
                TextViewUtils.fitTextToWidth(visaActivity, merchantNameView);
                merchantNameView.setVisibility(View.VISIBLE);
            } else {
                merchantNameView.setVisibility(View.GONE);
            }
        } else if (hasName) { // Just the name.
            merchantLogo.setVisibility(View.GONE);
            merchantNameView.setText(buildMerchantHint(merchantName));
            TextViewUtils.fitTextToWidth(visaActivity, merchantNameView);
            merchantNameView.setVisibility(View.VISIBLE);
        } else if (hasId) { // No name, so the merchant id is shown instead.
            merchantLogo.setVisibility(View.GONE);
            merchantNameView.setText(buildMerchantHint(merchantId));
            TextViewUtils.fitTextToWidth(visaActivity, merchantNameView);
            merchantNameView.setVisibility(View.VISIBLE);
        } else {
            // We don't have a merchantName or merchantId or merchantLogo so show NOTHING.
            merchantLogo.setVisibility(View.INVISIBLE);
            merchantNameView.setVisibility(View.GONE);
        }
        // A non-empty review message replaces whatever header text was chosen above, and it shows
        // the view even in the case where it was hidden.
        if (!TextUtils.isEmpty(paymentInfo.getReviewMessage())) {
            merchantNameView.setText(paymentInfo.getReviewMessage().trim());
            merchantNameView.setVisibility(View.VISIBLE);
        }
        bindLegalLinks(rootView);
        VisaActivity.getInstance().showOrHideKeyboard(rootView, false);
        VisaActivity.getInstance().showNavLeftActionIcon(false);
        checkoutState = CheckoutSession2.getInstance();
        continueButton.setOnClickListener(new SubmitClickListener(this));
        billingAddressView.setOnClickListener(new EditCardClickListener(this));
        VisaActivity.getInstance().showNavLeftActionIcon(true);
        // The nav-left listener is set after the icon is shown, so the back action reaches this
        // fragment.
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        // First, tell user we have signed them up
        if (CheckoutSession2.getInstance().getAuthState() != null && CheckoutSession2.getInstance().getAuthState().isLoggedIn() &&
                !checkoutState.isSelectedCardPresent()) {
            // Consumed in onResume, so the sign-up events fire once after the banner. Only this
            // branch sets it.
            pendingReturn = true;
            navigateAfterAction = false;
            String alert = getActivity().getResources().getString(
                    R.string.com_pelvinex_checkout_tv_sign_up_confirmation);
            CheckoutUtils.showWithAnimation(getActivity(), R.anim.com_pelvinex_checkout_slide_in_to_out, confirmNotificationLayout,
                    confirmationText, alert);
        } else if (checkoutState.isPasswordChanged()) {
            navigateAfterAction = false;
            String alert = getActivity().getResources().getString(
                    R.string.com_pelvinex_checkout_rc_password_change_success);
            CheckoutUtils.showWithAnimation(getActivity(), R.anim.com_pelvinex_checkout_slide_in_to_out, confirmNotificationLayout,
                    confirmationText, alert);
            // Resetting the flag keeps the password banner from showing again on the next
            // onCreateView.
            checkoutState.setPasswordChanged(false);
        }
        
        checkoutState.setStatusMessage("");
        super.onCreateView(inflater, container, savedInstanceState);
        EventLogger.getInstance().flush();
        CheckoutSession2.getInstance().setCheckoutData(null);


        return rootView;
    }

    /**
     * Rebuilds the card section and the address section from the session's intent wrapper. It is
     * called from onResume and from the delete-success handlers. When the wrapper is null nothing
     * happens at all, and cardCarouselFragment keeps its old value, which may be none.
     */
    private void setupReviewView() {
        checkoutState = CheckoutSession2.getInstance();
        IntentCreateWrapper intentCreateWrapper = checkoutState.getIntentCreateWrapper();
    	
    	if (intentCreateWrapper != null) {
    		selectedCardId = intentCreateWrapper.getIntentCreateResponse().getIntentId();
            // A new carousel is added on every call, so a refresh replaces the card list shown.
            cardCarouselFragment = CardCarouselFragment.newInstance(this);
            VisaActivity.getInstance().addFragmentToView(
                    getChildFragmentManager(),
                    R.id.com_pelvinex_checkout_vp_card_carousel_container,
                    cardCarouselFragment, false);

            if (paymentInfo != null) {
                VisaPaymentInfo.UserReviewAction userReviewAction = paymentInfo.getUserReviewAction();
                // PAY mode needs a non-blank currency and a total that is non-null and at least
                // zero. A total of zero passes. A negative total falls through to the else branch
                // and hides the amount.
                if (VisaPaymentInfo.UserReviewAction.PAY.equals(userReviewAction) &&
                        !CheckoutUtils.isBlank(paymentInfo.getCurrency().toString()) &&
                        paymentInfo.getTotal() != null && paymentInfo.getTotal().compareTo(BigDecimal.ZERO) >= 0) {
                    // set amount text
                    BigDecimal amount;
                    try {
                        amount = paymentInfo.getTotal();
                    } catch(Exception e) {
                        amount = BigDecimal.ZERO;
                    }
                    ((TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvAmountCurrency)).setText(
                            getString(R.string.com_pelvinex_checkout_rc_tv_total));
                    String centsString;
                    // Zero bypasses locale formatting: a total of 0.00 is shown as "0.00" from
                    // toPlainString. Any other amount is formatted with the session locale and the
                    // payment currency.
                    if (amount.compareTo(BigDecimal.ZERO) == 0) {
                        centsString = new String(amount.toPlainString());
                    } else {
                        centsString = CheckoutUtils.formatAmount(CheckoutSession2.getInstance()
                                .getLocale().toLocale(), paymentInfo.getCurrency(), amount);
                    }

                    // The amount text is the formatted amount, then a string built by
                    // unscrambleString, then the currency code. The same seed, offset and length
                    // key are used for the replacement in showAddressCarousel, so both produce the
                    // same string.
                    byte seed = (byte) -encodedData[74];
                    String amountString = centsString
                            + unscrambleString(seed, (short) (seed << 1), (byte) encodedData[129])
                            + paymentInfo.getCurrency().toString();
                    ((TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvAmountValue))
                            .setText(amountString);

                    amountContainer.setVisibility(View.VISIBLE);
                    continueButton.setText(getString(R.string.com_pelvinex_checkout_bt_pay));
                } else {
                    // When PAY mode is not met, the amount is hidden and the button text follows
                    // the action. An action other than CONTINUE or ADD_CARD_TO_MERCHANT, including
                    // PAY without a valid total, leaves the button text unchanged.
                    amountContainer.setVisibility(View.GONE);
                    if (VisaPaymentInfo.UserReviewAction.CONTINUE.equals(userReviewAction)) {

                        continueButton.setText(getString(R.string.com_pelvinex_checkout_bt_continue));

                    } else if (VisaPaymentInfo.UserReviewAction.ADD_CARD_TO_MERCHANT.equals(userReviewAction)) {

                        continueButton.setText(getString(R.string.com_pelvinex_checkout_bt_add_card_to_merchant));
                    }
                }
            }

            // Without shipping, the address carousel is hidden and the billing panel of the
            // selected card is shown in its place, under card-details and billing-address labels.
            if (!usingShippingAddress) {

                rootView.findViewById(R.id.com_pelvinex_checkout_vp_address_carousel_container).setVisibility(View.GONE);
                billingAddressView.setVisibility(View.VISIBLE);
                payWithView.setText(R.string.com_pelvinex_checkout_rc_tv_card_details);
                shipToView.setText(R.string.com_pelvinex_checkout_rc_tv_billing_address);
                showSelectedCardDetails();
            } else {

                billingAddressView.setVisibility(View.GONE);
                // With shipping, a new address carousel replaces the billing panel. The false
                // argument to newInstance is passed as is.
                addressCarouselFragment = CarouselFragment.newInstance(false, this);
                VisaActivity.getInstance().addFragmentToView(
                        getChildFragmentManager(),
                        R.id.com_pelvinex_checkout_vp_address_carousel_container,
                        addressCarouselFragment, false);
            }
            // Runs after both branches, so the select-card label overrides the card-details label
            // in the add-card action.
            if (paymentInfo.getUserReviewAction() == VisaPaymentInfo.UserReviewAction.ADD_CARD_TO_MERCHANT) {
                payWithView.setText(R.string.com_pelvinex_checkout_rc_tv_select_card);
            }
            // Only a non-null, empty list opens the dialog. A null list skips it.
            if (intentCreateWrapper.getCardList() != null && intentCreateWrapper.getCardList().isEmpty()) {
                // With no card to pay with, a dialog opens straight away on this screen.
                DismissDialogListener ok = new DismissDialogListener(this);
                PurchaseCancelListener retry = new PurchaseCancelListener(this);
                VisaActivity.getInstance().showAlertDialog(visaActivity, 98766143, ok, retry);
            }
    	}

    }

    @Override
    public final void onSubmit() {
        // Submitting only asks the activity to confirm leaving the flow, passing the current page
        // state.
        VisaActivity.getInstance().confirmExit(pageState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= 19) {
            hideSystemUi();
        }

        // The selected card must still be absent. If the user picked a card meanwhile, the sign-up
        // events are skipped and the flag stays set.
        if (pendingReturn && !checkoutState.isSelectedCardPresent()) {
            if (!CheckoutSession2.getInstance().getAppConfig().isDisableFBAppEvents()) {
                SessionTracker.tracker.track(AppEvent.SIGN_UP_COMPLETED.getValue());
                SessionTracker.tracker.start();
            }
            if (getPageTitle() != null) {
                AnalyticsTracker2.sendEvent(visaActivity, AnalyticsTracker2.ActionMapper.map(getPageTitle()),
                        AnalyticsTracker2.Source.DEFAULT.getValue());
            }
            pendingReturn = false;
        }
        if (!CheckoutSession2.getInstance().getAppConfig().isDisableFBAppEvents())
        {
            SessionTracker.tracker.track(AppEvent.REVIEW_VIEWED.getValue());
            SessionTracker.tracker.start();
        }

        setupReviewView();
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        FragmentActivity activity = getActivity();
        // The title depends on the shipping mode, and the window-state event sent next lets
        // accessibility services pick up the new title.
        activity.setTitle(usingShippingAddress ? getString(R.string.com_pelvinex_checkout_rc_accessibility_title) :
                                            getString(R.string.com_pelvinex_checkout_rc_accessibility_title_digital_flow));
        getActivity().getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // Focus goes to the button so keyboard and screen-reader users land on the main action.
        continueButton.requestFocus();
        navigateNextStep();
    }

    /*
     * events
     */
    public void onEventMainThread(AuxiliaryUtils auxEvent) {
        if (this.isVisible()) {
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
            Toast.makeText(visaActivity, getString(R.string.com_pelvinex_checkout_address_delete_success), Toast.LENGTH_SHORT).show();
            setupReviewView();
            RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.Params()
                    .setCategory(AnalyticsBuilder.Category.DELETE).setAction(AnalyticsBuilder.Action.COMPLETED)
                    .setType(AnalyticsBuilder.Type.EVENT).setScreen(AnalyticsAction.DELETE_ADDRESS)));
        }
    }

    /**
     * Shows a retry dialog while the review is shown (an address form on top asks itself). Retry posts the same
     * address again, and cancel does nothing.
     */
    public void onEventMainThread(final AddressWrapper addressWrapper) {
        if (!this.isVisible()) {
            return;
        }
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        };
        DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ReviewAndContinueFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
                // Retry posts a WalletServiceContext, the same event type navigateNextStep posts
                // for a pending address delete.
                EventBus.getDefault().post(new WalletServiceContext(addressWrapper.getAddress(), visaActivity));
            }
        };
        VisaActivity.getInstance().showAlertDialog(visaActivity, 987662, retry, cancel);

    }

    /**
     * Posted by navigateNextStep when the current screen is DELETE_CARD. While visible, it shows
     * the loader and starts the card delete. The WalletDataEvent handler then shows the success
     * toast, and the ResponseWrapper handler offers a retry.
     */
    public void onEventMainThread(ResponseEvent deleteCardEvent) {
        if (!this.isVisible()) {
            return;
        }
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        WalletApiManager.getInstance().deleteCard(visaActivity,
                deleteCardEvent.getResponse());
    }

    /**
     * Runs only while visible. It hides the loader, rebuilds the review and shows a toast with the
     * deleted card's nickname taken from the response, then reports a DELETE COMPLETED event for
     * the card screen.
     */
    public void onEventMainThread(final WalletDataEvent deleteCardAsyncEvent) {
        if (this.isVisible()) {

            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
            setupReviewView();
            Toast.makeText(
                    visaActivity,
                    getString(R.string.com_pelvinex_checkout_pi_delete_success,
                            deleteCardAsyncEvent.getResponse().getNickName()),
                    Toast.LENGTH_SHORT).show();
  
            RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.Params()
                    .setCategory(AnalyticsBuilder.Category.DELETE).setAction(AnalyticsBuilder.Action.COMPLETED)
                    .setType(AnalyticsBuilder.Type.EVENT).setScreen(AnalyticsAction.DELETE_CARD)));

        }
    }

    public void onEventMainThread(final ResponseWrapper deleteCardFailedEvent) {
        if (this.isVisible()) {
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
            // Retry sends the same response to deleteCard again. The dialog gets no second
            // listener.
            DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    ReviewAndContinueFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
                    WalletApiManager.getInstance().deleteCard(visaActivity,
                            deleteCardFailedEvent.getResponse());
                }
            };
            VisaActivity.getInstance().showAlertDialog(visaActivity, 98766142, retry, null);
        }
    }

    @Override
    public final void onResult(SavedCard card, CardType category) {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        PaymentType paymentType = new PaymentType();
        paymentType.setCardBrand(card.getPaymentType().getCardBrand());

        if (category == CardType.DEBIT) {
            paymentType.setCardType(CardType.DEBIT);
        } else if (category == CardType.CREDIT) {
            paymentType.setCardType(CardType.CREDIT);
        }
        card.setDefault(Boolean.TRUE);
        card.setPaymentType(paymentType);
        if (CheckoutSession2.getInstance().getAuthStateValue() == CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_PASSWORD) {
            WalletApiManager.getInstance().addCardToWallet(card, card.getBillingAddressId());
        } else {
            CheckoutSession2.getInstance().setPendingCard(card);
            ScreenNavigator.INSTANCE.show(Screen.UPDATE_CARD);
        }
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        payEnabled = enabled;
        updateContinueButtonState();
        if (!usingShippingAddress) {
            showSelectedCardDetails();
        }
    }

    @Override
    public final String getPageTitle() {
        return CANONICAL_NAME;
    }

    /**
     * A plain onEvent runs on whichever thread posts the event, unlike the onEventMainThread
     * handlers. It needs cardCarouselFragment to exist, and it re-enables paying before refreshing
     * the card state.
     */
    public void onEvent(CardsUpdatedEvent cardsUpdatedEvent) {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        cardCarouselFragment.refreshCards();
        onEnabledChanged(true);
        cardCarouselFragment.refreshCardState();
    }

    public void onEvent(CardsReloadedEvent cardsReloadedEvent) {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        cardCarouselFragment.refreshCards();
        cardCarouselFragment.refreshCardState();
    }

    /**
     * Static, so it can be called without a fragment. It clears the back stack, stores the
     * no-cards message as the session status, and posts BooleanHolder(false) on AppBus, the same
     * event the ADD_CARD replay posts for a non-empty list.
     */
    public static void showNoCardsOnFileError() {
        VisaActivity.getInstance().clearBackStack();
        CheckoutSession2.getInstance().setStatusMessage(
                VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_no_cards_on_file));
        BooleanHolder event = new BooleanHolder(false);
        AppBus.bus.post(event);
    }

    /**
     * Shows the prompt only if a username is remembered, auth is tracked, the fingerprint flag is
     * not set, and never-ask-again is not set. Each failed check returns without a dialog.
     */
    void showSignInPromptDialog() {
        AuthEventCodes.getInstance().isTracked();
        RememberedDataStore.getInstance().isFingerPrintFlagSet();
        RememberedDataStore.getInstance().isPermissionNeverAskAgain();

        if (!RememberedDataStore.getInstance().hasRememberedUsername())
            return;
        if (!AuthEventCodes.getInstance().isTracked())
            return;
        if (RememberedDataStore.getInstance().isFingerPrintFlagSet())
            return;
        if (!RememberedDataStore.getInstance().isPermissionNeverAskAgain()) {
            // Confirm turns remember-me off, stores the pending token in encrypted form, clears
            // the remembered data and reports CONFIRM.
            DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RememberedDataStore.getInstance().setRememberMeChecked(false);
                    RememberedDataStore.getInstance().storeEncryptedData(SessionStore.getPendingToken(), getContext());
                    RememberedDataStore.getInstance().clearRememberedData();
                    AnalyticsTracker2.sendEvent(AnalyticsEvents.PromptAction.CONFIRM, pageState);

                }
            };
            // Cancel keeps remember-me on, clears the remembered data, begins checkout with null,
            // marks the user as having authenticated and reports CANCEL.
            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    RememberedDataStore.getInstance().setRememberMeChecked(true);
                    RememberedDataStore.getInstance().clearRememberedData();
                    SessionStore.beginCheckout(null);
                    AuthEventCodes.getInstance().markEverAuthenticated();
                    AnalyticsTracker2.sendEvent(AnalyticsEvents.PromptAction.CANCEL, pageState);

                }
            };
            // Kept in alertDialog so onStop can dismiss it.
            alertDialog = AlertDialogFactory.createDialog(getActivity(), 9876547,
                    confirm, cancel, null);
            alertDialog.show();
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUi() {
        // Toggle the navigation bar, the status bar and sticky immersive mode, unless sticky immersive mode is already on.
        int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing the flag leaves the value unchanged exactly when the sticky bit is already set.
        boolean isImmersiveSet = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveSet) return; // no-op

        // XOR flips each flag from its current state. For example, with hide-navigation set and
        // fullscreen and sticky clear, the result clears hide-navigation and sets fullscreen and
        // sticky.
        if (Build.VERSION.SDK_INT >= 14) uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= 16) uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 19) uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Takes the card selected in the carousel, falling back to the session's selected card. With
     * no billing address, the panel lines are hidden. If the card's id is not found in the session
     * card list, nothing is redrawn and the panel keeps its previous content.
     */
    private void showSelectedCardDetails() {
        SavedCard card = cardCarouselFragment.getSelectedCard();
        BillingAddress scopedAddress = null;
        if (card != null) {
            scopedAddress = card.getBillingAddress();
        } else {
        	card = CheckoutSession2.getInstance().getSelectedCard();
        	
            if (card != null) {
                scopedAddress = card.getBillingAddress();
            }
        }

        if (scopedAddress == null) {
            showAddressCarousel(null, 0);
            return;
        }
        
        // Find the position of the selected card in the wallet's card list.
        List<SavedCard> cards = CheckoutSession2.getInstance().getIntentCreateWrapper().getCardList();
        for (int i = 0; i < cards.size(); i++) {
            // The index found here is later used to read and write the collapsed flag on that
            // card's billing address in the session list.
            if (cards.get(i).getId().equals(card.getId())) {
                showAddressCarousel(scopedAddress, i);
                return;
            }
        }
    }
    
    /**
     * Any exception along the payment info, merchant info and merchant id chain yields null, which
     * onCreateView treats as having no id.
     */
    private static String lookupMerchantId() {
		String merchantId = null;
		try {
			merchantId = CheckoutSession2.getPaymentInfo()
					.getVisaMerchantInfo().getMerchantId();
		} catch (Exception e) {
		}
		return merchantId;
	}

    /**
     * Builds 36 minus lengthKey bytes. The first byte is seed plus 10. Each later byte is the
     * previous value minus encodedData at idx minus 5, with idx starting at 144 minus offset and
     * advancing by one. Values wrap to a byte, and String(bytes, 0) turns each byte into a char
     * with a zero high byte. The length must be at least 1, and the reads must stay inside
     * encodedData.
     */
    private static String unscrambleString(byte seed, short offset, short lengthKey) {
        byte[] data = encodedData;
        int length = 36 - lengthKey;
        byte[] chars = new byte[length];
        int idx = 144 - offset;
        int value = seed + 10;

        for (int cnt = 0;;) {

            chars[cnt++] = (byte) value;

            if (cnt == length)
                return new String(chars, 0).intern();

            value = value - data[idx++] - 5;
        }
    }

    public static ReviewAndContinueFragment newInstance() {
        return new ReviewAndContinueFragment();
    }

    /**
     * Fills the billing panel from the address, or hides every line when it is null. position
     * indexes the session card list and is used only to persist and restore the collapsed state of
     * the warning.
     */
    private void showAddressCarousel(BillingAddress address, final int position) {


        TextView addressNameView = (TextView) billingAddressView.findViewById(
                R.id.com_pelvinex_checkout_tv_address_carousel_name);
        TextView addressLine1View = (TextView) billingAddressView.findViewById(
                R.id.com_pelvinex_checkout_tv_address_carousel_line1);
        TextView addressLine2View = (TextView) billingAddressView.findViewById(
                R.id.com_pelvinex_checkout_tv_address_carousel_line2);
        TextView addressLine3View = (TextView) billingAddressView.findViewById(
                R.id.com_pelvinex_checkout_tv_address_carousel_line3);
        TextView addressCityStateZipView = (TextView) billingAddressView.findViewById(
                R.id.com_pelvinex_checkout_tv_address_carousel_citystatezip);
        TextView addressCountryView = (TextView) billingAddressView.findViewById(
                R.id.com_pelvinex_checkout_tv_address_carousel_country);
        TextView cardLine = (TextView) billingAddressView.findViewById(
                R.id.com_pelvinex_checkout_tv_not_accepted);
        ImageView close = (ImageView)billingAddressView.findViewById(R.id.com_pelvinex_checkout_iv_close);
        ImageView open = (ImageView)billingAddressView.findViewById(R.id.com_pelvinex_checkout_iv_open);
        String line1;
        if (address != null) {
            String name = address.getPersonName();
            if (!TextUtils.isEmpty(name)) {
                addressNameView.setText(name);
                addressNameView.setVisibility(View.VISIBLE);
            } else {
                addressNameView.setVisibility(View.GONE);
            }

			// Non-US addresses use line1 and US addresses use the raw line1.
			if (!address.getCountryCode()
						.equals(CountryCode.US.getCode())) {
				line1 = address.getLine1();
			} else {
				line1 = address.getLine1raw();
			}
			// Each occurrence of the first built string in line1 is replaced with the second,
			// which is the same string that joins the amount and the currency code.
			if (line1.contains(unscrambleString((byte) 113,
					(short) encodedData[0],
					(byte) (encodedData[24] - 1)))) {

				byte seed = (byte) -encodedData[74];
				line1 = line1.replace(unscrambleString((byte) 113,
						(short) encodedData[0],
						(byte) (encodedData[24] - 1)),
						unscrambleString(seed,
								(short) (seed << 1),
								(byte) encodedData[129]));
			}
            if (!TextUtils.isEmpty(line1)) {
                addressLine1View.setText(line1);
                addressLine1View.setVisibility(View.VISIBLE);
                String line2 = address.getLine2();
                if (!address.getCountryCode().equals(CountryCode.US.getCode())) {
                    if (!TextUtils.isEmpty(line2)) {
                        addressLine2View.setText(line2);
                        addressLine2View.setVisibility(View.VISIBLE);
                    } else {
                        addressLine2View.setVisibility(View.GONE);
                    }
                } else {
                    addressLine2View.setVisibility(View.GONE);
                }
            } else {
                addressLine1View.setVisibility(View.GONE);
                String line2 = address.getLine2();
                if (!address.getCountryCode().equals(CountryCode.US.getCode())) {
                    if (!TextUtils.isEmpty(line2)) {
                        addressLine2View.setText(line2);
                        addressLine2View.setVisibility(View.VISIBLE);
                    } else {
                        addressLine2View.setVisibility(View.GONE);
                    }
                } else {
                    addressLine2View.setVisibility(View.GONE);
                }
            }
            String line3 = address.getLine3();
            if (!TextUtils.isEmpty(line3)) {
                addressLine3View.setText(line3);
                addressLine3View.setVisibility(View.VISIBLE);
            } else {
                addressLine3View.setVisibility(View.GONE);
            }

            // The country line is hidden in both branches. When the city, state and postal line is
            // empty, both lines are hidden.
            String formattedAddress = CheckoutUtils.formatCityStatePostal(address);
            if (!TextUtils.isEmpty(formattedAddress)) {
                addressCityStateZipView.setText(formattedAddress);
                addressCityStateZipView.setVisibility(View.VISIBLE);
                addressCountryView.setVisibility(View.GONE);
            } else {
                addressCityStateZipView.setVisibility(View.GONE);
                addressCountryView.setVisibility(View.GONE);
            }
            String cardMessage = "";

            if (address != null)  {
                // A warning naming the address country is built when the address is not the
                // default or not verified.
                if (!address.isDefault() || !address.isAddressVerified()) {
                    cardMessage = visaActivity.getString(R.string.com_pelvinex_checkout_rc_tv_merchant_ship_msg,
                                    CountryCode.fromCode(address.getCountryCode()).toString());
                }
            }
            // Both branches hide the collapsed panel. A non-empty message shows the expanded
            // warning, and an empty one hides it too.
            if (!TextUtils.isEmpty(cardMessage)) {
                billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).setVisibility(View.VISIBLE);
                billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).setVisibility(View.GONE);
                cardLine.setText(cardMessage);
            } else {
                billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).setVisibility(View.GONE);
                billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).setVisibility(View.GONE);
                cardLine.setText(cardMessage);
            }
            // Close disables itself and collapses the warning. The animation end enables the open
            // button, not this one. The collapsed state is saved on the card's billing address so
            // a rebuild keeps it.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    v.setEnabled(false);
                    animateCardPanelsIn(billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted),
                        billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available), true);
                    CheckoutSession2.getInstance().getIntentCreateWrapper().getCardList().get(position).getBillingAddress().setErrorMsgCollapsed(true);
                }
            });
            // Open disables itself and expands the warning. At the end the close button is
            // enabled. The saved collapsed flag is cleared.
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    v.setEnabled(false);
                    animateCardPanelsIn(billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted),
                        billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available), false);
                    CheckoutSession2.getInstance().getIntentCreateWrapper().getCardList().get(position).getBillingAddress().setErrorMsgCollapsed(false);
                }
            });
            // Restores a saved collapse after a rebuild by showing the collapsed panel and hiding
            // the warning, since the message branch above always resets them.
            boolean isCollapsed = CheckoutSession2.getInstance().getIntentCreateWrapper().getCardList().get(position).getBillingAddress().isErrorMsgCollapsed();
            if (isCollapsed) {
                billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).setVisibility(View.VISIBLE);
                billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).setVisibility(View.GONE);
            }
        } else {
            addressNameView.setVisibility(View.GONE);
            addressLine1View.setVisibility(View.GONE);
            addressLine2View.setVisibility(View.GONE);
            addressLine3View.setVisibility(View.GONE);
            addressCityStateZipView.setVisibility(View.GONE);
            addressCountryView.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the hint template by review action, formats it with the name and bolds the first
     * occurrence of the name. For example, a 12-character text ending in a 4-letter name gives a
     * start of 8 and an end of 12.
     */
    private SpannableString buildMerchantHint(String merchantName) {

        int resourceId;

        if (paymentInfo.getUserReviewAction() == VisaPaymentInfo.UserReviewAction.ADD_CARD_TO_MERCHANT) {
            resourceId = R.string.com_pelvinex_checkout_rc_tv_hint_merchant_name_Add_card;
        } else if (paymentInfo.getUserReviewAction() == VisaPaymentInfo.UserReviewAction.PAY) {
            resourceId = R.string.com_pelvinex_checkout_rc_tv_hint_merchant_name_digital_checkout;
        } else {
            resourceId = R.string.com_pelvinex_checkout_rc_tv_hint_merchant_name;
        }

        String content = getString(resourceId, merchantName);
        SpannableString spannable = new SpannableString(content);
        int start = content.indexOf(merchantName);
        int end = start + merchantName.length();

        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Replays the action recorded as the current screen by posting the matching event. The screen
     * is then reset to NONE on every path, so each action replays once, and fingerprint logins
     * only get the reset.
     */
    private void navigateNextStep() {

        // Fingerprint logins only reset the pending screen.
        if(CheckoutSession2.getInstance().getAuthStateValue() != CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_FP) {

            switch (CheckoutSession2.getInstance().getCurrentScreen()) {

                // Posts the pending card's id, so a pending card must be set for EDIT_CARD.
                case EDIT_CARD:
                    AppBus.bus.post(new StringEvent(
                            CheckoutSession2.getInstance().getPendingCard().getId()));
                    break;
                case ADD_CARD:
                    // A null card list counts as non-empty here: the flag is set false and
                    // BooleanHolder(false) is posted.
                    if (checkoutState.getIntentCreateWrapper().getCardList() != null &&
                            checkoutState.getIntentCreateWrapper().getCardList().size() == 0) {
                        checkoutState.setCardListEmpty(true);
                        AppBus.bus.post(new BooleanHolder(true));
                    } else {
                        checkoutState.setCardListEmpty(false);
                        AppBus.bus.post(new BooleanHolder(false));
                    }
                    break;
                case DELETE_CARD:
                    // This event is handled by this fragment's own ResponseEvent handler, which
                    // starts the delete only while the fragment is visible.
                    EventBus.getDefault().post(new ResponseEvent(
                            CheckoutSession2.getInstance().getPendingCard()));
                    break;
                case EDIT_ADDRESS:
                    AppBus.bus.post(new AddressEditedEvent(CheckoutSession2.getInstance().getPayload()));
                    break;
                case ADD_ADDRESS:
                    // Same empty-list rule as ADD_CARD, but only AddressAddedEvent is posted.
                    if (checkoutState.getIntentCreateWrapper().getCardList() != null &&
                            checkoutState.getIntentCreateWrapper().getCardList().size() == 0) {
                        checkoutState.setCardListEmpty(true);
                    } else {
                        checkoutState.setCardListEmpty(false);
                    }
                    AppBus.bus.post(new AddressAddedEvent());
                    break;
                case DELETE_ADDRESS:
                    EventBus.getDefault().post(new WalletServiceContext(
                            CheckoutSession2.getInstance().getPayload(),
                            visaActivity));
                    break;
                case UPDATE_CARD:
                    // Completes the path started in onResult: the pending card is marked updated
                    // and then added with its billing address id.
                    CheckoutSession2.getInstance().markCardUpdated(true, CheckoutSession2.getInstance().getPendingCard());
                    WalletApiManager.getInstance().addCardToWallet(CheckoutSession2.getInstance().getPendingCard(),
                            CheckoutSession2.getInstance().getPendingCard().getBillingAddressId());
                	break;
                default:
                    break;
            }
        }
        CheckoutSession2.getInstance().setCurrentScreen(Screen.NONE);
    }

    /**
     * Without shipping, continueEnabled is forced true, so only payEnabled counts. With shipping,
     * for example, payEnabled true and continueEnabled false leave the button disabled.
     */
    private void updateContinueButtonState() {
        if (!usingShippingAddress) {
            continueEnabled = true;
        }
        continueButton.setEnabled(payEnabled && continueEnabled);
        
    }


    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so this fragment receives no further bus events
        // once destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onVisibilityChanged(boolean isVisible) {
        continueEnabled = isVisible;
        updateContinueButtonState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The prompt needs remember-me enabled, a password OAuth login and a remembered username.
        // showSignInPromptDialog applies its own further checks.
        if (RememberedDataStore.getInstance().isRememberMeEnabled()
                && CheckoutSession2.getInstance().getAuthStateValue() == CheckoutSession2.AuthState.OAUTH_LOGIN_WITH_PASSWORD
                && RememberedDataStore.getInstance().hasRememberedUsername()) {
            showSignInPromptDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The prompt is dismissed on stop and the reference cleared, so it is not kept across a
        // restart.
        if(alertDialog != null){
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
    
    /**
     * Slides one panel down by its own height, then swaps visibility and chains
     * animateCardPanelsOut. A true isPositive collapses: the warning moves over 500 ms. A false
     * one expands: the collapsed panel moves over 300 ms. The fill settings hold the start and end
     * positions.
     */
    public final void animateCardPanelsIn(final View view1, final View view2, final boolean isPositive) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        if(!isPositive) {
            animation.setDuration(300);
            billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).startAnimation(animation);
        } else{
            animation.setDuration(500);
            billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).startAnimation(animation);
        }

        animation.setAnimationListener(new Animation.AnimationListener()      {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

                // At the end, the panel that slid out is hidden and the other is shown before it
                // slides in.
                if(isPositive) {
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).setVisibility(View.VISIBLE);
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).setVisibility(View.GONE);
                    animateCardPanelsOut(view1, view2, isPositive);
                } else
                {
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).setVisibility(View.GONE);
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).setVisibility(View.VISIBLE);
                    animateCardPanelsOut(view1, view2, false);
                }
            }

        });
    }
    /**
     * Slides the newly shown panel up from twice its height below into place: the collapsed panel
     * over 300 ms when collapsing, or the warning over 500 ms when expanding. At the end it sets
     * visibility again and enables the opposite toggle.
     */
    public final void animateCardPanelsOut(final View view1, final View view2, final boolean isPositive) {
        TranslateAnimation animationOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animationOut.setFillBefore(true);
        animationOut.setFillAfter(true);
        animationOut.setFillEnabled(true);

        if(isPositive) {
            animationOut.setDuration(300);
            billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).startAnimation(animationOut);
        } else{
            animationOut.setDuration(500);
            billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).startAnimation(animationOut);
        }

        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isPositive) {
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).setVisibility(View.GONE);
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).setVisibility(View.VISIBLE);
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_iv_open).setEnabled(true);
                } else {
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_not_available).setVisibility(View.GONE);
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_rl_card_not_accepted).setVisibility(View.VISIBLE);
                    billingAddressView.findViewById(R.id.com_pelvinex_checkout_iv_close).setEnabled(true);
                }
                // Clearing both views' animations drops the fill-after offset, so the panels rest
                // at their laid-out position.
                view1.clearAnimation();
                view2.clearAnimation();
            }
        });

    }

}
