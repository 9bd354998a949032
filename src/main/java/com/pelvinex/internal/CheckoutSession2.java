package com.pelvinex.internal;

import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.VisaLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one checkout: who is signed in and how, the wallet the service returned (cards,
 * addresses, intent id), the card and address being chosen or edited, and the flags the screens
 * share. One instance per process; clear() and close() start a new one.
 */
public final class CheckoutSession2 {

    public enum AuthState {
        UN_AUTHORIZED, OAUTH_LOGIN_WITH_PASSWORD, OAUTH_LOGIN_WITH_FP;

        public boolean isLoggedIn() {
            return this != UN_AUTHORIZED;
        }
    }

    /**
     * What the checkout does first once it is shown.
     */
    public enum CheckoutAction {
        FORGOT, SIGNIN, ADDPI, ADDSA, RNC, CHALLENGE, CHALLENGE_INDEX, CHALLENGE_OTP, TERMS, SIGNINMODEL
    }

    /**
     * The wallet of the signed-in user: its cards and billing addresses and the checkout intent
     * they belong to.
     */
    public static final class Wallet {
        private List<SavedCard> cards = new ArrayList<SavedCard>();
        private List<BillingAddress> billingAddresses = new ArrayList<BillingAddress>();
        private String intentId;

        public List<SavedCard> getCards() {
            return cards;
        }

        public void setCards(List<SavedCard> cards) {
            this.cards = cards;
        }

        public List<BillingAddress> getBillingAddresses() {
            return billingAddresses;
        }

        /**
         * The wallet's part of the checkout session: the intent it was created for.
         */
        public Wallet getSession() {
            return this;
        }

        /**
         * The cards offered for selection.
         */
        public Wallet getSelection() {
            return this;
        }

        public String getIntentId() {
            return intentId;
        }
    }

    /**
     * The values a personalised button image is built from; none until the service sends them.
     */
    public static final class PaymentSession {
        private CheckoutData checkoutData;

        public CheckoutData getCheckoutData() {
            return checkoutData;
        }
    }

    public static final class CheckoutData {
        private String primaryValue;
        private String secondaryValue;

        public String getPrimaryValue() {
            return primaryValue;
        }

        public String getSecondaryValue() {
            return secondaryValue;
        }
    }

    private static CheckoutSession2 instance;

    private CheckoutAction action = CheckoutAction.SIGNIN;
    private AuthState authState = AuthState.UN_AUTHORIZED;
    private AccountCredentials credentials;
    private UserAccount account;
    private CheckoutSession session;
    private IntentCreateWrapper intentWrapper;
    private final Wallet wallet = new Wallet();
    private PaymentSession paymentSession;
    private MerchantInfo merchantInfo;
    private VisaLocale locale = VisaLocale.getDefault();
    private String username;
    private String email;
    private boolean loggedIn;
    private long startTime;
    private int state;

    private SavedCard selectedCard;
    private SavedCard pendingCard;
    private SavedCard savedCard;
    private SavedCard cardToAuthenticate;
    private boolean cardUpdated;
    private AccountCard paymentCard;
    private String cardNumber;
    private boolean cardListEmpty;
    private boolean cardAddInProgress;
    private EloBins eloBins;

    private Address2 billingAddress;
    private Address2 shippingAddress;
    private Address2 userEnteredAddress;
    private Address2 userYodleeAddress;
    private BillingAddress billingAddressResponse;
    private boolean billingAddressSelected;
    private String pendingAddressId;
    private UserProfile profile;

    private Screen currentScreen = Screen.NONE;
    private CheckoutResponse checkoutResponse;
    private String errorMessage;
    private String statusMessage;
    private String message;
    private String sessionTag;
    private String intentId;
    private boolean threeDSFailed;
    private boolean loading;
    private boolean passwordChanged;
    private boolean enrolled;
    private boolean enrollmentStarted;
    private boolean fingerprintAvailable;
    private boolean fingerprintVerified;
    private boolean legacyFlow;
    private boolean noResponseFlow;
    private boolean refreshRequired;

    private CheckoutSession2() {
    }

    public static synchronized CheckoutSession2 getInstance() {
        if (instance == null) {
            instance = new CheckoutSession2();
        }
        return instance;
    }

    public static CheckoutSession2 getSession() {
        return getInstance();
    }

    public static void initialize() {
        getInstance();
    }

