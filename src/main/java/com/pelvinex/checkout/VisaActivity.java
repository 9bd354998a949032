package com.pelvinex.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.CardSummary;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.AlertDialogFactory;
import com.pelvinex.internal.AddCardFragment;
import com.pelvinex.internal.AddShippingAddressEvent;
import com.pelvinex.internal.AddressAddedEvent;
import com.pelvinex.internal.AddressEditedEvent;
import com.pelvinex.internal.AnalyticsAction;
import com.pelvinex.internal.AuthRequest;
import com.pelvinex.internal.BaseCheckoutFragment;
import com.pelvinex.internal.BaseFragment2;
import com.pelvinex.internal.BooleanHolder;
import com.pelvinex.internal.BooleanValue;
import com.pelvinex.internal.CardArtCache;
import com.pelvinex.internal.ChallengeIndexRequest;
import com.pelvinex.internal.ChallengeTypeFragment;
import com.pelvinex.internal.CheckoutManager;
import com.pelvinex.internal.CheckoutPurchaseController;
import com.pelvinex.internal.CheckoutSession2;
import com.pelvinex.internal.CountedFlag;
import com.pelvinex.internal.DefaultBaseModel;
import com.pelvinex.internal.EmptyEvent3;
import com.pelvinex.internal.EmptyLabelPair;
import com.pelvinex.internal.EmptyResponseV2;
import com.pelvinex.internal.EntryListWrapper;
import com.pelvinex.internal.ErrorWithMessage;
import com.pelvinex.internal.FingerprintAuthStub;
import com.pelvinex.internal.FingerprintEvent;
import com.pelvinex.internal.FormStateHolderB;
import com.pelvinex.internal.FormStateHolderC;
import com.pelvinex.internal.LoaderController;
import com.pelvinex.internal.ModeHolder;
import com.pelvinex.internal.OtpChallengeEvent;
import com.pelvinex.internal.OtpCodeFragment;
import com.pelvinex.internal.PaymentAuthenticationResult;
import com.pelvinex.internal.PendingMessages;
import com.pelvinex.internal.ProfileModel;
import com.pelvinex.internal.ReviewAndContinueFragment;
import com.pelvinex.internal.Screen;
import com.pelvinex.internal.ServiceException;
import com.pelvinex.internal.SessionModel;
import com.pelvinex.internal.SessionController2;
import com.pelvinex.internal.SessionStore;
import com.pelvinex.internal.SignInController;
import com.pelvinex.internal.SignInFragment;
import com.pelvinex.internal.SignInService;
import com.pelvinex.internal.SignUpFragment;
import com.pelvinex.internal.StatusEvent;
import com.pelvinex.internal.StepUpFragment;
import com.pelvinex.internal.StringEvent;
import com.pelvinex.internal.StringHolder;
import com.pelvinex.internal.StringTriple;
import com.pelvinex.internal.ValidatedFlag;
import com.pelvinex.internal.VerificationCodeFragment;
import com.pelvinex.internal.VisaCheckoutManager;
import com.pelvinex.internal.WalletApiManager;
import com.pelvinex.internal.WalletLoginHandler;
import com.pelvinex.internal.WelcomeFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The SDK's host activity. It holds the screen container, the merchant header, the loader and the
 * navigation icon, shows the SDK's alerts, keeps the back stack of screens (each entry named
 * after its fragment class) and hands the result back to the merchant app.
 */
public class VisaActivity extends FragmentActivity {

    private static WeakReference<VisaActivity> sInstance;

    private View loader;
    private ImageView navLeftIcon;
    private ImageView merchantHeader;
    private View.OnClickListener navLeftListener;
    private boolean welcomeIsRoot;

    public static VisaActivity getInstance() {
        return sInstance == null ? null : sInstance.get();
    }

