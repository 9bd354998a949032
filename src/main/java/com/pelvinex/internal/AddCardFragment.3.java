package com.pelvinex.internal;
import android.os.Build;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.PermissionChecker;
import com.pelvinex.checkout.widget.ClearableEditText;
import java.util.List;

/**
 * Add-card form: binds the card inputs and decides whether the billing address carousel and the
 * card scan button appear.
 */
public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {

    public static final String TAG = AddCardFragment.class.getCanonicalName();
    private View divider;
    private TextView errorView;
    private Button doneButton;
    private TextView cvvHint;
    private ScrollView scrollView;
    private ImageView visaIcon,eloIcon, mastercardIcon, discoverIcon, amexIcon, cvvIcon, cameraButton;
    private TextView cardDetailsLabel, cvvLabel, expirationHintView, nicknameLabel, labelText;
    private TextView titleView;
    ClearableEditText cardNumberField;
    private ClearableEditText expirationField, nicknameField;
    private EditText cvvField;
    private String cardNumberError, billingAddress2,expirationError, nicknameError;
    private CardNumberProvider cardNumberFormatter;
    BillingAddress billingAddress;
    private TextView billingAddressLabel;
    private RelativeLayout amountLayout1,amountLayout2, animationContainer;
    String cardBrandLabel;
    private List<CardBrand> cardBrands;
    private boolean cardTypeKnown;
    private TextView amountText, balanceText;
    private CardBrand cardType;
    CarouselFragment addressFragment;
    private SparseBooleanArray fieldIds;
    CheckBox agreeCheckBox;
    private VisaActivity activity;
    private CardBrand cardBrand;
    private String cardNumber;
    private boolean dirty;
    // Rolling counters, advanced along the setup and validation paths.
    static int flowIndexA=0;
    /**
     * Both counters are static, so all instances of this fragment share them, and a second
     * fragment sees what the first one left.
     */
    static int flowIndexB=1;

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
        amountLayout1 = root.findViewById(R.id.com_pelvinex_checkout_rl_card_icon_container);
        amountLayout2 = root.findViewById(R.id.com_pelvinex_checkout_rl_billing_address_carousel);
        agreeCheckBox = root.findViewById(R.id.com_pelvinex_checkout_chb_card_preferred);
        // The checkbox is cleared on every bind, so a rebuilt view never keeps an earlier choice.
        agreeCheckBox.setChecked(false);
        amountText = root.findViewById(R.id.com_pelvinex_checkout_tv_chb_card_preferred);
        balanceText = root.findViewById(R.id.com_pelvinex_checkout_tv_card_preferred);
        divider = root.findViewById(R.id.com_pelvinex_checkout_addPMCardNumberDivider);
        animationContainer = root.findViewById(R.id.com_pelvinex_checkout_rl_change_password_confirm_notification);
        labelText = root.findViewById(R.id.com_pelvinex_checkout_tv_change_password_confirmation);
        cvvHint = root.findViewById(R.id.com_pelvinex_checkout_learn_more);
        bindLegalLinks(root);

        SpannableString done = applyBoldSpan(getString(R.string.com_pelvinex_checkout_pi_tv_next));
        // Decides between the billing address carousel and the plain "next" label.
        boolean hideBillingAddress = false;
        boolean usingShippingAddress = VisaLibrary.getInstance().getPaymentInfo().isUsingShippingAddress();
        if (!usingShippingAddress) {
            // The counters stay in 0..127 because every update is taken modulo 128. From the
            // initial flowIndexB of 1 this gives flowIndexA = (1 + 89) % 128 = 90. Several later
            // branches test only the parity of such a sum, so results depend on values left by
            // earlier calls.
            flowIndexA = (flowIndexB + 89) % 128;
            // cardBrandLabel must be non-null whenever this comparison, or the ones further down,
            // is reached. Otherwise equals throws a NullPointerException.
            if (dirty && !cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
                boolean usingShippingAddress1 = VisaLibrary.getInstance().getPaymentInfo().isUsingShippingAddress();
                if (usingShippingAddress1) {
                    hideBillingAddress = true;
                } else {
                    int step = flowIndexA + 53;
                    flowIndexB = step % 128;
                    if (!dirty) {
                        hideBillingAddress = true;
                    } else {
                        if (step % 2 != 0) {
                            flowIndexB = (flowIndexA + 33) % 128;
                        }
                        // When the carousel path is not forced, the billing address section is
                        // hidden only when the cart has no items.
                        hideBillingAddress = CheckoutSession2.getInstance().getCart().getItems().isEmpty();
                    }
                }
            }
        }

        // On the hidden path the footer gets the alternative "next" wording and no carousel
        // fragment is added. In that case addressFragment and billingAddress keep whatever values
        // they held before.
        if (hideBillingAddress) {
            billingAddressLabel.setVisibility(View.GONE);
            amountLayout2.setVisibility(View.GONE);
            cvvHint.setVisibility(View.GONE);
            done = applyBoldSpan(getString(R.string.com_pelvinex_checkout_pi_tv_next_billing_address));
        } else {
            // The selected address is read right after the carousel is attached, so it reflects
            // the carousel's initial selection.
            addressFragment = CarouselFragment.newInstance(true, this);
            VisaActivity.getInstance().addFragmentToView(getChildFragmentManager(), R.id.com_pelvinex_checkout_vp_address_carousel_container, addressFragment, false);
            billingAddress = addressFragment.getSelectedAddress();
        }

        errorView.setText(done);

        configureSecCodeInput();
        CheckoutUtils.setPasswordMasked(cvvField);
        // Each input's view id maps to true, so all four fields start out flagged. The ids must
        // differ, or their entries collapse into one key.
        fieldIds = new SparseBooleanArray();
        fieldIds.append(cardNumberField.getId(), true);
        fieldIds.append(expirationField.getId(), true);
        fieldIds.append(cvvField.getId(), true);
        fieldIds.append(nicknameField.getId(), true);

        bindServerErrorViews(root);

        VisaActivity.getInstance().showOrHideKeyboard(root, false);

        // These give screen readers a brand name for each logo, built from the CardBrand enum
        // constant names.
        visaIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.VISA.name()));
        eloIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.ELO.name()));
        mastercardIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.MASTERCARD.name()));
        discoverIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.DISCOVER.name()));
        amexIcon.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_acc_card_brand, CardBrand.AMEX.name()));

        // Card scan button visibility.
        boolean hasBarcode = CheckoutUtils.isClassAvailable();
        boolean checkSdkFirst = false;
        if (!hasBarcode) {
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraButton.setVisibility(View.VISIBLE);
            int step = flowIndexA + 9;
            flowIndexB = step % 128;
            checkSdkFirst = step % 2 == 0;
        }

        // Returning here when the scan button is hidden also skips syncPermissionState, which runs
        // only when the button passed the availability check.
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
            // Below API 23 Android has no runtime permissions, so these devices go straight to the
            // permission check.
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

        // The button is hidden when the label matches the decoded value, or when the primary
        // permission is missing. Depending on the counter parity, that second case hides it either
        // directly or through hideScanButton.
        if (checkPermission) {
            PermissionChecker permissionChecker = new PermissionChecker(activity);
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
        syncPermissionState();
    }

    private void updateFormState() {
        boolean evenStep = false;
        // valid takes pendingNumber when one is present and is false otherwise. The checks below
        // can only raise it to true.
        if(pendingNumber!= null){
            new StringBuilder().append(decodeString((byte) scrambledTable[224], (short) scrambledTable[36], (byte) scrambledTable[21])).append(pendingNumber);
            valid = pendingNumber;
            int step = flowIndexA + 41;
            flowIndexB = step % 128;
            evenStep = step % 2 == 0;
        } else {
            valid = false;
        }

        // For this label, any text in the card number or, failing that, in the expiration field
        // marks the form valid. An empty form keeps the value set above.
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

        if (!cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
            flowIndexA = (flowIndexB + 49) % 128;
            // An empty card number field also clears the formatter's value, so a stale number is
            // not kept.
            if (cardNumberField.length() == 0) {
                cardNumberFormatter.setValue("");
                flowIndexA = (flowIndexB + 85) % 128;
            }
        }
        // Messages reset to empty strings, not null, so later code can read them without a null
        // check.
        cardNumberError = "";
        expirationError = "";
        billingAddress2 = "";
        nicknameError = "";

        if (cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
            setupEditView();
            flowIndexA = (flowIndexB + 9) % 128;
        }

        // Card data loads only while the number field is still empty, which leaves input the user
        // already typed untouched.
        if (cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))
                && cardNumberField.length() == 0) {
            loadCardData();
        }

        // The error view is made visible here but never hidden, so once shown it stays visible
        // across calls.
        if (dirty || cardTypeKnown) {
            if (!dirty) {
                flowIndexB = (flowIndexA + 89) % 128;
            }
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
