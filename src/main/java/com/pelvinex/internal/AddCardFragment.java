package com.pelvinex.internal;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pelvinex.checkout.ActivityLifecycleAdapter;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.widget.ClearableEditText;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CardNumberProvider;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for adding a card. On creation it reads its arguments and session flags, hooks into the
 * application's activity lifecycle, and may start a session fetch before handing off to the base
 * fragment.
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
    static int requestCode = 101;
    public static final String TAG = AddCardFragment.class.getCanonicalName();
    static final String SIMPLE_NAME = AddCardFragment.class.getSimpleName();
    CardFormController formController;
    SavedCard cardDetails;
    private SavedCard cardInfo;
    String argumentText;
    private String nickname;
    private ImageView visaIcon;
    private VisaActivity activity;
    private TextView titleView;
    private String cvvText;
    private String expiryText;
    ClearableEditText cardNumberField;
    private ClearableEditText expirationField;
    private ClearableEditText nicknameField;
    private EditText cvvField;
    private TextView expirationHintView;
    private String nicknameError;
    private String secondArgumentText;
    private String cardNumberError;
    private ImageView mastercardIcon;
    private View contentView;
    private ImageView amexIcon;
    private TextView cvvHint;
    private ImageView eloIcon;
    boolean cardAdded;
    private RelativeLayout animationContainer;
    private TextView balanceText;
    BillingAddress billingAddress;
    private TextView amountText;
    private TextView labelText;
    private TextView cardDetailsLabel;
    private TextView cvvLabel;
    private CardNumberProvider cardNumberProvider;
    private Button doneButton;
    private List<CardType> cardBrands;
    CheckBox agreeCheckBox;
    private TextView nicknameLabel;
    private TextView nicknameAddedHint;
    private ExpiryWatcher expiryWatcher;
    private RelativeLayout billingAddressLayout;
    private ImageView discoverIcon;
    private RelativeLayout cardIconContainer;
    private ScrollView scrollView;
    private View divider;
    private ImageView cvvIcon;
    private CvvWatcher cvvWatcher;
    private boolean dirty;
    private ZipWatcher zipWatcher;
    CheckoutSession2 presenter;
    private CardNumberListener cardNumberListener;
    private SparseBooleanArray permissionStates;
    private TextView errorView;
    private String expirationError;
    private String addressLine;
    private String cardNumber;
    private ImageView cameraButton;
    private boolean cardTypeKnown;
    private final String errorText;
    private CardType cardType;
    private CardType cardBrand;
    private String selectedCardName;
    private BillingAddress currentAddress;
    private boolean hasUserInput;
    private boolean isProcessing;
    private boolean cardSaved;
    private boolean argumentFlag;
    private final ActivityLifecycleAdapter lifecycleCallbacks;

    @Override
    @TargetApi(14)
    public void onCreate(Bundle bundle) {
        decode((byte) encodedData[61], (short) 192, (byte) encodedData[160]);
        activity = VisaActivity.getInstance();
        // The fragment must be created with an arguments bundle, because the reads below
        // dereference it directly.
        Bundle arguments = getArguments();
        presenter = CheckoutSession2.getInstance();
        // Both presenter flags are captured once at creation. Later changes in the session are not
        // picked up by these fields.
        dirty = presenter.isDirty();
        cardTypeKnown = presenter.isCardTypeKnown();
        argumentText = arguments.getString(decode((byte) -encodedData[82], (short) encodedData[306], (byte) encodedData[307]));
        byte offset = (byte) encodedData[5];
        // A missing key reads as false here, while the string reads above and below yield null.
        argumentFlag = arguments.getBoolean(decode(offset, (short) (offset | 0x202), (byte) encodedData[68]));
        secondArgumentText = arguments.getString(decode((byte) -encodedData[155], (short) 732, (byte) encodedData[128]));
        // Registration happens before the early return, so both paths of onCreate register the
        // callbacks on the Application, not on the hosting activity.
        getActivity().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Only a non-null, non-empty card list takes this early return, so no fetch is started and
        // no constraints are read. A null or empty list falls through to the constraint check
        // below.
        if (CheckoutSession2.getInstance().getCards() != null && CheckoutSession2.getInstance().getCards().size() != 0) {
            super.onCreate(bundle);
            return;
        }
        // Every step of this chain must return non-null. Only the final constraints value may be
        // null.
        PaymentConstraints constraints = presenter.getSession().getConfig().getPayment().getConstraints();
        // A session is fetched when there are no constraints or when they accept ELO cards
        boolean fetchSession = constraints == null;
        if (!fetchSession) {
            // Non-null constraints are expected to carry an accepted-cards list. Only the null
            // constraints case is handled above.
            Iterator iterator = constraints.getAcceptedCards().getPaymentTypes().iterator();
            while (iterator.hasNext()) {
                PaymentType paymentType = (PaymentType) iterator.next();
                // The match ignores case, and a payment type with a null brand simply does not
                // match. The first accepted ELO entry ends the scan.
                if (CardType.ELO.getBrandName().equalsIgnoreCase(paymentType.getBrand())) {
                    fetchSession = true;
                    break;
                }
            }
        }
        if (fetchSession) {
            // The merchant API key and device id go with the request. The reply is delivered to a
            // PurchaseCallback that holds this fragment.
            ApiClient.INSTANCE.getService().fetchSession(VisaLibrary.getInstance().getMerchantApiKey(), SessionStore.getDeviceId(), new PurchaseCallback(this));
        }
        // On this path the base onCreate runs only after any fetch has been started.
        super.onCreate(bundle);
    }
}