    public static Context getVisaActivityContext() {
        return getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: screens the system restores (a rotation) reach the activity from their onCreate.
        sInstance = new WeakReference<VisaActivity>(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_pelvinex_checkout_activity_visa);
        loader = findViewById(R.id.com_pelvinex_checkout_pb_loader);
        navLeftIcon = (ImageView) findViewById(R.id.com_pelvinex_checkout_iv_nav_left);
        merchantHeader = (ImageView) findViewById(R.id.com_pelvinex_checkout_iv_merchant_header);
        navLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navLeftListener != null) {
                    navLeftListener.onClick(v);
                }
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateMerchantHeader();
        // The checkout starts on the welcome screen and needs its own sign-in; messages, cards, billing addresses,
        // the card and address selected, an earlier wallet's "no cards" and a sign-in or sign-up kept from an earlier
        // checkout no longer apply (the new intent's cards take their place, and a card added joins them).
        if (savedInstanceState == null) {
            PendingMessages.INSTANCE.clear();
            VisaCheckoutManager.getInstance().clearSession();
            CheckoutSession2.getInstance().getWallet().setCards(new ArrayList<SavedCard>());
            CheckoutSession2.getInstance().setCardSelection(false, null);
            CheckoutSession2.getInstance().getWallet().getBillingAddresses().clear();
            CheckoutSession2.getInstance().setBillingAddressSelected(false, null);
            CheckoutSession2.getInstance().setEnrollmentStarted(false);
            CheckoutSession2.getInstance().setCardListEmpty(false);
            VisaCheckoutManager.reset();
        }
    }

    /**
     * Messages of replies that came while the activity was away reach the screens now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PendingMessages.INSTANCE.postAll();
    }

    /**
     * The fragments go first (a focused field's listener still reaches this instance as it loses the focus); then
     * the instance is let go.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (getInstance() == this) {
            sInstance = null;
        }
    }

    /**
     * On the welcome the back key asks to leave, as the welcome's own submit does (a listener left by
     * an earlier screen must not pop it); elsewhere it does what the screen's back icon does.
     */
    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.com_pelvinex_checkout_fragment_container);
        if (shown instanceof WelcomeFragment) {
            ((WelcomeFragment) shown).onSubmit();
        } else if (navLeftListener != null) {
            navLeftListener.onClick(navLeftIcon);
        } else if (welcomeIsRoot && isLastFragmentInStack()) {
            confirmExit(AnalyticsAction.DEFAULT);
        } else {
            popBackOnce();
        }
    }

    /**
     * The welcome screen's sign-in choice.
     */
    public void onEventMainThread(FingerprintAuthStub event) {
        addFragmentToView(SignInFragment.newInstance(), true);
    }

    /**
     * The checkout intent came back with what the review needs (true); the review's add page asks for a new card (false).
     */
    public void onEventMainThread(BooleanHolder event) {
        if (event.getEnabled()) {
            CheckoutPurchaseController.resetCheckout();
        } else {
            WalletApiManager.selectCard(AddCardFragment.PAGE_NEW_CARD, null, false);
        }
    }

    /**
     * The intent came back with no card to pay with: the "no cards on file" message, then the card form.
     */
    public void onEventMainThread(ServiceException event) {
        ReviewAndContinueFragment.showNoCardsOnFileError();
    }

    /**
     * Sign-up: the welcome's sign-up choice and the other screens' "new user" links.
     */
    public void onEventMainThread(DefaultBaseModel event) {
        addFragmentToView(SignUpFragment.newInstance(event.getMessage()), true);
    }

    /**
     * The password to set: posted when a reset code is verified (and by the standard terms login and a fingerprint sign-in).
     */
    public void onEventMainThread(FormStateHolderB event) {
        SignInService.showProfileFragment();
    }

    /**
     * Posted by enrolment (which leaves its session finished: the new account creates its password
     * next) and by a password set (the user is signed in and goes on as after a sign-in).
     */
    public void onEventMainThread(FormStateHolderC event) {
        CheckoutSession2 session = CheckoutSession2.getInstance();
        if (session.isFinished()) {
            session.setUsername(session.getUserAccount().getNotificationsEmailAddress());
            SignInService.showProfileFragment();
        } else {
            EventBus.getDefault().post(new EmptyEvent3());
        }
    }

    /**
     * The add page after a fingerprint sign-in: a new card; a sign-in or checkout action that asks for an address: its form.
     */
    public void onEventMainThread(ModeHolder event) {
        if (event.getMode() == Screen.ADD_CARD) {
            WalletApiManager.selectCard(AddCardFragment.PAGE_NEW_CARD, null, false);
        } else if (event.getMode() == Screen.ADD_ADDRESS) {
            showAddressForm(null);
        }
    }

    /**
     * Sign-in's "Forgot password?": the screen that collects the user id.
     */
    public void onEventMainThread(StatusEvent event) {
        SignInController.getInstance().showSignInScreen(event.getMessage2(), event.isSuccess());
    }

    /**
     * The reset code was sent: the screen that takes it.
     */
    public void onEventMainThread(ValidatedFlag event) {
        SignInController.getInstance().showPasswordScreen(event.isValid());
    }

    /**
     * The code expired.
     */
    public void onEventMainThread(BooleanValue event) {
        SignInController.getInstance().showResetScreen(event.isEnabled());
    }

    /**
     * Too many tries: the device is locked.
     */
    public void onEventMainThread(CountedFlag event) {
        SignInController.showStatusDialog(event);
    }

    /**
     * Updated terms to accept at sign-in.
     */
    public void onEventMainThread(EntryListWrapper event) {
        WalletLoginHandler.getInstance().showServices(event);
    }

    /**
     * The service asks for a step-up: its questions, with the message of a failed answer if any.
     */
    public void onEventMainThread(AuthRequest event) {
        CheckoutManager.getInstance().applyAuthRequest(event);
        addFragmentToView(StepUpFragment.newInstance(event.getMessage()), true);
    }

    /**
     * A step-up answer or request failed: the loader stops and the shown screen shows the message.
     */
    public void onEventMainThread(ErrorWithMessage event) {
        setProgressBarLoaderVisibility(false);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.com_pelvinex_checkout_fragment_container);
        if (shown instanceof BaseCheckoutFragment) {
            ((BaseCheckoutFragment) shown).showServerError(event.getMessage());
        }
    }

    /**
     * The choice of verification types.
     */
    public void onEventMainThread(ChallengeIndexRequest event) {
        addFragmentToView(ChallengeTypeFragment.newInstance(event.getUsername()), true);
    }

    /**
     * "Get a verification code": the screen that sends it.
     */
    public void onEventMainThread(StringHolder event) {
        addFragmentToView(VerificationCodeFragment.newInstance(event.getValue()), true);
    }

    /**
     * A code was sent by e-mail: the screen that takes it.
     */
    public void onEventMainThread(OtpChallengeEvent event) {
        addFragmentToView(OtpCodeFragment.newInstance(event.getUsername(), false), true);
    }

    /**
     * The tray's "Edit" or the billing block: the card's security code and billing address.
     */
    public void onEventMainThread(StringEvent event) {
        WalletApiManager.selectCard(AddCardFragment.PAGE_EXISTING_CARD, event.getValue(), false);
    }

    /**
     * A new card was saved: the sign-up and the no-card state have done their part (a card added later opens the
     * new-card form); back to the review, which shows it selected, or to a new one when the form opened without it.
     */
    public void onEventMainThread(EmptyResponseV2 event) {
        CheckoutSession2.getInstance().setEnrollmentStarted(false);
        CheckoutSession2.getInstance().setCardListEmpty(false);
        if (getSupportFragmentManager().findFragmentByTag(ReviewAndContinueFragment.CANONICAL_NAME) != null) {
            popTillThisFragment(ReviewAndContinueFragment.CANONICAL_NAME);
        } else {
            CheckoutPurchaseController.resetCheckout();
        }
    }

    /**
     * The card form's Done with no billing address chosen: the address form, as the address carousel's add-new icon opens it.
     */
    public void onEventMainThread(EmptyLabelPair event) {
        showAddressForm(null);
    }

    /**
     * An existing card was confirmed: back to the review.
     */
    public void onEventMainThread(SessionModel event) {
        popTillThisFragment(ReviewAndContinueFragment.CANONICAL_NAME);
    }

    /**
     * The payment asks for 3-D Secure: the issuer's page {payload, ACS URL, card brand}.
     */
    public void onEventMainThread(StringTriple event) {
        LoaderController.showLoaderWithParams(event.secondary, event.primary, event.tertiary);
    }

    /**
     * Back on the 3-D Secure page: it leaves for the review, where another card pays.
     */
    public void onEventMainThread(ProfileModel event) {
        setProgressBarLoaderVisibility(false);
        LoaderController.goBack();
    }

    /**
     * Shows the fingerprint dialog an authenticator asks for.
     */
    public void onEventMainThread(FingerprintEvent event) {
        event.getFragment().show(getSupportFragmentManager(), FingerprintEvent.class.getSimpleName());
    }

    /**
     * A new address (review, sign-in or checkout action): the form of the checkout locale's country.
     */
    public void onEventMainThread(AddressAddedEvent event) {
        showAddressForm(null);
    }

    public void onEventMainThread(AddShippingAddressEvent event) {
        showAddressForm(null);
    }

    /**
     * An address to edit (the review's pending one): the form of its own country.
     */
    public void onEventMainThread(AddressEditedEvent event) {
        showAddressForm((BillingAddress) event.getPayload());
    }

    private void showAddressForm(BillingAddress address) {
        Address2 country = new Address2();
        country.setCountryCode(address != null ? address.getCountryCode() : CheckoutSession2.getInstance().getLocale().getCountry().getCode());
        addFragmentToView(BaseFragment2.forCountry(address, country,
                address != null ? BaseFragment2.FlowType.EDIT : BaseFragment2.FlowType.ADD), true);
    }

    public void addFragmentToView(Fragment fragment, boolean addToBackStack) {
        addFragmentToView(getSupportFragmentManager(), R.id.com_pelvinex_checkout_fragment_container, fragment, addToBackStack);
    }

    /**
     * Puts the fragment in the container; on the back stack it is named after its class, which is
     * what popTillThisFragment looks for.
     */
    public void addFragmentToView(FragmentManager manager, int containerId, Fragment fragment, boolean addToBackStack) {
        String name = fragment.getClass().getCanonicalName();
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(containerId, fragment, name);
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Makes the welcome screen the root: going back from it leaves the checkout.
     */
    public void addWelcomeToBackStack() {
        welcomeIsRoot = true;
    }

    public boolean isLastFragmentInStack() {
        return getSupportFragmentManager().getBackStackEntryCount() <= 1;
    }

    public void popBackOnce() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Pops the screens above the named one, which stays shown.
     */
    public void popTillThisFragment(String name) {
        getSupportFragmentManager().popBackStack(name, 0);
    }

    public void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Forgets what the ended session left: its screens and the cached card art.
     */
    public void clearCachedData() {
        clearBackStack();
        CardArtCache.clearCache(this);
    }

    public void setProgressBarLoaderVisibility(boolean visible) {
        loader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavLeftListener(View.OnClickListener listener) {
        navLeftListener = listener;
    }

    public void showNavLeftActionIcon(boolean show) {
        navLeftIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showOrHideKeyboard(View view, boolean show) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the merchant's banner once it has been loaded.
     */
    public void updateMerchantHeader() {
        Bitmap banner = SessionStore.getProfileImage();
        if (banner != null) {
            merchantHeader.setImageBitmap(banner);
        }
    }

    public void showAlertDialog(Activity activity, int code, DialogInterface.OnClickListener positive,
                                DialogInterface.OnClickListener negative) {
        showAlertDialog(activity, code, positive, negative, null);
    }

    /**
     * Shows the alert AlertDialogFactory builds for the code.
     */
    public void showAlertDialog(Activity activity, int code, DialogInterface.OnClickListener positive,
                                DialogInterface.OnClickListener negative, String message) {
        AlertDialog dialog = AlertDialogFactory.createDialog(activity, code, positive, negative, message);
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Asks whether to leave the checkout; yes cancels the purchase.
     */
    public void confirmExit(AnalyticsAction pageState) {
        showAlertDialog(this, 987650, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                purchaseCancelled();
            }
        }, null);
    }

    public void purchaseCancelled() {
        setResult(VisaLibrary.RESULT_CANCELED);
        finish();
    }

    /**
     * Returns the payment summary to the merchant app: the intent id as the call id, the
     * encrypted payment data and key, and the card's last four digits.
     */
    public void purchaseCompleted(PaymentAuthenticationResult result) {
        CardSummary card = result.getPartialPaymentInstrument();
        VisaPaymentSummary summary = new VisaPaymentSummary(CheckoutSession2.getInstance().getWallet().getIntentId(),
                result.getEncKey(), result.getEncPaymentData(), card == null ? null : card.getLastFourDigits());
        Intent data = new Intent();
        data.putExtra(VisaLibrary.PAYMENT_SUMMARY, summary);
        setResult(VisaLibrary.RESULT_OK, data);
        finish();
    }

    /**
     * Leaves the checkout and tears the SDK down.
     */
    public void shutdownTheSdk() {
        SessionController2.getInstance().unregisterAll();
        setResult(VisaLibrary.RESULT_CANCELED);
        finish();
    }
}