    /**
     * Forgets the whole checkout state.
     */
    public static synchronized void clear() {
        instance = null;
    }

    /**
     * Ends the signed-in part: the session, the sign-in state and the wallet go; the next
     * getInstance starts afresh.
     */
    public static synchronized void close() {
        if (instance != null && instance.session != null) {
            instance.session.markFinished();
        }
        instance = null;
    }

    /**
     * The payment info the host started the checkout with.
     */
    public static VisaPaymentInfo getPaymentInfo() {
        return VisaLibrary.getInstance().getPaymentInfo();
    }

    public static VisaPaymentInfo getVisaPaymentInfo() {
        return getPaymentInfo();
    }

    public static VisaPaymentInfo getCurrentCheckout() {
        return getPaymentInfo();
    }

    public static VisaPaymentInfo getConfig() {
        return getPaymentInfo();
    }

    public static VisaPaymentInfo getAppConfig() {
        return getPaymentInfo();
    }

    public static VisaPaymentInfo getCheckoutConfig() {
        return getPaymentInfo();
    }

    public static VisaPaymentInfo getSessionData() {
        return getPaymentInfo();
    }

    /**
     * True when the merchant restricts the card brands it accepts.
     */
    public static boolean isBrandFilterEnabled() {
        return !getPaymentInfo().getVisaMerchantInfo().getAcceptedCardBrands().isEmpty();
    }

    public CheckoutAction getAction() {
        return action;
    }

    public CheckoutAction getCheckoutAction() {
        return action;
    }

    public AuthState getAuthState() {
        return authState;
    }

