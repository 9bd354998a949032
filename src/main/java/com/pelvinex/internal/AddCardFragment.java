package com.pelvinex.internal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pelvinex.checkout.ActivityHost;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.widget.ClearableEditText;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.CardType;
import com.pelvinex.checkout.model.walletservices.external.common.ExpirationDate;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.EventFactory;
import com.pelvinex.checkout.utils.MaskUtils;
import com.pelvinex.checkout.utils.PermissionChecker;
import com.pelvinex.checkout.utils.SimpleTextWatcher;
import de.greenrobot.event.EventBus;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Create instances through newInstance: onCreate reads its arguments without a null check, so a
 * fragment built without them throws in onCreate.
 */
public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {
    static int branchCounter = 0;
    static int branchSeed = 1;
    // Encoded data read by decode(byte, short, short)
    static final byte[] encodedData = {25, -86, -92, 30, 19, 0, -54, 72, -7, 18, -83, 19, 14, 1, -5, 3, -9, 5, -7, -71, 70, 9,
            3, -5, -77, 68, 5, 9, 2, -11, 5, -9, 14, 0, -83, 70, 6, -11, 6, -45, -26, 50, -3, 0, -13, 9, 6, -46, 38, 3,
            8, 68, 5, -2, 2, 11, -1, -69, -36, 6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70, 69, 2, -5,
            0, 2, -13, 14, 0, -48, 44, -1, -8, 3, 9, -5, -12, 19, -11, 6, -1, 51, -21, 2, 11, 4, -11, 6, -1, -78, 87,
            -15, 1, 3, -7, -69, 85, -7, 4, -13, 2, 2, 10, 1, -15, 13, -9, 5, -7, -71, 83, 2, -19, 17, -16, 15, -9, -7,
            3, 13, 6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70, 68, -13, 12, 4, -12, 9, -13, -32, 51,
            -8, -7, 9, 7, 0, 6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70, 61, -6, 0, 11, -47, 47, 0,
            -4, -3, -6, -2, 19, -11, 6, -1, -26, 20, -3, 8, -8, 49, -1, -43, 47, -13, -4, 19, -15, -69, 65, 13, -10,
            -68, 83, -18, 21, -17, -1, -27, 37, 5, 1, -19, 13, -11, 2, -18, 33, -19, 19, -15, -69, 56, -21, 11, -3, -5,
            -3, 19, -15, -34, 30, 17, -14, -22, 39, -8, -11, 3, 13, -52, 0, 19, -1, -3, 2, 17, -15, -1, -68, 35, 30, 17,
            -14, -68, 46, 39, -8, -11, 3, 13, -56, -26, 6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70,
            68, -13, 12, 4, -12, 9, -13, -34, 19, 0, 4, 51, -8, -7, 9, -17, 19, -11, 6, -1, -78, 36, 29, 19, -15, -43,
            -26, 13, -10, 14, -3, -6, -5, -54, 66, -11, 13, -5, -4, 10, 0, -10, 6, -1, -64, 21, -2, 12, -8, 13, -17, 35,
            0, -20, 17, 24, -12, -8, 9, 6, -43, 37, 5, 1, -2, 3, -8, -8, 9, 6, -2, 12, -8, 13, -17, -2, 17, -11, 13, -5,
            -4, 10, 0, -10, 6, -1, 5, 23, -72, 16, -2, 13, -78, 87, -22, 18, -83, 67, -2, 13, -11, 2, 7, -7, -1, -54,
            31, 5, 11, -36, 17, 24, -12, -8, 9, 6, -43, 37, 5, 1, -2, 3, -8, -8, 9, 6, 23, 19, -4, -58, 0, 0, 0, 0, 0,
            0, 0, 0, 49, -1, -43, 47, -13, -4, 19, -15, -15, 19, -4, 18, -87, 65, 13, -10, -68, 83, -18, 21, -17, -1,
            -27, 37, 5, 1, -19, 13, -11, 2, -18, 33, -19, 19, -15, -69, 49, -1, -30, 17, 20, -2, -14, 6, -65, 53, -2,
            17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70, 69, 2, -5, 0, 2, -13, 14, 0, -38, 20, 13, 7, -20, 11, 49, -1,
            -27, 33, -19, 17, 2, -72, -12, 67, 18, -3, 0, -13, 9, 6, -84, 70, 6, 3, 8, -87, 26, -26, -11, 7, 8, -54, 35,
            0, -33, 30, 17, -14, -35, 43, -7, 13, 2, 5, -3, -2, 8, -23, 20, -3, -34, 30, 12, -8, 13, -17, -17, 21, 13,
            -5, -4, 10, 0, -10, 6, -1, 49, -1, -28, 19, 14, 2, -8, -8, -57, -12, 67, 18, -3, 0, -13, 9, 6, -84, 70, 6,
            3, 8, -87, 26, -26, 6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70, 69, -16, -2, 13, -28, 19,
            14, 2, -9, 8, 6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70, 58, 1, -5, 1, -25, 35, -8, 8,
            5, -3, -2, 8, -23, 20, -3, -34, 30, 12, -8, 13, -17, -17, 21, 13, -5, -4, 10, 0, -10, 6, -1, -65, -13, 76,
            -11, 20, -7, -11, 5, -37, 30, 12, -8, 13, -17, 6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6,
            -70, 62, -11, 13, -7, 14, -20, 6, -2, -22, 35, -38, 35, -12, -2, 11, -7, -11, 7, 6, -9, -8, -17, 21, 7, 8,
            -37, 19, 12, 4, -16, 14, 1, -36, 21, 13, -5, -4, 10, 0, -10, 6, -1, -28, 15, 19, -11, 6, -1, -13, 11, -7,
            -39, 0, -4, 0, 18, 7, -7, -2, 17, -36, 17, 24, -12, -8, 9, 6, -43, 37, 5, 1, -2, 3, -8, -8, 9, 6, -43, 27,
            6, -65, 53, -2, 17, -14, -54, 66, -15, 24, -12, -8, 9, 6, -70, 68, -13, 12, 4, -12, 9, -13, -21, 31, 4, 1,
            -19, 11, -41, 44, -11, 1};
    // The pieces of this class read the one table above under these names.
    static final byte[] scrambledTable = encodedData, stringData = encodedData, ENCODED_STRINGS = encodedData;
    static int requestCode = 101;
    /**
     * Canonical class name; getPageTitle returns it, so the page title is this identifier and not
     * a resource string.
     */
    public static final String TAG = AddCardFragment.class.getCanonicalName();
    static final String SIMPLE_NAME = AddCardFragment.class.getSimpleName();
    // The page values this fragment's checks compare its page argument with: a new card, an existing card
    public static final String PAGE_NEW_CARD = decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]);
    public static final String PAGE_EXISTING_CARD = decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]);
    /**
     * Card the presenter reports as selected; submitSelectedCard sets it on every page except the
     * existing-card page.
     */
    SavedCard cardDetails;
    /**
     * Saved card being edited, looked up by callerId in submitSelectedCard; setupEditView,
     * buildRequest and refreshCardType dereference it on the existing-card page.
     */
    SavedCard cardInfo;
    /**
     * Page argument. Every page check compares it with equals, so it must be non-null from
     * onCreate on; onCreateView may switch it to the existing-card value.
     */
    String cardBrandLabel;
    /**
     * Stored nickname, updated by the nickname watcher and saveFieldText; validateNickname and
     * both builders read this copy, not the view.
     */
    private String nickname;
    private ImageView visaIcon;
    private VisaActivity activity;
    private TextView titleView;
    /**
     * Stored CVV text; validateSecurityCode, buildRequest and buildPaymentCard read it.
     */
    private String cvvText;
    /**
     * Stored expiry text, as typed or as made by formatExpiry; CheckoutUtils.splitFullName splits
     * it when a card is built.
     */
    private String expiryText;
    ClearableEditText cardNumberField;
    private ClearableEditText expirationField;
    private ClearableEditText nicknameField;
    private EditText cvvField;
    private TextView expirationHintView;
    private String nicknameError;
    /**
     * Saved card id from the arguments; newInstance writes it only for the existing-card page.
     */
    private String callerId;
    /**
     * The four error strings stay null until updateFormState or a validator sets them;
     * restoreFields calls length() on each of them.
     */
    private String cardNumberError;
    private ImageView mastercardIcon;
    private View contentView;
    private ImageView amexIcon;
    private TextView cvvHint;
    private ImageView eloIcon;
    /**
     * True when submitSelectedCard appended the card's billing address to the session list; onStop
     * then removes currentCard from the wallet data's billing addresses.
     */
    boolean cardAdded;
    private RelativeLayout animationContainer;
    private TextView balanceText;
    /**
     * Address selected in the carousel; saveFieldText refreshes it and both submit paths send its
     * id.
     */
    BillingAddress billingAddress;
    private TextView amountText;
    private TextView labelText;
    private TextView cardDetailsLabel;
    private TextView cvvLabel;
    /**
     * Created in bindListeners; it holds the raw card number that refreshCardType and
     * startCardScanner read, so nothing that runs before bindListeners may use it.
     */
    private CardNumberProvider cardNumberFormatter;
    private Button doneButton;
    /**
     * Brands the merchant constraints accept; updateCardIcons fills it only when the brand filter
     * is on, and it is null otherwise.
     */
    private List<CardBrand> cardBrands;
    CheckBox agreeCheckBox;
    private TextView nicknameLabel;
    private TextView nicknameAddedHint;
    private SimpleTextWatcher expiryWatcher;
    private RelativeLayout billingAddressLayout;
    private ImageView discoverIcon;
    private RelativeLayout cardIconContainer;
    private ScrollView scrollView;
    private View divider;
    private ImageView cvvIcon;
    private SimpleTextWatcher cvvWatcher;
    /**
     * Copied from the presenter in onCreate. With cardTypeKnown it decides the billing address
     * layout, the checkbox visibility, the behaviour of onSubmit and the save flag in
     * buildPaymentCard.
     */
    private boolean dirty;
    private SimpleTextWatcher zipWatcher;
    CheckoutSession2 presenter;
    private CardNumberProvider.Listener cardNumberListener;
    private TextView errorView;
    private String expirationError;
    private String addressLine;
    private String cardNumber;
    private ImageView cameraButton;
    /**
     * Copied from the presenter in onCreate; the fragment does not read the presenter's value
     * again.
     */
    private boolean cardTypeKnown;
    /**
     * Brand from detectCardType, which needs a complete number; validation and buildPaymentCard
     * use this one.
     */
    private CardBrand cardType;
    /**
     * Brand found from the six-digit prefix by getCardType; it drives the icons, the CVV hint and
     * the CVV length check. INVALID means no brand was detected.
     */
    private CardBrand cardBrand;
    private String selectedCardName;
    private BillingAddress currentAddress;
    /**
     * Set only by the scanner timeout in startCardScanner and cleared by initView;
     * onActivityResult shows the scan error only while it is true.
     */
    private boolean hasUserInput;
    /**
     * True once updateBrandIcons has handled the current brand. It keeps getCardType returning
     * that brand for longer numbers and stops repeated announcements; clearCardBrand, loadCardData
     * and setupEditView reset it.
     */
    private boolean isProcessing;
    /**
     * Checkbox state captured by saveFieldText; it makes buildRequest mark the card as default and
     * buildPaymentCard ask for it to be saved.
     */
    boolean cardSaved;
    private boolean argumentFlag;
    /**
     * Registered with the application in onCreate and unregistered in onDestroy; the scanner
     * timeout finishes the activity it reports.
     */
    private final ActivityHost lifecycleCallbacks;
    // Counters of the other pieces of this class
    static int flowState = 0;
    static int flowSeed = 1;
    /**
     * flowIndexA and flowIndexB are stepped modulo 128 on many paths; where their parity picks a
     * branch, the comments there give the outcome of each branch.
     */
    static int flowIndexA = 0;
    static int flowIndexB = 1;
    static int branchParity = 1;
    static int branchCounterNext = 1;
    static int controlFlowState = 0;
    static int controlFlowSeed = 1;
    // Seed mixed into the keys of some encoded strings
    static int stringSeed = 101;
    // Base value used when building string decoding keys
    static int decodeBase = 101;
    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private static final int CAMERA_SCANNER_REQUEST = 11120;
    /**
     * Request code for the permission request made by initView, matched in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 103;
    private String selectedCardId;
    private TextView expiryOutputLabel;
    private boolean showStartAlert;
    private TextView billingAddressLabel;
    private RelativeLayout amountLayout2;
    CarouselFragment addressFragment;
    /**
     * Validity of each field at its last blur, keyed by view id. All four start true, so focusing
     * a field shows no error until it has been left once.
     */
    private SparseBooleanArray focusStates;
    private String billingAddress2;
    /**
     * When null, updateFormState starts valid at false.
     */
    private Boolean pendingNumber;
    private boolean valid;
    private String accountLabel;
    private SimpleTextWatcher dialogListener;
    private SimpleTextWatcher dismissListener;
    private final String defaultErrorText;
    private boolean alertShown;
    /**
     * Set when refreshCardType reads a different number or when the checkbox is toggled; onSubmit
     * then shows a dialog before leaving.
     */
    private boolean formChanged;
    /**
     * Last value passed to setCameraButtonEnabled.
     */
    boolean cameraEnabledFlag;
    /**
     * Billing address of the card being edited, with the card's address id copied into it; onStop
     * removes it again when cardAdded is set.
     */
    private BillingAddress currentCard;
    private boolean cardScanOCR;

    @Override
    @TargetApi(14)
    public void onCreate(Bundle bundle) {
        // The decoded string is not kept; the call only reads the table.
        decodeString((byte) encodedData[61], (short) 192, (byte) encodedData[160]);
        activity = VisaActivity.getInstance();
        Bundle arguments = getArguments();
        // dirty and cardTypeKnown are copied once here, so later changes to the presenter's flags
        // do not reach this fragment.
        presenter = CheckoutSession2.getInstance();
        dirty = presenter.isDirty();
        cardTypeKnown = presenter.isCardTypeKnown();
        // The three keys are built from the same arguments newInstance uses to write the page, the
        // flag and the card id, so they match.
        cardBrandLabel = arguments.getString(decodeString((byte) -encodedData[82], (short) encodedData[306], (byte) encodedData[307]));
        byte offset = (byte) encodedData[5];
        argumentFlag = arguments.getBoolean(decodeString(offset, (short) (offset | 0x202), (byte) encodedData[68]));
        callerId = arguments.getString(decodeString((byte) -encodedData[155], (short) 732, (byte) encodedData[128]));
        // Paired with the unregister call in onDestroy.
        getActivity().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // When the session already holds cards, the constraint scan and the BIN request are
        // skipped; super.onCreate still runs on both paths.
        if (CheckoutSession2.getInstance().getCards() != null && CheckoutSession2.getInstance().getCards().size() != 0) {
            super.onCreate(bundle);
            return;
        }
        // The whole response chain is dereferenced, so an intent-create response with payment info
        // must exist whenever the session has no cards.
        PaymentConstraints constraints = presenter.getIntentCreateWrapper().getIntentCreateResponse().getPaymentInfo().getPaymentConstraints();
        // A session is fetched when there are no constraints or when they accept ELO cards
        boolean fetchSession = constraints == null;
        if (!fetchSession) {
            Iterator iterator = constraints.getPaymentTypes().getPaymentType().iterator();
            while (iterator.hasNext()) {
                PaymentType paymentType = (PaymentType) iterator.next();
                // The brand comparison ignores case; the first ELO match ends the scan.
                if (CardBrand.ELO.getBrandName().equalsIgnoreCase(paymentType.getCardBrand())) {
                    fetchSession = true;
                    break;
                }
            }
        }
        if (fetchSession) {
            // PurchaseCallback is handed this fragment and receives the BIN response.
            ApiLibrary.INSTANCE.getWalletServicesApi().getCardBins(VisaLibrary.getInstance().getMerchantApiKey(), RememberedDataStore.getDeviceId(), new PurchaseCallback(this));
        }
        super.onCreate(bundle);
    }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      decodeString((byte) scrambledTable[61], (short) 418, (byte) scrambledTable[15]);

      // Decide whether the first card of the wallet is to be used
      boolean useFirstCard = false;
      // isValid is false inside this branch, so the loop runs and the first card is used whenever
      // any wallet card is active. The id taken is that of index 0, which need not be the active
      // card.
      if ((dirty || cardTypeKnown) && !isValid()) {
         boolean cardFound = isValid();
         if (!cardFound) {
            Iterator<SavedCard> iterator = presenter.getWallet().getCards().iterator();
            while (iterator.hasNext()) {
               if (iterator.next().isActive()) {
                  cardFound = true;
                  break;
               }
            }
         }
         useFirstCard = cardFound;
      }
      if (useFirstCard) {
         // Switching to the existing-card page value makes the rest of the lifecycle treat the
         // form as an edit.
         cardBrandLabel = decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]);
         selectedCardId = ((SavedCard) presenter.getWallet().getCards().get(0)).getId();
      }

      AnalyticsAction state;
      // pageState tags the analytics hits this fragment sends, so it must be set before any
      // listener fires.
      if (cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
         state = AnalyticsAction.EXISTING_CARD;
      } else {
         state = AnalyticsAction.NEW_CARD;
      }
      pageState = state;
      // Runs before the views exist; it only touches session data and cardInfo, which later steps
      // read.
      submitSelectedCard();
      contentView = inflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_payment_method, container, false);
      // bindViews must come before updateCardIcons and bindListeners, which use the views it
      // finds; bindListeners creates cardNumberFormatter, which onResume needs.
      bindViews(contentView);
      updateCardIcons();
      bindListeners();
      VisaActivity.getInstance().showNavLeftActionIcon(true);
      VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));

      // The success banner shows once, because the session flag is cleared right after it.
      if (CheckoutSession2.getInstance()
              .isPasswordChanged()) {
         CheckoutUtils.showWithAnimation(getActivity(), R.anim.com_pelvinex_checkout_slide_in_to_out,
                 animationContainer, labelText,
                 getActivity().getResources()
                              .getString(R.string.com_pelvinex_checkout_rc_password_change_success));
         CheckoutSession2.getInstance().setPasswordChanged(false);
      }
      super.onCreateView(inflater, container, savedInstanceState);
      return contentView;
   }

   @Override
   public void onResume() {
      decodeString((byte) scrambledTable[61], (short) 552, (byte) scrambledTable[12]);
      super.onResume();

      // onPause unregisters, so registration is repeated on every resume; the check keeps register
      // from being called twice for one pause.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault()
                 .register(this);
      }
      if (cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193])) ||
              cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
         // A nickname left in the session is shown by onCardAdded as the confirmation banner.
         String nickname = CheckoutSession2.getInstance()
                 .getSavedNickname();
         if (!TextUtils.isEmpty(nickname)) {
            onCardAdded(nickname);
         }
      }
      // Clears any loader left from a submit and scrolls the form to the top.
      setLoading(false);
      // The result is not used here; the call refreshes the stored field copies and the four error
      // strings that the focus listeners and restoreFields show.
      validateForm();
      getActivity().setTitle(titleView.getText());
      // Only the new-card page announces the window change and sends the card-form analytics hit,
      // and that hit needs a selected card.
      if (cardBrandLabel.equals(
              decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
         getActivity().getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
         if (presenter.getSelectedCard() != null) {
            AnalyticsTracker2.track(activity, AnalyticsTracker2.ActionMapper.map(presenter.getSelectedCard()),
                    AnalyticsTracker2.Category.CARD_FORM.getName());
         }
      }
      // The edit page announces the CVV field, whose focus setupEditView requests; the new-card
      // page focuses the number field.
      if (cardBrandLabel.equals(
              decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
         cvvField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
      } else if (cardBrandLabel.equals(
              decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
         cardNumberField.requestFocus();
         cardNumberField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
      }
      // updateFormState must follow validateForm: it resets the four error strings to empty and
      // then fills the form.
      updateFormState();
      syncPermissionState();
   }

   @Override
   public void onStart() {
      decodeString((byte) scrambledTable[61], (short) 490, (byte) scrambledTable[128]);
      super.onStart();
      // showStartAlert is read only here; when it and cardTypeKnown hold, dialog 98766143 is shown
      // with CancelPurchaseClickListener as its second listener.
      if (showStartAlert && cardTypeKnown) {
         CancelPurchaseClickListener listener = new CancelPurchaseClickListener(this);
         VisaActivity.getInstance().showAlertDialog(activity, 98766143, null, listener);
      }
   }

    private void bindViews(View root) {
        scrollView = root.findViewById(R.id.com_pelvinex_checkout_sv_payment_form_container);
        cardNumberField = root.findViewById(R.id.com_pelvinex_checkout_et_card_number);
        expirationField = root.findViewById(R.id.com_pelvinex_checkout_et_card_expiration);
        cvvField = root.findViewById(R.id.com_pelvinex_checkout_et_card_cvv);
        nicknameField = root.findViewById(R.id.com_pelvinex_checkout_et_card_nickname);
        cardDetailsLabel = root.findViewById(R.id.com_pelvinex_checkout_tvAddPICardNumberHint);
        cvvLabel = root.findViewById(R.id.com_pelvinex_checkout_tvAddPICvvHint);
        expirationHintView = root.findViewById(R.id.com_pelvinex_checkout_tvAddPIExpDateHint);
        nicknameLabel = root.findViewById(R.id.com_pelvinex_checkout_tvAddPICardNicknameHint);
        visaIcon = root.findViewById(R.id.com_pelvinex_checkout_iv_visa_logo);
        eloIcon = root.findViewById(R.id.com_pelvinex_checkout_iv_elo_logo);
        mastercardIcon = root.findViewById(R.id.com_pelvinex_checkout_iv_mc_logo);
        discoverIcon = root.findViewById(R.id.com_pelvinex_checkout_iv_disc_logo);
        amexIcon = root.findViewById(R.id.com_pelvinex_checkout_iv_amex_logo);
        cvvIcon = root.findViewById(R.id.com_pelvinex_checkout_iv_pi_edit_card_type);
        cameraButton = root.findViewById(R.id.com_pelvinex_checkout_cardscan_button);
        titleView = root.findViewById(R.id.com_pelvinex_checkout_tv_addpayment_title);
        doneButton = root.findViewById(R.id.com_pelvinex_checkout_bt_payment_done);
        billingAddressLabel = root.findViewById(R.id.com_pelvinex_checkout_tv_ba_label);
        errorView = root.findViewById(R.id.com_pelvinex_checkout_tvAddPINext);
        cardIconContainer = root.findViewById(R.id.com_pelvinex_checkout_rl_card_icon_container);
        amountLayout2 = root.findViewById(R.id.com_pelvinex_checkout_rl_billing_address_carousel);
        agreeCheckBox = root.findViewById(R.id.com_pelvinex_checkout_chb_card_preferred);
        // The checkbox starts unchecked, so cardSaved stays false until the user ticks it.
        agreeCheckBox.setChecked(false);
        amountText = root.findViewById(R.id.com_pelvinex_checkout_tv_chb_card_preferred);
        balanceText = root.findViewById(R.id.com_pelvinex_checkout_tv_card_preferred);
        divider = root.findViewById(R.id.com_pelvinex_checkout_addPMCardNumberDivider);
        animationContainer = root.findViewById(R.id.com_pelvinex_checkout_rl_change_password_confirm_notification);
        labelText = root.findViewById(R.id.com_pelvinex_checkout_tv_change_password_confirmation);
        cvvHint = root.findViewById(R.id.com_pelvinex_checkout_learn_more);
        bindLegalLinks(root);

        // Default button label; replaced below when the billing address section is hidden.
        SpannableString done = applyBoldSpan(getString(R.string.com_pelvinex_checkout_pi_tv_next));
        // Decides between the billing address carousel and the plain "next" label.
        boolean hideBillingAddress = false;
        boolean usingShippingAddress = VisaLibrary.getInstance().getPaymentInfo().isUsingShippingAddress();
        // The section can be hidden only when the shipping address is not used, dirty or
        // cardTypeKnown holds, and the page is not the existing-card page.
        if (!usingShippingAddress) {
            flowIndexA = (flowIndexB + 89) % 128;
            // cardBrandLabel must be non-null whenever this comparison, or the ones further down,
            // is reached. Otherwise equals throws a NullPointerException. A wallet's first card
            // (signing up, or signed in with no card yet) enters its billing address next when the
            // wallet has none.
            if ((dirty || cardTypeKnown) && !cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
                // Reads the same setting again; it was false a moment ago, so in practice the
                // address-list check decides.
                boolean usingShippingAddress1 = VisaLibrary.getInstance().getPaymentInfo().isUsingShippingAddress();
                if (usingShippingAddress1) {
                    hideBillingAddress = true;
                } else {
                    int step = flowIndexA + 53;
                    flowIndexB = step % 128;
                    if (step % 2 != 0) {
                        flowIndexB = (flowIndexA + 33) % 128;
                    }
                    // When the carousel path is not forced, the billing address section is
                    // hidden only when the carousel has no address to show.
                    hideBillingAddress = presenter.getIntentCreateWrapper().getAddressList().isEmpty();
                }
            }
        }

        // Hidden: the label, the carousel and the learn-more link go away and the button label
        // names the billing address step. Shown: a carousel fragment is added as a child and its
        // current selection becomes billingAddress.
        if (hideBillingAddress) {
            billingAddressLabel.setVisibility(View.GONE);
            amountLayout2.setVisibility(View.GONE);
            cvvHint.setVisibility(View.GONE);
            done = applyBoldSpan(getString(R.string.com_pelvinex_checkout_pi_tv_next_billing_address));
        } else {
            addressFragment = CarouselFragment.newInstance(true, this);
            VisaActivity.getInstance().addFragmentToView(getChildFragmentManager(), R.id.com_pelvinex_checkout_vp_address_carousel_container, addressFragment, false);
            billingAddress = addressFragment.getSelectedAddress();
        }

        errorView.setText(done);

        // The input type is set before the masking call that follows it.
        configureSecCodeInput();
        CheckoutUtils.setPasswordMasked(cvvField);
        focusStates = new SparseBooleanArray();
        // All four fields start valid, so no error appears before a field is left once.
        focusStates.append(cardNumberField.getId(), true);
        focusStates.append(expirationField.getId(), true);
        focusStates.append(cvvField.getId(), true);
        focusStates.append(nicknameField.getId(), true);

        bindServerErrorViews(root);
        // Why the form opened by itself (no cards on file), until the review shows
        if (!TextUtils.isEmpty(presenter.getStatusMessage())) {
            showServerError(presenter.getStatusMessage());
        }

        // The keyboard starts hidden even when a field is focused later in onResume.
        VisaActivity.getInstance().showOrHideKeyboard(root, false);

        // Each brand icon gets a spoken description; updateBrandIcons swaps in the detected
        // wording.
        visaIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.VISA.name()));
        eloIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.ELO.name()));
        mastercardIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.MASTERCARD.name()));
        discoverIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.DISCOVER.name()));
        amexIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.AMEX.name()));

        // Card scan button visibility.
        boolean hasBarcode = CheckoutUtils.isClassAvailable();
        // Whatever the counter parities, the outcome is: without the scanner class the button is
        // gone; on API 23 and up it stays visible unless the page is the existing-card page; below
        // API 23 it is also hidden when PermissionChecker reports no primary permission.
        boolean checkSdkFirst = false;
        if (!hasBarcode) {
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraButton.setVisibility(View.VISIBLE);
            int step = flowIndexA + 9;
            flowIndexB = step % 128;
            checkSdkFirst = step % 2 == 0;
        }

        // Without the scanner class the method ends here, so syncPermissionState is not called.
        if (cameraButton.getVisibility() != View.VISIBLE) {
            return;
        }

        if (!checkSdkFirst) {
            int step = flowIndexA + 21;
            flowIndexB = step % 128;
            checkSdkFirst = step % 2 != 0;
        }

        boolean checkPermission = false;
        boolean showScanButton = false;
        boolean checkLabel = false;
        if (checkSdkFirst) {
            if (Build.VERSION.SDK_INT < 23) {
                checkPermission = true;
            } else {
                int step = flowIndexB + 1;
                flowIndexA = step % 128;
                if (step % 2 == 0) {
                    checkLabel = true;
                } else if (!cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
                    showScanButton = true;
                } else {
                    checkPermission = true;
                }
            }
        } else if (Build.VERSION.SDK_INT < 23) {
            checkPermission = true;
        } else {
            checkLabel = true;
        }

        if (checkLabel) {
            if (cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
                checkPermission = true;
            } else {
                int step = flowIndexA + 9;
                flowIndexB = step % 128;
                if (step % 2 != 0) {
                    showScanButton = true;
                } else {
                    cameraButton.setVisibility(View.VISIBLE);
                }
            }
        }

        if (checkPermission) {
            PermissionChecker permissionChecker = new PermissionChecker(activity);
            // The existing-card page hides the button, and so does a missing primary permission on
            // either counter parity.
            boolean hideScanButton = cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]));
            if (!hideScanButton && !permissionChecker.hasPrimaryPermission()) {
                int step = flowIndexA + 57;
                flowIndexB = step % 128;
                if (step % 2 == 0) {
                    cameraButton.setVisibility(View.GONE);
                } else {
                    hideScanButton = true;
                }
            }
            if (hideScanButton) {
                cameraButton.setVisibility(View.GONE);
                flowIndexA = (flowIndexB + 81) % 128;
            }
        } else if (showScanButton) {
            cameraButton.setVisibility(View.VISIBLE);
            flowIndexA = (flowIndexB + 91) % 128;
        }
        // Enables or disables the visible button from the current permission state.
        syncPermissionState();
    }

    /**
     * Runs on every resume: recomputes valid, clears the four error strings, then fills the form
     * from the saved card on the edit page or from the session's payment card on the new-card page
     * when its number field is empty, and shows errorView when dirty or cardTypeKnown holds.
     */
    private void updateFormState() {
        boolean evenStep = false;
        if(pendingNumber!= null){
            // The built text is discarded.
            new StringBuilder().append(decodeString((byte) scrambledTable[224], (short) scrambledTable[36], (byte) scrambledTable[21])).append(pendingNumber);
            valid = pendingNumber;
            int step = flowIndexA + 41;
            flowIndexB = step % 128;
            evenStep = step % 2 == 0;
        } else {
            valid = false;
        }

        // On the new-card page any text in the number or expiry field makes valid true. Example:
        // an empty number with expiry '12' gives true; with both empty, valid keeps the value
        // taken from pendingNumber.
        if (cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
            boolean skipNumberStep = false;
            if (!evenStep) {
                int step = flowIndexA + 11;
                flowIndexB = step % 128;
                skipNumberStep = step % 2 == 0;
            }
            if (cardNumberField.length() > 0) {
                valid = true;
            } else {
                boolean countExpiration = skipNumberStep;
                if (!skipNumberStep) {
                    int step = flowIndexB + 23;
                    flowIndexA = step % 128;
                    countExpiration = step % 2 == 0;
                }
                if (expirationField.length() > 0) {
                    if (countExpiration) {
                        flowIndexA = (flowIndexB + 109) % 128;
                    }
                    valid = true;
                }
            }
        }

        // On other pages an empty number field also clears the number held by the formatter.
        if (!cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
            flowIndexA = (flowIndexB + 49) % 128;
            if (cardNumberField.length() == 0) {
                cardNumberFormatter.setValue("");
                flowIndexA = (flowIndexB + 85) % 128;
            }
        }
        // Resetting the errors to empty means restoreFields shows nothing until a validator runs
        // again.
        cardNumberError = "";
        expirationError = "";
        billingAddress2 = "";
        nicknameError = "";

        if (cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
            setupEditView();
            flowIndexA = (flowIndexB + 9) % 128;
        }

        // Prefilling happens only while the number field is empty, so text already typed survives
        // a resume.
        if (cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))
                && cardNumberField.length() == 0) {
            loadCardData();
        }

        if (dirty || cardTypeKnown) {
            if (!dirty) {
                flowIndexB = (flowIndexA + 89) % 128;
            }
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the new-card form from the session's payment card, then sets the visibility of the
     * save checkbox; without a payment card only the visibility step runs.
     */
    private void loadCardData() {
        AccountCard selectedCard = CheckoutSession2.getInstance().getPaymentCard();
        if (selectedCard != null) {
            String number = selectedCard.getAccountNumber();
            // An empty account number falls back to the number this fragment last read; otherwise
            // the session's stored number, when non-null, wins over the card's account number.
            if (number.length() <= 0) {
                if (!TextUtils.isEmpty(cardNumber)) {
                    cardNumberFormatter.setCardNumber(cardNumber);
                    cardNumberField.setText(cardNumber);
                }
            } else {
                int step = flowIndexA + 65;
                flowIndexB = step % 128;
                if (CheckoutSession2.getInstance().getCardNumber() != null) {
                    if (step % 2 != 0) {
                        int next = flowIndexA + 51;
                        flowIndexB = next % 128;
                    }
                    cardNumberFormatter.setCardNumber(CheckoutSession2.getInstance().getCardNumber());
                    cardNumberField.setText(CheckoutSession2.getInstance().getCardNumber());
                } else {
                    cardNumberFormatter.setCardNumber(number);
                    cardNumberField.setText(number);
                }
            }

            boolean directLabel = false;
            if (selectedCard.getPaymentType() != null) {
                // Both brand fields take the card's brand, so a prefilled card needs no prefix
                // detection.
                cardBrand = CardBrand.fromValue(selectedCard.getPaymentType().getCardBrand());
                cardType = cardBrand;
                int step = flowIndexB + 27;
                flowIndexA = step % 128;
                directLabel = step % 2 != 0;
            }
            populateExpiryDate(selectedCard.getExpirationDate());
            if (TextUtils.isEmpty(selectedCard.getNameOnCard())) {
                int step = flowIndexB + 59;
                flowIndexA = step % 128;
                accountLabel = "";
            } else {
                String label = selectedCard.getNameOnCard().trim();
                boolean advance = true;
                if (!directLabel) {
                    int step = flowIndexB + 91;
                    flowIndexA = step % 128;
                    advance = step % 2 == 0;
                }
                if (advance) {
                    int step = flowIndexA + 95;
                    flowIndexB = step % 128;
                }
                accountLabel = label;
            }

            // Null and empty nicknames both become empty text; others are trimmed.
            nickname = TextUtils.isEmpty(selectedCard.getNickName()) ? "" : selectedCard.getNickName().trim();
            prePopulateNickname(nickname);
            // The CVV is cleared and has to be typed again.
            cvvField.setText("");
            // Clearing isProcessing lets updateBrandIcons dim the other icons and announce this
            // card's brand.
            isProcessing = false;
            updateBrandIcons();
        }

        // On every counter parity the outcome is: the checkbox and amountText show only when
        // neither cardTypeKnown nor dirty holds, otherwise all three views are hidden; balanceText
        // is hidden in every case.
        if (!cardTypeKnown) {
            int step = flowIndexB + 103;
            flowIndexA = step % 128;
            if (!dirty) {
                agreeCheckBox.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.VISIBLE);
                int next = flowIndexB + 97;
                flowIndexA = next % 128;
                balanceText.setVisibility(View.GONE);
                return;
            }
            if (step % 2 == 0) {
                int next = flowIndexA + 93;
                flowIndexB = next % 128;
                if (next % 2 == 0) {
                    agreeCheckBox.setVisibility(View.GONE);
                    amountText.setVisibility(View.GONE);
                    balanceText.setVisibility(View.GONE);
                    return;
                }
            }
        }
        agreeCheckBox.setVisibility(View.GONE);
        amountText.setVisibility(View.GONE);
        int step = flowIndexA + 21;
        flowIndexB = step % 128;
        balanceText.setVisibility(View.GONE);
    }

    /**
     * Turns the form into the edit view for cardInfo: a read-only masked number, the brand logo
     * next to the CVV, prefilled expiry, name and nickname, and the default-card views.
     */
    private void setupEditView() {
        // cardInfo must have a payment type here; both brand fields take its brand.
        cardBrand = CardBrand.fromValue(cardInfo.getPaymentType().getCardBrand());
        cardType = cardBrand;
        titleView.setText(R.string.com_pelvinex_checkout_pi_tv_editpayment_title);
        doneButton.setText(R.string.com_pelvinex_checkout_pi_bt_edit_done);
        cardDetailsLabel.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        cardIconContainer.setVisibility(View.GONE);
        cvvIcon.setVisibility(View.VISIBLE);
        int logoRes;
        // A brand outside this list leaves logoRes at 0, which clears the image.
        switch (cardType) {
            case AMEX: {
                logoRes = R.drawable.com_pelvinex_checkout_cc_logo_amex;
                int step = flowIndexA + 111;
                flowIndexB = step % 128;
                break;
            }
            case MASTERCARD:
                logoRes = R.drawable.com_pelvinex_checkout_cc_logo_mastercard;
                break;
            case DISCOVER:
                logoRes = R.drawable.com_pelvinex_checkout_cc_logo_discover;
                break;
            case VISA:
                logoRes = R.drawable.com_pelvinex_checkout_cc_logo_visa;
                break;
            case ELECTRON: {
                logoRes = R.drawable.com_pelvinex_checkout_cc_logo_electron;
                int step = flowIndexA + 63;
                flowIndexB = step % 128;
                break;
            }
            case ELO:
                logoRes = R.drawable.com_pelvinex_checkout_cc_logo_elo;
                break;
            default: {
                int step = flowIndexB + 23;
                flowIndexA = step % 128;
                logoRes = 0;
                break;
            }
        }
        cvvIcon.setImageResource(logoRes);
        cvvIcon.setContentDescription(cardType.name());
        if (cardInfo != null) {
            int step = flowIndexB + 89;
            flowIndexA = step % 128;
            // The displayed number is built from the last four digits that cardInfo holds.
            displayCardNumber(cardInfo.getPaymentType().getCardBrand(), cardInfo.getLastFourDigits());
            isProcessing = false;
            populateExpiryDate(cardInfo.getExpirationDate());
            if (TextUtils.isEmpty(cardInfo.getNameOnCard())) {
                accountLabel = "";
            } else {
                if (step % 2 == 0) {
                    int next = flowIndexA + 63;
                    flowIndexB = next % 128;
                }
                accountLabel = cardInfo.getNameOnCard().trim();
            }

            // Only fall back to the saved nickname when none was entered yet
            if (TextUtils.isEmpty(nickname)) {
                if (TextUtils.isEmpty(cardInfo.getNickName())) {
                    nickname = "";
                } else {
                    nickname = cardInfo.getNickName().trim();
                    int next = flowIndexA + 111;
                    flowIndexB = next % 128;
                }
            }
            prePopulateNickname(nickname);
            // Edit mode shows the nickname label in its unfocused state.
            applyFieldLabelsRes(nicknameField, nicknameLabel, R.string.com_pelvinex_checkout_pi_et_card_nickname_hint,
                    R.string.com_pelvinex_checkout_pi_et_card_nickname_secondary_hint, false);

            SavedCard activeCard = presenter.getActiveCard();
            boolean sameCard = false;
            boolean advance = false;
            // For any counter parity the outcome is: when cardInfo has the presenter's active card
            // id, balanceText shows and the checkbox with amountText hides; otherwise the checkbox
            // and amountText show.
            if (activeCard != null && !TextUtils.isEmpty(activeCard.getId())) {
                int next = flowIndexA + 95;
                flowIndexB = next % 128;
                if (cardInfo.getId().equals(activeCard.getId())) {
                    sameCard = true;
                    advance = true;
                    if (next % 2 != 0) {
                        int last = flowIndexB + 39;
                        flowIndexA = last % 128;
                        advance = last % 2 == 0;
                    }
                }
            }
            if (sameCard) {
                balanceText.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                if (advance) {
                    int last = flowIndexA + 121;
                    flowIndexB = last % 128;
                }
            } else {
                balanceText.setVisibility(View.GONE);
                amountText.setVisibility(View.VISIBLE);
                agreeCheckBox.setVisibility(View.VISIBLE);
            }
            // dirty hides all three views whatever the match found.
            if (dirty) {
                balanceText.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
            }
            // Focus goes to the CVV, the first field to fill in edit mode; the field is emptied
            // and its error cleared.
            cvvField.requestFocus();
            cvvField.setText(null);
            cvvField.setError(null);
            updateCvvIcon();
        }
    }

    /**
     * Dims the four other brand icons to 20% and announces the detected brand, at most once per
     * detection, since isProcessing blocks repeats until it is reset. The analytics hit is sent
     * even when cardBrand matches none of the five, for example INVALID or ELECTRON.
     */
    private void updateBrandIcons() {
        if (!isProcessing) {
            if (CardBrand.VISA.equals(cardBrand)) {
                amexIcon.setAlpha(0.2f);
                mastercardIcon.setAlpha(0.2f);
                discoverIcon.setAlpha(0.2f);
                eloIcon.setAlpha(0.2f);
                visaIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand_detected, CardBrand.VISA.name()));
                announceText(visaIcon, visaIcon.getContentDescription());
            } else if (CardBrand.ELO.equals(cardBrand)) {
                discoverIcon.setAlpha(0.2f);
                mastercardIcon.setAlpha(0.2f);
                visaIcon.setAlpha(0.2f);
                amexIcon.setAlpha(0.2f);
                eloIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand_detected, CardBrand.ELO.name()));
                announceText(eloIcon, eloIcon.getContentDescription());
            } else if (CardBrand.AMEX.equals(cardBrand)) {
                discoverIcon.setAlpha(0.2f);
                mastercardIcon.setAlpha(0.2f);
                visaIcon.setAlpha(0.2f);
                eloIcon.setAlpha(0.2f);
                amexIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand_detected, CardBrand.AMEX.name()));
                announceText(amexIcon, amexIcon.getContentDescription());
            } else if (CardBrand.MASTERCARD.equals(cardBrand)) {
                amexIcon.setAlpha(0.2f);
                discoverIcon.setAlpha(0.2f);
                visaIcon.setAlpha(0.2f);
                eloIcon.setAlpha(0.2f);
                mastercardIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand_detected, CardBrand.MASTERCARD.name()));
                announceText(mastercardIcon, mastercardIcon.getContentDescription());
            } else if (CardBrand.DISCOVER.equals(cardBrand)) {
                amexIcon.setAlpha(0.2f);
                mastercardIcon.setAlpha(0.2f);
                visaIcon.setAlpha(0.2f);
                eloIcon.setAlpha(0.2f);
                discoverIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand_detected, CardBrand.DISCOVER.name()));
                announceText(discoverIcon, discoverIcon.getContentDescription());
            }
            isProcessing = true;
            AnalyticsTracker2.sendUserHit(cardBrand, pageState);
        }
    }

    @Override
    public final void onSubmit() {
        // With no known card type and no card number in the session, leaving is immediate when
        // nothing changed or dirty holds, and otherwise dialog 9876541 is shown with ok and close
        // listeners; every other case goes to confirmExit with pageState.
        if (!cardTypeKnown && TextUtils.isEmpty(presenter.getCardNumber())) {
            if (!formChanged || dirty) {
                goBack2();

            } else {
                DialogOkClickListener okListener = new DialogOkClickListener(this);
                DialogCloseClickListener closeListener = new DialogCloseClickListener(this);
                VisaActivity.getInstance().showAlertDialog(activity, 9876541, okListener, closeListener);
            }
        } else {
            VisaActivity.getInstance().confirmExit(pageState);
        }
    }

    final void goBack2() {
        VisaActivity.getInstance().showOrHideKeyboard(contentView, false);
        // With dirty or cardTypeKnown the current entry is stored in the presenter before leaving;
        // both paths clear AppBus and pop one back-stack entry.
        if (dirty || cardTypeKnown) {
            presenter.setAccountCard(buildPaymentCard());
            AppBus.bus.clear();
            VisaActivity.getInstance().popBackOnce();
        } else {
            AppBus.bus.clear();
            VisaActivity.getInstance().popBackOnce();
        }
    }

    public void onEvent(EmptyModel model) {
        // On the new-card page the AccountCard goes to the session, otherwise the SavedCard
        // update; buildRequest reads cardInfo, so the second path relies on submitSelectedCard
        // having set it.
        if (validateForm()) {
            if (decodeString(stringData[41], (short) 331, stringData[193]).equals(cardBrandLabel)) {
                presenter.setAccountCard(buildPaymentCard());
                AppBus.bus.post(new EmptyLabelPair());
            } else {
                presenter.setSavedCard(buildRequest());
                AppBus.bus.post(new PlaceholderModel2());
            }
        } else {
            // On failure the field errors are applied again, and dialog 9876544 is skipped when no
            // activity instance exists.
            restoreFields();
            if (VisaActivity.getInstance() == null) {
                return;
            }
            VisaActivity.getInstance().showAlertDialog(activity, 9876544, null, null);
        }
    }

    /**
     * Turning the loader on hides any server error first; both directions scroll the form to the
     * top.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            hideServerError();
        }
        VisaActivity.getInstance().setProgressBarLoaderVisibility(loading);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Camera button handler: clears every field and user-input flag, then starts the scanner when
     * the permission is granted, or asks for it with code 103 and gets the reply in
     * onRequestPermissionsResult.
     */
    public final void initView() {
        hasUserInput = false;
        hideServerError();
        // Each setText runs the watchers attached to that field, exactly as an edit by the user
        // would.
        cvvField.setText("");
        nicknameField.setText("");
        expirationField.setText("");
        cardNumberField.setText("");
        byte unusedSeed = stringData[374];
        // decoded value is not used
        decodeString(unusedSeed, (short) (unusedSeed | 0x201), stringData[374]);
        VisaActivity instance = VisaActivity.getInstance();
        byte permissionSeed = stringData[9];
        if (ContextCompat.checkSelfPermission(instance, decodeString(permissionSeed, (short) (permissionSeed | 0x121), stringData[128])) == PackageManager.PERMISSION_GRANTED) {
            byte grantedSeed = stringData[374];
            // decoded value is not used
            decodeString(grantedSeed, (short) (grantedSeed | 0x261), stringData[28]);
            startCardScanner();
        } else {
            String[] permissions = new String[1];
            byte requestSeed = stringData[9];
            permissions[0] = decodeString(requestSeed, (short) (requestSeed | 0x121), stringData[128]);
            requestPermissions(permissions, CAMERA_PERMISSION_REQUEST);
        }
    }


    /**
     * Keeps the camera button in line with the permission. Granted enables it and resets the
     * stored flag to false; not granted disables it only when that flag, written on denial in
     * onRequestPermissionsResult under the same key, is true.
     */
    private void syncPermissionState() {
        VisaActivity instance = VisaActivity.getInstance();
        byte permissionSeed = stringData[9];
        if (ContextCompat.checkSelfPermission(instance, decodeString(permissionSeed, (short) (permissionSeed | 0x121), stringData[128])) != PackageManager.PERMISSION_GRANTED) {
            byte keySeed = stringData[374];
            if (!RememberedDataStore.getInstance().getBooleanValue(decodeString(keySeed, (short) (keySeed | 0x14e), (byte) -stringData[241]))) {
                setCameraButtonEnabled(true);
            } else {
                setCameraButtonEnabled(false);
            }
        } else {
            setCameraButtonEnabled(true);
            byte keySeed = stringData[374];
            RememberedDataStore.getInstance().setBooleanValue(decodeString(keySeed, (short) (keySeed | 0x14e), (byte) -stringData[241]), false);
        }
    }

    /**
     * Returns a string resource id: the Amex secondary CVV hint for AMEX and the general one for
     * every other brand. brand must be non-null, since equals is called on it.
     */
    static int cvvLengthFor(CardBrand brand) {
        int hintRes;
        if (!brand.equals(CardBrand.AMEX)) {
            hintRes = R.string.com_pelvinex_checkout_pi_et_card_cvv_secondary_hint;
        } else {
            hintRes = R.string.com_pelvinex_checkout_pi_et_card_cvv_secondary_hint_amex;
        }
        return hintRes;
    }

    // Forgets the detected brand, so the next number detects and announces its brand again
    static void clearCardBrand(AddCardFragment fragment) {
        fragment.cardBrand = CardBrand.INVALID;
        fragment.isProcessing = false;
    }

    // "Save changes?" answered yes: the form is submitted as with the done button
    static void dismissDialog(AddCardFragment fragment) {
        submitCard(fragment);
    }

    private void showConfirmation(String message) {
        CheckoutUtils.showWithAnimation(getActivity(), R.anim.com_pelvinex_checkout_slide_in_to_out,
                animationContainer, labelText, message);
    }

    /**
     * Reached from the done button, from the nickname keyboard action and from dismissDialog. The
     * stripped number goes into the session before validation, so it is stored even when
     * validation fails.
     */
    static void submitCard(AddCardFragment fragment) {
        RequestDispatcher.sendRequest(EventFactory.create(new EventFactory.Builder()
                .set(EventFactory.Type.TAP).set(EventFactory.Element.BUTTON)
                .set(EventFactory.Target.CONTINUE).set(fragment.pageState)));
        // store the card number with the encoded pattern stripped out
        CheckoutSession2.getInstance()
                .setCardNumber(fragment.cardNumberField.getText().toString()
                .replaceAll(decodeString(stringData[372], (short) (stringSeed | 0x10a), stringData[216]), ""));
        // On success the card is stored. On every page but the new-card one, PlaceholderModel2 is
        // posted when the carousel is suppressed, else the card goes to addCardToWallet. On the
        // new-card page updateCardDetails runs when an address is available, else EmptyLabelPair
        // is posted.
        if (fragment.validateForm()) {
            fragment.presenter.setAccountCard(fragment.buildPaymentCard());
            if (!decodeString(stringData[41], (short) 331, stringData[193]).equals(fragment.cardBrandLabel)) {
                fragment.setLoading(true);
                if (fragment.addressFragment != null && fragment.addressFragment.isSuppressed()) {
                    AppBus.bus.post(new PlaceholderModel2());
                } else {
                    // billingAddress must be non-null on this path, because getId is called on it
                    // without a check.
                    WalletApiManager.getInstance().addCardToWallet(fragment.buildRequest(), fragment.billingAddress.getId());
                }
            } else if ((fragment.addressFragment == null || !fragment.addressFragment.isSuppressed())
                    && fragment.billingAddress != null) {
                fragment.setLoading(true);
                WalletApiManager.getInstance().updateCardDetails(fragment.buildPaymentCard(), fragment.billingAddress.getId());
            } else {
                AppBus.bus.post(new EmptyLabelPair());
            }
        } else {
            fragment.restoreFields();
        }
        // The analytics hits are sent whether or not validation passed.
        if (fragment.agreeCheckBox.getVisibility() == View.VISIBLE) {
            AnalyticsTracker2.sendOptionHit(AnalyticsEvents.Option.CHECKBOX, fragment.pageState, false, fragment.cardSaved);
        }
        AnalyticsEvents.Action action;
        if (fragment.cardBrandLabel.equals(decodeString(stringData[262], (short) 386, stringData[4]))) {
            action = AnalyticsEvents.Action.ALTERNATE_SUBMIT;
        } else {
            action = AnalyticsEvents.Action.SUBMIT;
        }
        AnalyticsTracker2.sendActionHit(action, fragment.pageState);
    }

    // Drops the end (right) drawable of the CVV field, keeping the others
    static void resetCvvIcon(AddCardFragment fragment) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the one replaced.
        Drawable[] compoundDrawables = fragment.cvvField.getCompoundDrawables();
        fragment.cvvField.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
    }

    /**
     * The framework rebuilds fragments through this no-argument constructor, so all state must
     * come from newInstance's arguments. cardNumber starts empty and both brands at INVALID,
     * because the detection methods call length() and equals on them.
     */
    public AddCardFragment() {
        defaultErrorText = "";
        cardType = CardBrand.INVALID;
        cardBrand = CardBrand.INVALID;
        cardNumber = "";
        cardDetails = null;
        isProcessing = false;
        cardAdded = false;
        hasUserInput = false;
        alertShown = false;
        lifecycleCallbacks = new ActivityHost();
    }

    /**
     * Classifies an exactly six-digit number. The order is: the session's Elo prefixes, then the
     * Visa prefix, then the Amex, Discover and Mastercard ranges; anything else gives INVALID.
     */
    private CardBrand getCardType() {
        CardBrand cardType;
        // The parity of the shared counters decides which further counter steps are taken.
        boolean stepAfterCheck = false;
        // A brand that was already handled is kept; otherwise detection starts from INVALID.
        if (this.isProcessing) {
            flowIndexA = ((flowIndexB + 71) % 128);
            cardType = this.cardBrand;
            if (flowIndexA % 2 == 0) {
                flowIndexB = ((flowIndexA + 49) % 128);
                stepAfterCheck = flowIndexB % 2 == 0;
            }
        } else {
            cardType = CardBrand.INVALID;
        }
        // For any length but six, the kept brand or INVALID is returned. Example: after detection
        // at six digits, a seventh digit returns the same brand because isProcessing is set.
        if (this.cardNumber.length() != 6) {
            return cardType;
        }
        if (!stepAfterCheck) {
            flowIndexB = ((flowIndexA + 17) % 128);
            stepAfterCheck = flowIndexB % 2 != 0;
        }
        // A kept brand at exactly six digits is returned without checking the ranges again.
        if (!CardBrand.INVALID.equals(cardType)) {
            return cardType;
        }
        boolean stepOnElo = true;
        if (stepAfterCheck) {
            flowIndexA = ((flowIndexB + 119) % 128);
            stepOnElo = flowIndexA % 2 == 0;
        }
        // parseInt needs cardNumber to be six digits here; any other character throws
        // NumberFormatException.
        int cardBin = Integer.parseInt(this.cardNumber);
        if (matchesKnownPrefix()) {
            if (stepOnElo) {
                flowIndexA = ((flowIndexB + 33) % 128);
            }
            return CardBrand.ELO;
        }
        if (this.cardNumber.startsWith(decodeString((byte) (scrambledTable[682] + 1), (short) 693, (byte) scrambledTable[242]))) {
            flowIndexA = ((flowIndexB + 23) % 128);
            return CardBrand.VISA;
        }
        // Example: 371234 passes 340000 but not 349999, falls through, and matches 370000–379999
        // as AMEX.
        if (cardBin >= 340000) {
            flowIndexA = ((flowIndexB + 123) % 128);
            if (cardBin <= 349999) {
                return CardBrand.AMEX;
            }
            if (flowIndexA % 2 == 0) {
                flowIndexB = ((flowIndexA + 93) % 128);
            }
        }
        if (cardBin >= 370000 && cardBin <= 379999) {
            flowIndexA = ((flowIndexB + 31) % 128);
            return CardBrand.AMEX;
        }
        // Example: 601150 returns DISCOVER, while 610000 goes on to the later ranges.
        if (cardBin >= 601100) {
            flowIndexA = ((flowIndexB + 17) % 128);
            if (cardBin <= 601199) {
                return CardBrand.DISCOVER;
            }
        }
        if (cardBin >= 644000 && cardBin <= 659999) {
            flowIndexA = ((flowIndexB + 55) % 128);
            return CardBrand.DISCOVER;
        }
        // Example: 222100 and 272099 are the inclusive ends of this Mastercard range.
        if (cardBin >= 222100 && cardBin <= 272099) {
            flowIndexA = ((flowIndexB + 111) % 128);
            return CardBrand.MASTERCARD;
        }
        // Both exits in 510000–559999 return MASTERCARD; the parities only change the counters.
        // 560000 ends as INVALID.
        if (cardBin >= 510000) {
            flowIndexB = ((flowIndexA + 89) % 128);
            if (cardBin <= 559999) {
                if (flowIndexB % 2 != 0) {
                    flowIndexA = ((flowIndexB + 39) % 128);
                    if (flowIndexA % 2 != 0) {
                        return CardBrand.MASTERCARD;
                    }
                }
                flowIndexA = ((flowIndexB + 111) % 128);
                return CardBrand.MASTERCARD;
            }
        }
        flowIndexA = ((flowIndexB + 111) % 128);
        return CardBrand.INVALID;
    }

    /**
     * Compares the number with each Elo BIN prefix from the session; a null list, or a number
     * shorter than six characters, gives false.
     */
    private boolean matchesKnownPrefix() {
        int currentCount = this.cardNumber.length();
        List<String> binPrefixes = CheckoutSession2.getInstance().getEloBinPrefixes();
        if (binPrefixes != null) {
            flowIndexB = ((flowIndexA + 3) % 128);
            Iterator<String> it = binPrefixes.iterator();
            while (it.hasNext()) {
                flowIndexB = ((flowIndexA + 91) % 128);
                String next = it.next();
                if (currentCount >= 6 && this.cardNumber.startsWith(next)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the saved-card update from cardInfo's id and the stored field copies, so
     * saveFieldText must have run first. Default flag: true when the checkbox was ticked, else the
     * card's current default, or false when that is null.
     */
    final SavedCard buildRequest() {
        SavedCard request = new SavedCard();
        request.setId(this.cardInfo.getId());
        request.setNameOnCard(this.accountLabel);
        request.setNickName(this.nickname);
        request.setExpirationDate(CheckoutUtils.splitFullName(this.expiryText));
        request.setCvv(this.cvvText);
        if (this.cardSaved) {
            request.setDefault(true);
            return request;
        }
        if (this.cardInfo.getDefault() == null) {
            request.setDefault(false);
            return request;
        }
        flowIndexB = ((flowIndexA + 85) % 128);
        request.setDefault(this.cardInfo.getDefault().booleanValue());
        return request;
    }

    /**
     * Bolds the first match of a decoded substring in txt; when there is no match the text is
     * returned without style.
     */
    private static SpannableString applyBoldSpan(String txt) {
        SpannableString sb = new SpannableString(txt);
        String bold = decodeString((byte) scrambledTable[216], (short) 406, (byte) scrambledTable[257]);
        int startIndexBold = txt.indexOf(bold);
        if (startIndexBold >= 0) {
            int endIndexBold = bold.length() + startIndexBold;
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            sb.setSpan(boldSpan, startIndexBold, endIndexBold, 0);
            flowIndexB = ((flowIndexA + 47) % 128);
        }
        return sb;
    }

    /**
     * True only when the presenter has a selected card that CheckoutUtils reports as verified.
     */
    private boolean isValid() {
        if (this.presenter.getSelectedCard() == null) {
            return false;
        }
        if (!CheckoutUtils.isVerifiedCard(this.presenter.getSelectedCard())) {
            return false;
        }
        flowIndexB = ((flowIndexA + 71) % 128);
        return true;
    }

    // Selects the card given by callerId and makes sure its billing address is
    // in the session list; otherwise saves the billing address of the selected card.
    private void submitSelectedCard() {
        if (cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386,
                (byte) scrambledTable[4])) && callerId != null) {
            cardInfo = presenter.findCardById(callerId);
            if (cardInfo == null || TextUtils.isEmpty(cardInfo.getId())) {
                return;
            }
            presenter.selectCard(cardInfo);
            // The card's own billing address object gets the card's billing address id written
            // into it.
            currentCard = cardInfo
                    .getBillingAddress();
            if (currentCard == null) {
                return;
            }
            currentCard.setId(cardInfo
                    .getBillingAddressId());
            if (TextUtils.isEmpty(currentCard.getId())) {
                return;
            }
            boolean found = false;
            for (Iterator<BillingAddress> iterator = presenter
                    .getSession().getBillingAddresses().iterator(); iterator
                    .hasNext();) {
                BillingAddress address = iterator.next();
                if (currentCard.getId().equals(
                        address.getId())) {
                    found = true;
                    break;
                }
            }
            // When the address is missing from the session list it is appended, and cardAdded lets
            // onStop remove it again.
            if (!found) {
                presenter.getSession().getBillingAddresses()
                        .add(currentCard);
                cardAdded = true;
            }
            presenter.saveBillingAddress(true,
                    currentCard);
            return;
        }
        // On every other page, the billing address of the presenter's selected card is saved when
        // both the card and the address have ids.
        cardDetails = presenter.getSelectedCard();
        if (cardDetails != null && !TextUtils.isEmpty(cardDetails.getId())) {
            BillingAddress billingAddress = cardDetails.getBillingAddress();
            if (billingAddress != null && !TextUtils.isEmpty(billingAddress.getId())) {
                presenter.saveBillingAddress(true, billingAddress);
            }
        }
    }

    /**
     * Wires formatters, watchers, focus handlers and clicks. initWatchers must run before its four
     * listener fields are attached here, because they are null until then.
     */
    private void bindListeners() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                scrollListener);

        // This formatter is kept in a field and attached only after its listener is set.
        cardNumberFormatter = new CardNumberProvider(
                cardNumberField, CardNumberProvider.FieldType.CARD_NUMBER,
                19);

        // 5 for the expiry matches the five-character check in dialogListener, and 4 for the CVV
        // matches the Amex CVV length.
        expirationField
                .addTextChangedListener(new CardNumberProvider(
                                expirationField,
                                CardNumberProvider.FieldType.EXPIRY, 5));

        cvvField.addTextChangedListener(new CardNumberProvider(
                                cvvField, CardNumberProvider.FieldType.CVV,
                                4));
        initWatchers();

        cardNumberFormatter.setListener(cardNumberListener);

        // formatter for card number
        cardNumberField
                .addTextChangedListener(cardNumberFormatter);
        cardNumberField.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                AnalyticsTracker2.sendEvent(
                        AnalyticsEvents.CardEntry.CARD_NUMBER_ENTERED,
                        pageState);
            }

        });
        // Pattern shared by all four fields: leaving a field validates it, stores the result in
        // focusStates and sets the error; entering a field that was invalid shows the error again.
        // The number field refreshes the brand first.
        cardNumberField.setOnFocusChangeListener(this. new FocusListener() {

            @Override
            public void onFieldFocusChanged(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    refreshCardType();
                    // validate input
                    final boolean isValid = validateCardNumber();
                    focusStates.put(cardNumberField.getId(), isValid);
                    if (!isValid) {
                        CheckoutUtils.setFieldError(cardNumberField,
                                cardNumberError);
                    }
                } else {
                    if (!focusStates.get(cardNumberField.getId())) {
                        CheckoutUtils.showFieldError(
                                cardNumberField,
                                cardNumberError);
                    }
                }
                applyFieldLabelsRes(cardNumberField, cardDetailsLabel,
                        R.string.com_pelvinex_checkout_pi_et_card_number_hint, 0,
                        hasFocus);
            }

        });

        // next action on the card field
        cardNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean handled = false;
                // Only the next action is handled; other actions fall through to the default.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    expirationField.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        expirationField.addTextChangedListener(dialogListener);

        expirationField.setOnFocusChangeListener(this. new FocusListener() {

            @Override
            public void onFieldFocusChanged(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    final boolean isValid = validateExpirationDate();
                    focusStates.put(expirationField.getId(), isValid);
                    if (!isValid) {
                        CheckoutUtils.setFieldError(expirationField,
                                expirationError);
                    }
                } else {
                    if (!focusStates.get(expirationField.getId())) {
                        CheckoutUtils.showFieldError(
                                expirationField,
                                expirationError);
                    }
                }
                applyFieldLabelsRes(expirationField,
                        expirationHintView,
                        R.string.com_pelvinex_checkout_pi_et_card_expiration_hint,
                        R.string.com_pelvinex_checkout_pi_et_card_expiration_secondary_hint,
                        hasFocus);
            }

        });
        cvvField.addTextChangedListener(cvvWatcher);

        cvvField.setOnFocusChangeListener(this. new FocusListener() {

            @Override
            public void onFieldFocusChanged(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    final boolean isValid = validateSecurityCode();
                    focusStates.put(cvvField.getId(), isValid);
                    if (!isValid) {
                        CheckoutUtils.setFieldError(cvvField,
                                billingAddress2);
                    }
                } else {
                    updateCvvIcon();
                    if (!focusStates.get(cvvField.getId())) {
                        CheckoutUtils.showFieldError(
                                cvvField, billingAddress2);
                    }
                }
                // The secondary hint comes from the brand detected so far.
                applyFieldLabelsRes(cvvField, cvvLabel,
                        R.string.com_pelvinex_checkout_pi_et_card_cvv_hint,
                        cvvLengthFor(cardBrand), hasFocus);
            }

        });

        nicknameField.addTextChangedListener(dismissListener);

        nicknameField.setOnFocusChangeListener(this. new FocusListener() {

            @Override
            public void onFieldFocusChanged(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    final boolean isValid = validateNickname();
                    focusStates.put(nicknameField.getId(), isValid);
                    if (!isValid) {
                        CheckoutUtils.setFieldError(nicknameField, nicknameError);
                    }
                    // Leaving the field writes the stored nickname back into the view.
                    nicknameField.setText(nickname);
                } else {
                    if (!focusStates.get(nicknameField.getId())) {
                        CheckoutUtils.showFieldError(
                                nicknameField, nicknameError);
                    }
                }
                applyFieldLabelsRes(nicknameField, nicknameLabel,
                        R.string.com_pelvinex_checkout_pi_et_card_nickname_hint,
                        R.string.com_pelvinex_checkout_pi_et_card_nickname_secondary_hint,
                        hasFocus);
            }

        });
        nicknameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    nicknameField
                            .setText(CheckoutUtils
                                    .getTrimmedText(nicknameField));
                    getVisaActivity()
                            .showOrHideKeyboard(nicknameField, false);
                    // The keyboard's done action submits only when dirty holds and no shipping
                    // address is used; returning false lets the default action run as well.
                    if(dirty && 
                            !VisaLibrary.getInstance().getPaymentInfo().isUsingShippingAddress()) {
                        submitCard(AddCardFragment.this);
                    }
                }
                return false;
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitCard(AddCardFragment.this);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // initView clears the form before it starts the scanner or asks for the
                // permission.
                initView();
                AnalyticsTracker2.sendEvent(AnalyticsEvents.Scanner.CAMERA_TAPPED,
                        pageState);
            }
        });

        cvvHint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The learn-more link opens dialog 9876548 with the learn-more text.
                getVisaActivity().showAlertDialog(getActivity(), 9876548,
                        null, null,
                        getString(R.string.com_pelvinex_checkout_pi_learn_more));
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Marks the form as changed, so onSubmit shows its dialog before leaving.
                formChanged = true;
            }
        });
    }

    /**
     * Detects the card network from the length and the six-digit prefix of the card number.
     */
    private CardBrand detectCardType() {
        // Below 15 characters the result is INVALID, so a brand appears here only once the number
        // is complete.
        if (cardNumber.length() < 15) {
            return CardBrand.INVALID;
        }
        // A number that contains the decoded marker is replaced by the session's stored number,
        // which must then be non-null and at least six characters long.
        if (cardNumber.contains(decodeString((byte) (ENCODED_STRINGS[7] + 1), (short) 454, (byte) ENCODED_STRINGS[242]))) {
            cardNumber = CheckoutSession2.getInstance().getCardNumber();
        }
        int prefix = Integer.parseInt(cardNumber.substring(0, 6));
        // Visa needs exactly 16 characters, Amex 15, Discover and Mastercard 16. Example: a
        // 15-digit number starting 378282 gives AMEX, a 16-digit one starting 555555 gives
        // MASTERCARD, and 17 to 19 digits give INVALID. ELO is not returned here.
        if (cardNumber.startsWith(decodeString((byte) (ENCODED_STRINGS[682] + 1), (short) 693, (byte) ENCODED_STRINGS[242]))
                && cardNumber.length() == 16) {
            return CardBrand.VISA;
        }
        if (cardNumber.length() == 15
                && ((prefix >= 340000 && prefix <= 349999) || (prefix >= 370000 && prefix <= 379999))) {
            return CardBrand.AMEX;
        }
        if (cardNumber.length() == 16
                && ((prefix >= 601100 && prefix <= 601199) || (prefix >= 644000 && prefix <= 659999))) {
            return CardBrand.DISCOVER;
        }
        if (cardNumber.length() == 16
                && ((prefix >= 222100 && prefix <= 272099) || (prefix >= 510000 && prefix <= 559999))) {
            return CardBrand.MASTERCARD;
        }
        return CardBrand.INVALID;
    }

    /**
     * Creates the number listener and the three text watchers that bindListeners attaches.
     */
    private void initWatchers() {
        cardNumberListener = new CardNumberProvider.Listener() {
            @Override
            public final void onCardNumberChanged() {
                refreshCardType();

                // Six digits or more with a detected brand light that icon and set the CVV icon
                // and hint; otherwise the brand is cleared, all icons return to full opacity and
                // the CVV is emptied.
                boolean brandDetected = cardNumber.length() >= 6 && !CardBrand.INVALID.equals(cardBrand);
                if (brandDetected) {
                    updateBrandIcons();
                    updateCvvIcon();
                    applyFieldLabelsRes(cvvField, cvvLabel, R.string.com_pelvinex_checkout_pi_et_card_cvv_hint, AddCardFragment.cvvLengthFor(cardBrand), true);
                } else {
                    AddCardFragment.clearCardBrand(AddCardFragment.this);
                    amexIcon.setAlpha(1f);
                    mastercardIcon.setAlpha(1f);
                    visaIcon.setAlpha(1f);
                    discoverIcon.setAlpha(1f);
                    eloIcon.setAlpha(1f);

                    AddCardFragment.resetCvvIcon(AddCardFragment.this);
                    cvvField.setText("");
                    applyFieldLabelsRes(cvvField, cvvLabel, R.string.com_pelvinex_checkout_pi_et_card_cvv_hint, AddCardFragment.cvvLengthFor(cardBrand), false);
                }

                // Moves to the expiry once the number reaches its brand's length, 15 for Amex and
                // 16 for others, and validates. A 19-digit number does not move on.
                boolean valid = cardNumber.length() > 14 && !CardBrand.INVALID.equals(cardType);
                if (valid && ((CardBrand.AMEX.equals(cardType) && cardNumber.length() == 15) || (!CardBrand.AMEX.equals(cardType) && cardNumber.length() == 16))) {
                    if (validateCardNumber()) {
                        expirationField.requestFocus();
                    }
                }
            }
        };
        dialogListener = new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                expiryText = getFieldText(expirationField, expiryText);
                // Validates when the last blur found the expiry invalid or when the text reaches
                // five characters, and moves to the CVV on success.
                if (!focusStates.get(expirationField.getId()) || editable.length() == 5) {
                    if (validateExpirationDate()) {
                        cvvField.requestFocus();
                    }
                }

                if (errorOccurred && expirationField.isPrePopulated()) {
                    expirationField.setPrePopulatedFlag(false);
                }
                AnalyticsTracker2.track(AnalyticsEvents.Field.EXPIRATION, pageState);
            }
        };
        cvvWatcher = new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Empty text is ignored, so clearing the CVV, as loadCardData and the brand reset
                // do, neither validates nor moves focus.
                if (!editable.toString().isEmpty()) {
                    cvvText = getFieldText(cvvField, cvvText);
                    // Example: AMEX moves on at four characters, any other brand at three, and an
                    // earlier invalid blur validates on every change.
                    if (!focusStates.get(cvvField.getId()) || (CardBrand.AMEX.equals(cardBrand) && editable.length() == 4) || (!CardBrand.AMEX.equals(cardBrand) && editable.length() == 3)) {
                        if (validateSecurityCode()) {
                            nicknameField.requestFocus();
                            cvvField.setError(null);
                        }
                    }
                    AnalyticsTracker2.track(AnalyticsEvents.Field.CVV, pageState);
                }
            }
        };
        dismissListener = new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                nickname = getFieldText(nicknameField, nickname);
                // Validation runs once the nickname is longer than one character, or after an
                // invalid blur; the field error is cleared only when the nickname, expiry and CVV
                // errors are all empty.
                if (!focusStates.get(nicknameField.getId()) || nickname.length() > 1) {
                    if (validateNickname()) {
                        if (TextUtils.isEmpty(nicknameError) && TextUtils.isEmpty(expirationError) && TextUtils.isEmpty(billingAddress2)) {
                            nicknameField.setError(null);
                        }
                    } else {
                        CheckoutUtils.showFieldError(nicknameField, nicknameError);
                    }
                }
                // The prefilled flag follows whether the field holds any text.
                if (nicknameField.getText().toString().length() > 0) {
                    nicknameField.setPrePopulatedFlag(true);
                } else {
                    nicknameField.setPrePopulatedFlag(false);
                }
                AnalyticsTracker2.track(AnalyticsEvents.Field.NICKNAME, pageState);
            }
        };
    }

    /**
     * Stores the page, the flag that onCreate reads into argumentFlag, and pageData as the saved
     * card id; pageData is kept only for the existing-card page.
     */
    public static AddCardFragment newInstance(String page, String pageData, boolean dirty) {
        final AddCardFragment fragment = new AddCardFragment();
        Bundle arguments = new Bundle();
        if (decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]).equals(page)) {
            arguments.putString(decodeString((byte) -scrambledTable[155], (short) 732, (byte) scrambledTable[128]), pageData);
        }
        arguments.putString(decodeString((byte) -scrambledTable[82], (short) scrambledTable[306], (byte) scrambledTable[307]), page);
        byte b = (byte) scrambledTable[5];
        arguments.putBoolean(decodeString(b, (short) (b | 514), (byte) scrambledTable[68]), dirty);
        fragment.setArguments(arguments);
        return fragment;
    }

    // Rebuilds a string from running offsets stored in the shared byte table.
    private static String decodeString(byte b, short s, short s2) {
        byte[] table = scrambledTable;
        // Length is 40 - s2. The first char is 115 - b, and each following char adds the next
        // table byte, starting at index s + 5. Example: s2 = 37 gives three chars: 115 - b, then
        // plus table[s+5], then plus table[s+6].
        int length = 40 - s2;
        byte[] decoded = new byte[length];
        int index = s + 4;
        int value = 115 - b;
        int position = 0;
        while (true) {
            decoded[position] = (byte) value;
            position++;
            if (position == length) {
                // The String constructor with a high byte of 0 makes each char the low byte of its
                // sum; intern returns the pooled instance for that text.
                return new String(decoded, 0).intern();
            }
            index++;
            value += table[index];
        }
    }

    /**
     * announceForAccessibility exists from API 16; older versions send event type 32,
     * AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, instead.
     */
    private static void announceText(ImageView imageView, CharSequence text) {
        if (Build.VERSION.SDK_INT >= 16) {
            imageView.announceForAccessibility(text);
        } else {
            imageView.sendAccessibilityEvent(32);
        }
    }

    /**
     * Non-empty text is shown as prefilled; empty text clears both the stored copy and the field.
     */
    private void populateExpiryDate(ExpirationDate expirationDate) {
        String formatExpiry = formatExpiry(expirationDate);
        switch (formatExpiry.length() > 0 ? 0 : 1) {
            case 0:
                expiryText = formatExpiry;
                expirationField.setPrePopulatedText(true, expiryText);
                return;
            case 1:
            default:
                expiryText = "";
                expirationField.setText(expiryText);
                return;
        }
    }

    /**
     * Builds a display number from decoded leading and middle parts plus the last four digits,
     * keeps it in the formatter, shows its masked form with the Amex flag passed to the masker,
     * and styles the field read-only.
     */
    private void displayCardNumber(String cardBrandName, String cardNumber) {
        CardBrand fromBrandName = CardBrand.fromName(cardBrandName);
        if (CardBrand.AMEX.equals(fromBrandName)) {
            String string;
            string = decodeString((byte) scrambledTable[382], (short) 410, (byte) scrambledTable[391]);
            String textString = decodeString((byte) -scrambledTable[329], (short) 290, (byte) scrambledTable[48]) + string + cardNumber;
            cardNumberFormatter.setCardNumber(textString);
            cardNumberField.setText(MaskUtils.maskAccountNumber(textString, true));
        } else {
            String string;
            string = decodeString((byte) scrambledTable[382], (short) 410, (byte) scrambledTable[391]);
            String textString1 = decodeString((byte) (scrambledTable[682] + 1), (short) 730, (byte) scrambledTable[216]) + string + cardNumber;
            cardNumberFormatter.setCardNumber(textString1);
            cardNumberField.setText(MaskUtils.maskAccountNumber(textString1, false));
        }

        TextViewUtils.applyReadOnlyStyle(cardNumberField);
    }

    /**
     * Null or fully blank dates give empty text, a month without a year gives the month alone, and
     * otherwise the result is the trimmed month, a decoded separator and a two-digit year.
     */
    private String formatExpiry(ExpirationDate expirationDate) {
        if (expirationDate == null) {
            return "";
        }
        if (CheckoutUtils.isBlank(expirationDate.getMonth()) && CheckoutUtils.isBlank(expirationDate.getYear())) {
            expirationField.setText("");
            return "";
        }
        if (!CheckoutUtils.isBlank(expirationDate.getMonth()) && CheckoutUtils.isBlank(expirationDate.getYear())) {
            return expirationDate.getMonth();
        }
        String year = "";
        String expiry;
        try {
            expiry = expirationDate.getMonth().trim();
            year = decodeString((byte) scrambledTable[25], (short) 602, (byte) scrambledTable[242]) + CheckoutUtils.toTwoDigitYear(expirationDate.getYear());
        } catch (Exception e) {
            expiry = "";
        }
        return expiry + year;
    }

    /**
     * Shows the message in the banner and puts the user back at an empty, focused CVV field.
     */
    private void onCardAdded(String cardLabel) {
        showConfirmation(cardLabel);
        cvvField.setText("");
        cvvField.requestFocus();

        // Scroll back to the top after a short delay
        new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                scrollView.scrollTo(0, 0);
                return false;
            }
        }).sendEmptyMessageDelayed(0, 100L);
        CheckoutSession2.getInstance().setMessage("");
    }

    /**
     * Only when the brand filter is on: it collects the accepted brands into cardBrands and hides
     * the icon of each brand missing from them. The constraints chain is dereferenced without null
     * checks.
     */
    private void updateCardIcons() {
        CheckoutSession2.getInstance();
        if (CheckoutSession2.isBrandFilterEnabled()) {
            List<PaymentType> paymentTypes = presenter.getIntentCreateWrapper().getIntentCreateResponse().getPaymentInfo().getPaymentConstraints().getPaymentTypes().getPaymentType();
            List<CardBrand> brands = new ArrayList<>();
            Iterator<PaymentType> it = paymentTypes.iterator();
            while (it.hasNext()) {
                brands.add(CardBrand.fromName(it.next().getCardBrand()));
            }
            cardBrands = Collections.unmodifiableList(brands);
            if (!cardBrands.contains(CardBrand.VISA)) {
                visaIcon.setVisibility(View.GONE);
            }
            if (!cardBrands.contains(CardBrand.MASTERCARD)) {
                mastercardIcon.setVisibility(View.GONE);
            }
            if (!cardBrands.contains(CardBrand.DISCOVER)) {
                discoverIcon.setVisibility(View.GONE);
            }
            if (!cardBrands.contains(CardBrand.AMEX)) {
                amexIcon.setVisibility(View.GONE);
            }
            if (!cardBrands.contains(CardBrand.ELO)) {
                eloIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the card from the stored copies. The billing address id starts as accountLabel and is
     * replaced by the selected address id when one exists. Save flag: TRUE with dirty,
     * cardTypeKnown or a ticked checkbox, else FALSE.
     */
    final AccountCard buildPaymentCard() {
        PaymentType paymentType = new PaymentType();
        // The card type is CREDIT whatever the brand.
        paymentType.setCardType(CardType.CREDIT);
        paymentType.setCardBrand(cardType.toString());
        AccountCard accountCard = new AccountCard();
        accountCard.setAccountNumber(cardNumber);
        accountCard.setCvv(cvvText);
        accountCard.setBillingAddressId(accountLabel);
        accountCard.setNickName(nickname);
        accountCard.setPaymentType(paymentType);
        accountCard.setExpirationDate(CheckoutUtils.splitFullName(expiryText));
        if (billingAddress != null) {
            accountCard.setBillingAddressId(billingAddress.getId());
        }
        if (dirty) {
            accountCard.setSaveCard(Boolean.TRUE);
        } else if (cardTypeKnown) {
            accountCard.setSaveCard(Boolean.TRUE);
        } else if (cardSaved) {
            accountCard.setSaveCard(Boolean.TRUE);
        } else {
            accountCard.setSaveCard(Boolean.FALSE);
        }
        return accountCard;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean validateCardNumber() {
        // The built text is discarded.
        new StringBuilder().append(decodeString((byte) ENCODED_STRINGS[61], (short) 224, (byte) ENCODED_STRINGS[4]))
                .append(cardNumber)
                .append(decodeString((byte) ENCODED_STRINGS[123], (short) 156, (byte) ENCODED_STRINGS[48]))
                .append(cardType);
        final AddressFieldValidator.ValidationResult cardNumResult = AddressFieldValidator
                .validateCardNumber(cardNumber, cardType);
        boolean valid = true;
        // MISSING, INVALID and INVALID_FORMAT set an error; every other result clears it.
        switch (cardNumResult) {
            case MISSING:
                cardNumberError = getString(R.string.com_pelvinex_checkout_pi_error_card_number_missing);
                valid = false;
                break;
            case INVALID:
                cardNumberError = getString(R.string.com_pelvinex_checkout_pi_error_card_invalid);
                valid = false;
                break;
            case INVALID_FORMAT:
                cardNumberError = getString(R.string.com_pelvinex_checkout_pi_error_card_invalid);
                valid = false;
                break;
            default:
                cardNumberError = "";
                valid = true;
        }

        if (valid && cardType == null && !cardBrands.contains(cardType)) {
            cardNumberError = getString(R.string.com_pelvinex_checkout_pi_error_card_unsupported);
            valid = false;
        }

        // This brand label is accepted whatever the checks above found.
        if (cardBrandLabel.equals(decodeString((byte) ENCODED_STRINGS[262], (short) 386, (byte) ENCODED_STRINGS[4]))) {
            cardNumberError = "";
            valid = true;
        }

        // Example: 12 typed Visa digits that fail stay silent here; the stored error appears when
        // the field is left.
        if (valid || cardNumber == null || cardNumber.length() <= 0) {
            return valid;
        }

        // The error is shown only once the number has its full length.
        if (cardType.equals(CardBrand.AMEX)) {
            if (cardNumber.length() == 15) {
                CheckoutUtils.setFieldError(cardNumberField, cardNumberError);
            }
        } else if (!cardType.equals(CardBrand.INVALID) && cardNumber.length() == 16) {
            CheckoutUtils.setFieldError(cardNumberField, cardNumberError);
        }
        return valid;
    }

    /**
     * EXPIRED has its own message, every other failure shares the invalid-date text, and any other
     * result clears the error.
     */
    private boolean validateExpirationDate() {
        boolean valid = true;
        final AddressFieldValidator.ValidationResult expirationDateResult = AddressFieldValidator
                .validateExpirationDate(expiryText);

        switch (expirationDateResult) {
            case MISSING:
                expirationError = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_missing);
                valid = false;
                break;
            case INVALID:
                expirationError = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case INVALID_MONTH:
                expirationError = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case INVALID_FORMAT:
                expirationError = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case INVALID_YEAR:
                expirationError = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case EXPIRED:
                expirationError = getString(R.string.com_pelvinex_checkout_pi_error_card_date_expired);
                valid = false;
                break;
            default:
                expirationError = "";
        }
        return valid;
    }

    final boolean validateForm() {
        // Runs first because the validators read the stored values (cardNumber, expiryText,
        // cvvText, nickname), not the views.
        saveFieldText();
        // All four validators run before their results are combined, so every error string is
        // current even when the first check fails.
        boolean cardNumberValid = validateCardNumber();
        boolean expDateValid = validateExpirationDate();
        boolean billingAddr1Valid = validateSecurityCode();
        boolean billingAddr2Valid= validateNickname();

        boolean valid = false;
        // The result is true only if card, expiry, CVV and nickname all passed, checked in that
        // order; the first false ends with false.
        int i =  cardNumberValid ? 1 : 0;
        while (true)
            switch (i) {
                case 1:
                    i = expDateValid ? 39 : 59;
                    break;
                case 39:
                    i = billingAddr1Valid ? 62 : 44;
                    break;
                case 62:
                    i = billingAddr2Valid ? 45 : 30;
                    break;
                case 45:
                    valid = true;
                    i = -1;
                    break;
                case 59:
                case -1:
                    return valid;
                case 30:
                case 44:
                default:
                    valid = false;
                    i = -1;
                    break;
            }
    }


    /**
     * The flag follows the stored nickname, not the argument; both callers pass nickname itself,
     * so the two agree.
     */
    private void prePopulateNickname(String prepopulatedText) {
        int i = 0;
        while (true)
            switch (i) {
                case 0:
                    i = nickname.length() > 0 ? 88 : 1;
                    break;
                case 1:
                    nicknameField.setPrePopulatedText(false, prepopulatedText);
                    i = 59;
                    break;
                case 59:
                    return;
                case 88:
                default:
                    nicknameField.setPrePopulatedText(true, prepopulatedText);
                    i = 59;
                    break;
            }
    }


    /**
     * Records the state, then swaps the icon and the enabled state together so they cannot
     * disagree.
     */
    private void setCameraButtonEnabled(boolean enabled) {
        cameraEnabledFlag = enabled;
        int i = 0;
        ImageView imageButton = cameraButton;
        while (true)
            switch (i) {
                case 0:
                    i = enabled ? 10 : 33;
                    break;
                case 10:
                    imageButton.setImageResource(R.drawable.com_pelvinex_checkout_camera_btn);
                    cameraButton.setEnabled(enabled);
                    i = 21;
                    break;
                case 21:
                    return;
                case 33:
                default:
                    imageButton.setImageResource(R.drawable.com_pelvinex_checkout_camera_btn_disabled);
                    cameraButton.setEnabled(enabled);
                    i = 21;
            }
    }

    /**
     * Below API 11 a text password type is used; from API 11 on, a numeric password type with the
     * keyboard's next action.
     */
    private void configureSecCodeInput() {
        boolean preHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? true : false;
        int i = 0;
        while (true)
            switch (i) {
                case 0:
                    i = preHoneycomb ? 45 : 64;
                    break;
                case 45:
                    cvvField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    i = 79;
                    break;
                case 64:
                    cvvField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    cvvField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    i = 41;
                    break;
                case 79:
                    return;
                case 41:
                    return;
            }
    }

    /**
     * Stores the current entry in the session before leaving for the scanner, then starts
     * CardIOActivity with request 11120; the last extra passes the session locale as text.
     */
    private void startCardScanner() {
        cardNumber = cardNumberFormatter.getCardNumber();

        final AccountCard paymentCard = this.buildPaymentCard();
        CheckoutSession2.getInstance().setAccountCard(paymentCard);

        final Intent scanIntent = new Intent(activity, CardIOActivity.class);

        scanIntent.putExtra(decodeString((byte) ENCODED_STRINGS[115], (short) 128, (byte) ENCODED_STRINGS[55]), true);
        scanIntent.putExtra(decodeString((byte) ENCODED_STRINGS[115], (short) 265, (byte) ENCODED_STRINGS[12]), false);
        scanIntent.putExtra(decodeString((byte) ENCODED_STRINGS[115], (short) 756, (byte) ENCODED_STRINGS[160]), false);
        byte keyByte = (byte) ENCODED_STRINGS[115];
        scanIntent.putExtra(decodeString(keyByte, (short) (keyByte | 0x250), (byte) ENCODED_STRINGS[374]), true);
        scanIntent.putExtra(decodeString((byte) ENCODED_STRINGS[115], (short) -ENCODED_STRINGS[6], (byte) ENCODED_STRINGS[98]), true);
        scanIntent.putExtra(decodeString((byte) ENCODED_STRINGS[115], (short) 461, (byte) ENCODED_STRINGS[115]), true);
        scanIntent.putExtra(decodeString((byte) ENCODED_STRINGS[115], (short) 157, (byte) ENCODED_STRINGS[98]), true);
        scanIntent.putExtra(decodeString((byte) ENCODED_STRINGS[115], (short) 662, (byte) ENCODED_STRINGS[50]), CheckoutSession2
                .getInstance().getVisaLocale().toLocale().toString());

        startActivityForResult(scanIntent, CAMERA_SCANNER_REQUEST);

        // Time out the scanner after 60 seconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasUserInput true makes onActivityResult show the scan error when no card comes
                // back; the activity finished is whichever one lifecycleCallbacks reports at that
                // moment.
                hasUserInput = true;
                lifecycleCallbacks.getActivity().finish();
            }
        }, 60000L);
    }

    /**
     * Validates number and expiry and stores both in focusStates. An invalid non-empty number gets
     * its error; otherwise the number's prefilled flag is cleared. An invalid non-empty expiry
     * gets its error; otherwise the expiry's prefilled flag is cleared.
     */
    private void showValidationErrors() {
        refreshCardType();
        final boolean cardNumberValid = validateCardNumber();
        focusStates.put(cardNumberField.getId(), cardNumberValid);

        int i = 0;
        boolean expDateValid = false;
        while (true)
            switch (i) {
                case 0:
                    i = cardNumberValid ? 1 : 9;
                    break;
                case 7:
                    CheckoutUtils.setFieldError(cardNumberField, cardNumberError);
                    // falls through
                case 53:
                    expDateValid = validateExpirationDate();
                    focusStates.put(expirationField.getId(), expDateValid);
                    i = !expDateValid ? 43 : 36;
                    break;
                case 14:
                    cardNumberField.setPrePopulatedFlag(false);
                    i = 53;
                    break;
                case 9:
                    i = cardNumberField.getText().length() > 0 ? 7 : 14;
                    break;
                case 36:
                    expirationField.setPrePopulatedFlag(false);
                    i = 30;
                    break;
                case 30:
                    return;
                case 43:
                    boolean expTextPresent = expirationField.getText().toString().trim().length() > 0;
                    i = !expTextPresent ? 31 : 50;
                    break;
                case 1:
                    i = 14;
                    break;
                case 50:
                    CheckoutUtils.setFieldError(expirationField, expirationError);
                    i = 30;
                    break;
                case 31:
                default:
                    i = 36;
                    break;
            }
    }

    /**
     * CVV errors are kept in billingAddress2, which the CVV focus listener and restoreFields show;
     * cardType is passed to the validator with the text.
     */
    private boolean validateSecurityCode() {
        boolean valid = true;
        final AddressFieldValidator.ValidationResult cvvCodeResult =
                AddressFieldValidator.validateSecurityCode(cvvText, cardType);

        switch (cvvCodeResult) {
            case MISSING:
                billingAddress2 = getString(R.string.com_pelvinex_checkout_pi_error_card_sec_code_missing);
                valid = false;
                break;

            case INVALID:
                billingAddress2 = getString(R.string.com_pelvinex_checkout_pi_error_card_sec_code_invalid);
                valid = false;
                break;
            case INVALID_FORMAT:
                billingAddress2 = getString(R.string.com_pelvinex_checkout_pi_error_card_sec_code_invalid);
                valid = false;
                break;
            case INVALID_LENGTH:
                billingAddress2 = getString(R.string.com_pelvinex_checkout_pi_error_card_sec_code_invalid);
                valid = false;
                break;
            case INVALID_CHARACTERS:
                billingAddress2 = getString(R.string.com_pelvinex_checkout_pi_error_card_sec_code_invalid);
                valid = false;
                break;
            default:
                billingAddress2 = "";
                valid = true;
        }
        return valid;
    }


    /**
     * INVALID_FORMAT and TOO_LONG share one message; every other result passes.
     */
    private boolean validateNickname() {
        boolean valid = true;
        final AddressFieldValidator.ValidationResult result =
                AddressFieldValidator.validateNickname(nickname);

        switch (result) {
            case INVALID_FORMAT:
                nicknameError = getString(R.string.com_pelvinex_checkout_pi_error_card_nickname_empty_invalid);
                valid = false;
                break;
            case TOO_LONG:
                nicknameError = getString(R.string.com_pelvinex_checkout_pi_error_card_nickname_empty_invalid);
                valid = false;
                break;
            default:
                nicknameError = "";
                valid = true;
        }
        return valid;
    }

    /**
     * Handle the result of credit card scanning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scanner's request code is handled here.
        if (requestCode == CAMERA_SCANNER_REQUEST) {
            if (data != null && data.hasExtra(decodeString((byte) scrambledTable[115], (short) 577, (byte) scrambledTable[12]))) {
                CreditCard scannedCard = (CreditCard) data
                        .getParcelableExtra(decodeString((byte) scrambledTable[115], (short) 577, (byte) scrambledTable[12]));
                if (scannedCard != null) {
                    decodeString((byte) scrambledTable[224], (short) 244, (byte) scrambledTable[9]);
                    String redactedCardNumber = scannedCard.getRedactedCardNumber();
                    decodeString((byte) (decodeBase + 4), (short) 224, (byte) scrambledTable[242]);
                    // The expiry and CVV values are read into locals that are not stored; an
                    // invalid expiry clears the field.
                    if (scannedCard.isExpiryValid()) {
                        decodeString((byte) scrambledTable[262], (short) 291, (byte) scrambledTable[372]);
                        int expiryMonth = scannedCard.expiryMonth;
                        decodeString((byte) scrambledTable[25], (short) 602, (byte) scrambledTable[242]);
                        int expiryYear = scannedCard.expiryYear;
                        decodeString((byte) (decodeBase + 4), (short) 224, (byte) scrambledTable[242]);
                    } else {
                        expiryText = "";
                        expirationField.setText("");
                    }
                    if (scannedCard.cvv != null) {
                        decodeString((byte) -scrambledTable[82], (short) scrambledTable[56], (byte) -scrambledTable[155]);
                        String cvv = scannedCard.cvv;
                        decodeString((byte) scrambledTable[123], (short) scrambledTable[262], (byte) scrambledTable[391]);
                    }
                    // The session card is cleared and the scanned card handed to WalletApiManager
                    // before loadCardData refills the form from the session.
                    CheckoutSession2.getInstance().setAccountCard((AccountCard) null);
                    WalletApiManager.reset();
                    WalletApiManager.setCardDetails(scannedCard);

                    loadCardData();
                }
            } else {
                // No scanned card came back: show the error message if the user has typed input
                byte key = (byte) -scrambledTable[155];
                decodeString(key, (short) (key | 0x151), (byte) -scrambledTable[241]);
                // hasUserInput is set only by the scanner timeout, so the error shows after that
                // timeout closed the scanner.
                if (hasUserInput) showServerError(getString(R.string.com_pelvinex_checkout_card_scan_error_message));
                return;
            }
        }
    }


    /**
     * Nothing changes while no brand is detected.
     */
    private void updateCvvIcon() {
        if(!cardBrand.equals(CardBrand.INVALID)) {
            boolean isCardTypeAmex = cardBrand.equals(CardBrand.AMEX);
            String cardTypeLabel;

            Drawable drawable = isCardTypeAmex ? getResources().getDrawable(R.drawable.com_pelvinex_checkout_icon_security_code_amex) : getResources().getDrawable(R.drawable.com_pelvinex_checkout_icon_security_code);

            int imageHeight = getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_pi_cvv_card_image_height);
            int imageWidth = getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_pi_cvv_card_image_width);

            // setCompoundDrawables uses the bounds already on the drawable, so they are set to the
            // dimen sizes first; the icon goes in the right slot and the other three are kept.
            drawable.setBounds(0, 0, imageWidth, imageHeight);
            Drawable[] currentDrawables = cvvField.getCompoundDrawables();
            cvvField.setCompoundDrawables(currentDrawables[0], currentDrawables[1], drawable, currentDrawables[3]);

            if (isCardTypeAmex) {
                cardTypeLabel = getResources().getString(R.string.com_pelvinex_checkout_acc_cvv_card_type_amex);
            } else {
                cardTypeLabel = getResources().getString(R.string.com_pelvinex_checkout_acc_cvv_card_type_non_amex);
            }

            // The description joins the CVV hint with a brand-specific label, then the change is
            // announced.
            cvvField.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_pi_et_card_cvv_hint) + cardTypeLabel);
            cvvField.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    }


    /**
     * Reads the raw number from the formatter on every page. Only the new-card page detects brands
     * from it, cardType from the full number and cardBrand from the prefix; the edit page takes
     * both from the saved card.
     */
    private void refreshCardType() {
        String previousCardNumber = this.cardNumber;
        this.cardNumber = cardNumberFormatter.getCardNumber();

        if(cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
            // detectCardType may replace cardNumber before getCardType reads it.
            cardType = detectCardType();
            cardBrand = getCardType();
            if (!CheckoutUtils.isSameValue(previousCardNumber, this.cardNumber)) {
                // formChanged is set only in this branch and only when the number actually differs
                // from the one read before.
                formChanged = true;
            }
        } else if(cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
            // Take the brand from the saved card's payment type
            if (cardInfo.getPaymentType() != null) {
                cardType = CardBrand.fromName(cardInfo.getPaymentType().getCardBrand());
                cardBrand = cardType;
            }
        }
    }



    /**
     * The error strings must be non-null here; validateForm in onResume sets them before this can
     * run.
     */
    final void restoreFields() {
        // Re-apply the stored field errors
        if (cardNumberError.length() > 0) {
            CheckoutUtils.setFieldError(cardNumberField, cardNumberError);
        }

        if (expirationError.length() > 0) {
            CheckoutUtils.setFieldError(expirationField, expirationError);
        }

        if (nicknameError.length() > 0) {
            CheckoutUtils.setFieldError(nicknameField, nicknameError);
        }

        if (billingAddress2.length() > 0)
            CheckoutUtils.setFieldError(cvvField, billingAddress2);
    }


    /**
     * Copies the views into the stored fields that the validators and builders read;
     * refreshCardType runs first so the number and brands are current.
     */
    private void saveFieldText() {
        refreshCardType();
        expiryText = getFieldText(expirationField, expiryText);
        cvvText = getFieldText(cvvField, cvvText);
        nickname = getFieldText(nicknameField, nickname);

        if (addressFragment != null) {
            billingAddress = addressFragment.getSelectedAddress();
        }

        cardSaved = agreeCheckBox.isChecked();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onDestroy() {
        super.onDestroy();

        // Paired with the register call in onCreate.
        getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void onEvent(SessionModel sessionModel) {
        // isAdded drops events that arrive after the fragment left its activity.
        if (!isAdded()) {
            return;
        }

        setLoading(false);
    }

    public void onEvent(EmptyResponseV1 addModel) {
        if (!isAdded()) {
            return;
        }
        setLoading(false);
    }

    public void onEvent(EmptyResponseV2 addModel) {
        if (!isAdded()) {
            return;
        }
        setLoading(false);
    }

    public void onEvent(DefaultWalletContext walletContext) {
        if (!isAdded()) {
            return;
        }

        setLoading(false);
        // This reply carries the confirmation message shown in the banner.
        onCardAdded(walletContext.getMessage());
    }

    public void onEvent(MessageContainer container) {
        if (!isAdded()) {
            return;
        }

        setLoading(false);
        onCardAdded(container.getMessage());
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST: {
                // A request interrupted by the system arrives with empty results and is ignored.
                if (grantResults.length == 0) {
                    break;
                }
                // A zero grant result means the permission is granted
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant enables the button and starts the scanner at once.
                    setCameraButtonEnabled(true);
                    startCardScanner();
                    AnalyticsTracker2.sendItemHit(AnalyticsEvents.NavAction.GRANTED, AnalyticsAction.CAMERA_PERMISSION);
                }
                else {
                    byte key = (byte) scrambledTable[5];
                    decodeString(key, (short) (key | 0x2b5), (byte) scrambledTable[28]);
                    // Store whether the rationale can no longer be shown, then disable the button
                    RememberedDataStore.getInstance();
                    byte permissionKey = (byte) scrambledTable[374];
                    String permission = decodeString(permissionKey, (short) (permissionKey | 0x14e), (byte) -scrambledTable[241]);
                    // True when the system will no longer show a rationale after this denial; it
                    // is stored under the key syncPermissionState reads and brings up the settings
                    // dialog.
                    boolean shouldShowPermissionRational = !shouldShowRequestPermissionRationale(permissions[0]);
                    RememberedDataStore.setBooleanValue(permission, shouldShowPermissionRational);
                    setCameraButtonEnabled(false);
                    if (shouldShowPermissionRational) {
                        showSettingsDialog(R.string.com_pelvinex_checkout_permission_camera_dialog_msg);
                    }
                    AnalyticsTracker2.sendItemHit(AnalyticsEvents.NavAction.DENIED, AnalyticsAction.CAMERA_PERMISSION);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Unregister the events
     */
    @Override
    public void onPause() {
        decodeString((byte) scrambledTable[61], (short) 454, (byte) -scrambledTable[155]);
        super.onPause();

        // Unregister EventBus Events.
        try {
            // Paired with the register call in onResume; a RuntimeException from unregister is
            // swallowed so pausing continues.
            EventBus.getDefault().unregister(this);
        } catch (RuntimeException e) {
            decodeString((byte) scrambledTable[262], (short) 89, (byte) scrambledTable[5]);
        }
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {}

    @Override
    public final String getPageTitle() {
        return TAG;
    }


    @Override
    public final void onVisibilityChanged(boolean visible) {
        // The done button is enabled exactly while visible is true.
        doneButton.setEnabled(visible);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the append made in submitSelectedCard.
        if (cardAdded) {
            presenter.getWalletData().getBillingAddresses().remove(currentCard);
        }

    }
}