    public AuthState getAuthStateValue() {
        return authState;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    public AccountCredentials getCredentials() {
        return credentials;
    }

    public UserAccount getAccount() {
        return account;
    }

    public UserAccount getUserAccount() {
        if (account == null) {
            account = new UserAccount();
        }
        return account;
    }

    public void setSession(CheckoutSession session) {
        this.session = session;
    }

    public void finishSession() {
        if (session != null) {
            session.markFinished();
        }
    }

    public boolean isFinished() {
        return session != null && session.isFinished();
    }

    public boolean hasValidSession() {
        return session != null && !session.isFinished();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSessionStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Where the remembered user name is kept.
     */
    public CheckoutSession2 getUserStore() {
        return this;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailUnavailable() {
        return email == null || email.length() == 0;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isSignedIn() {
        return loggedIn;
    }

    public boolean isGuest() {
        return !loggedIn;
    }

    public VisaLocale getLocale() {
        return locale;
    }

    public VisaLocale getLocaleInfo() {
        return locale;
    }

    public VisaLocale getVisaLocale() {
        return locale;
    }

    public void setLocale(VisaLocale locale) {
        this.locale = locale;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public PaymentSession getPaymentSession() {
        return paymentSession;
    }

    /**
     * Keeps the reply to the intent request and takes the wallet's cards and intent id from it.
     */
    public void setWrapper(IntentCreateWrapper intentWrapper) {
        this.intentWrapper = intentWrapper;
        if (intentWrapper != null && intentWrapper.getIntentCreateResponse() != null) {
            wallet.cards = intentWrapper.getCardList();
            wallet.intentId = intentWrapper.getIntentCreateResponse().getIntentId();
        }
    }

    public IntentCreateWrapper getIntentWrapper() {
        return intentWrapper;
    }

    public IntentCreateWrapper getIntentCreateWrapper() {
        return intentWrapper;
    }

    /**
     * True once the wallet's reply to the checkout request is in.
     */
    public boolean isReady() {
        return intentWrapper != null;
    }

    public List<BillingAddress> getBillingAddresses() {
        return wallet.getBillingAddresses();
    }

    public IntentCreateWrapper getIntentCreate() {
        return intentWrapper;
    }

    /**
     * The session's own intent id, which a card add clears; the wallet keeps the open checkout's intent.
     */
    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public Wallet getWalletData() {
        return wallet;
    }

    public Wallet getData() {
        return wallet;
    }

    public Wallet getCardList() {
        return wallet;
    }

    public List<SavedCard> getCards() {
        return wallet.getCards();
    }

    public int indexOfCard(SavedCard card) {
        return wallet.getCards().indexOf(card);
    }

    public SavedCard findCardById(String id) {
        for (SavedCard card : wallet.getCards()) {
            if (card.getId() != null && card.getId().equals(id)) {
                return card;
            }
        }
        return null;
    }

    public SavedCard getSelectedCard() {
        return selectedCard;
    }

    public void setSelectedCard(SavedCard selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void selectCard(SavedCard card) {
        this.selectedCard = card;
    }

    public SavedCard getActiveCard() {
        return selectedCard;
    }

    public boolean isSelectedCardPresent() {
        return selectedCard != null;
    }

    /**
     * Selects the card, or clears the selection when selected is false.
     */
    public void setCardSelection(boolean selected, SavedCard card) {
        this.selectedCard = selected ? card : null;
    }

    public SavedCard getPendingCard() {
        return pendingCard;
    }

    public void setPendingCard(SavedCard pendingCard) {
        this.pendingCard = pendingCard;
    }

    public void markCardUpdated(boolean updated, SavedCard card) {
        this.cardUpdated = updated;
        this.pendingCard = card;
    }

    public void setSavedCard(SavedCard savedCard) {
        this.savedCard = savedCard;
    }

    public void setSavedCard(boolean saved, SavedCard card) {
        this.savedCard = saved ? card : null;
    }

    public String getSavedNickname() {
        return savedCard == null ? null : savedCard.getNickName();
    }

    public void setCardToAuthenticate(SavedCard card) {
        this.cardToAuthenticate = card;
    }

    public AccountCard getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(AccountCard paymentCard) {
        this.paymentCard = paymentCard;
    }

    public void setAccountCard(AccountCard card) {
        this.paymentCard = card;
    }

    public void setCard(AccountCard card) {
        this.paymentCard = card;
    }

    /**
     * The saved card the user is about to edit.
     */
    public void setCard(SavedCard card) {
        this.pendingCard = card;
    }

    public void setPaymentMethod(AccountCard card) {
        this.paymentCard = card;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardListEmpty(boolean cardListEmpty) {
        this.cardListEmpty = cardListEmpty;
    }

    public boolean isCardAddInProgress() {
        return cardAddInProgress;
    }

    public void setCardAddInProgress(boolean cardAddInProgress) {
        this.cardAddInProgress = cardAddInProgress;
    }

    public void setEloBins(EloBins eloBins) {
        this.eloBins = eloBins;
    }

    /**
     * The ELO card number prefixes the service sent; empty until it did.
     */
    public List<String> getEloBinPrefixes() {
        return eloBins == null || eloBins.getEloBins() == null ? new ArrayList<String>() : eloBins.getEloBins();
    }

    public Address2 getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address2 billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setAddress(Address2 address) {
        this.billingAddress = address;
    }

    public void setShippingAddress(Address2 shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setBillingAddressSelected(boolean selected, BillingAddress address) {
        this.billingAddressSelected = selected;
        this.billingAddress = address;
    }

    /**
     * Adds the address to the wallet, or replaces the one with the same id, and selects it.
     */
    public void saveBillingAddress(boolean select, BillingAddress address) {
        List<BillingAddress> addresses = wallet.getBillingAddresses();
        int index = -1;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() != null && addresses.get(i).getId().equals(address.getId())) {
                index = i;
            }
        }
        if (index < 0) {
            addresses.add(address);
        } else {
            addresses.set(index, address);
        }
        if (select) {
            setBillingAddressSelected(true, address);
        }
    }

    public void saveAddress(Address2 address) {
        this.userEnteredAddress = address;
    }

    public void selectAddress(Address2 address) {
        this.billingAddress = address;
        this.billingAddressSelected = address != null;
    }

    public void setBillingAddressResponse(BillingAddress response) {
        this.billingAddressResponse = response;
    }

    public BillingAddress getPayload() {
        return billingAddressResponse;
    }

    public Address2 getUserEnteredAddress() {
        return userEnteredAddress;
    }

    public void setUserEnteredAddress(Address2 address) {
        this.userEnteredAddress = address;
    }

    public Address2 getUserYodleeAddress() {
        return userYodleeAddress;
    }

    public void setUserYodleeAddress(Address2 address) {
        this.userYodleeAddress = address;
    }

    public void setPendingAddressId(String pendingAddressId) {
        this.pendingAddressId = pendingAddressId;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    /**
     * The address carousel's page (the last address first) of the selected billing address, else the first page.
     */
    public boolean hasAddNewAddressIndex() {
        return true;
    }

    public int getAddNewAddressIndex() {
        List<BillingAddress> shown = getIntentCreateWrapper().getAddressList();
        return billingAddressSelected && shown.contains(billingAddress) ? shown.size() - 1 - shown.indexOf(billingAddress) : 0;
    }

    public boolean hasDefaultAddressIndex() {
        return getDefaultAddressIndex() >= 0;
    }

    public int getDefaultAddressIndex() {
        List<BillingAddress> addresses = wallet.getBillingAddresses();
        for (int i = 0; i < addresses.size(); i++) {
            if (Boolean.TRUE.equals(addresses.get(i).getDefault())) {
                return i;
            }
        }
        return -1;
    }

    public Screen getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(Screen currentScreen) {
        this.currentScreen = currentScreen;
    }

    public void setCheckoutResponse(CheckoutResponse checkoutResponse) {
        this.checkoutResponse = checkoutResponse;
    }

    public void setCheckoutData(CheckoutResponse checkoutResponse) {
        this.checkoutResponse = checkoutResponse;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    public void setThreeDSFailed(boolean threeDSFailed) {
        this.threeDSFailed = threeDSFailed;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isPasswordChanged() {
        return passwordChanged;
    }

    public void setPasswordChanged(boolean passwordChanged) {
        this.passwordChanged = passwordChanged;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public void setEnrollmentStarted(boolean enrollmentStarted) {
        this.enrollmentStarted = enrollmentStarted;
    }

    public void setFingerprintAvailabilityStatus(boolean available) {
        this.fingerprintAvailable = available;
    }

    public void setFingerprintVerified(boolean verified) {
        this.fingerprintVerified = verified;
    }

    public boolean isLegacyFlow() {
        return legacyFlow;
    }

    public boolean isNoResponseFlow() {
        return noResponseFlow;
    }

    /**
     * Sets the flow flags that decide which reply event a wallet change posts.
     */
    public void setResetFlags(boolean legacyFlow, Boolean noResponseFlow) {
        this.legacyFlow = legacyFlow;
        this.noResponseFlow = noResponseFlow != null && noResponseFlow;
    }

    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }

    /**
     * Drops the card and address being edited.
     */
    public void clearPending() {
        pendingCard = null;
        pendingAddressId = null;
        paymentCard = null;
    }

    /**
     * Makes the wallet's current cards the offered ones again after a change.
     */
    public void persist() {
        if (selectedCard != null && !wallet.getCards().contains(selectedCard)) {
            selectedCard = null;
        }
    }

    /**
     * Starts the sign-up of a new user: no one is signed in and nothing is selected.
     */
    public void resetSession() {
        session = null;
        loggedIn = false;
        authState = AuthState.UN_AUTHORIZED;
        selectedCard = null;
        pendingCard = null;
    }

    // Members the card form, the card carousel and the terms screen use (sdk2)

    /**
     * Analytics label of the session: its tag.
     */
    public static final class TrackingInfo {
        private final String label;

        TrackingInfo(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public TrackingInfo getTrackingInfo() {
        return new TrackingInfo(sessionTag);
    }

    /**
     * Keeps the card to submit (an existing card the user confirmed), or drops it.
     */
    public void submitCard(boolean submit, SavedCard card) {
        setSavedCard(submit, card);
    }

    /**
     * A new user is signing up: the card added now is kept in the new wallet.
     */
    public boolean isDirty() {
        return enrollmentStarted;
    }

    /**
     * The user has no card yet, so one must be added (and is kept).
     */
    public boolean isCardTypeKnown() {
        return cardListEmpty;
    }

    public boolean hasSelectedIndex() {
        return selectedCard != null && intentWrapper != null && intentWrapper.getCardList() != null
                && intentWrapper.getCardList().contains(selectedCard);
    }

    /**
     * The carousel page of the selected card; the carousel shows the card list last first.
     */
    public int getSelectedIndex() {
        List<SavedCard> cards = intentWrapper.getCardList();
        return cards.size() - 1 - cards.indexOf(selectedCard);
    }

    /**
     * Base URL of the checkout's pages: the wallet service the checkout runs against.
     */
    public String getCheckoutUrl() {
        return com.pelvinex.checkout.utils.CheckoutConfig.getConfig().getServicesBaseUrl();
    }
}
