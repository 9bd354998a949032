package com.pelvinex.internal;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pelvinex.checkout.ActivityHost;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.EventFactory;
import com.pelvinex.checkout.widget.ClearableEditText;
import java.util.List;

public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {

    static int branchCounter = 0;
    static int branchParity = 1;
    // Seed mixed into the keys of some encoded strings
    static int stringSeed = 101;
    public static final String TAG = AddCardFragment.class.getCanonicalName();
    static final String SIMPLE_NAME = AddCardFragment.class.getSimpleName();
    CarouselFragment addressFragment;
    BillingAddress billingAddress;
    String cardBrandLabel;
    private ImageView mastercardIcon;
    private VisaActivity activity;
    private TextView titleView;
    ClearableEditText cardNumberField;
    private ClearableEditText nicknameField;
    private ClearableEditText expirationField;
    private EditText cvvField;
    private String accountLabel;
    private ImageView discoverIcon;
    private View contentView;
    private ImageView amexIcon;
    private ImageView eloIcon;
    boolean cardSaved;
    private TextView errorView;
    private List<CardBrand> cardBrands;
    CheckBox agreeCheckBox;
    private ScrollView scrollView;
    private boolean dirty;
    CheckoutSession2 presenter;
    private String nicknameError;
    private ImageView visaIcon;
    private boolean cardTypeKnown;
    private final String defaultErrorText;
    private CardBrand cardType;
    private CardBrand cardBrand;
    private String cardNumber;
    private SavedCard cardDetails;
    private boolean isProcessing;
    private boolean cardAdded;
    private boolean hasUserInput;
    private boolean alertShown;
    private final ActivityHost lifecycleCallbacks;

    /**
     * Dims the four other brand icons to 0.2 alpha and announces the detected brand through the
     * content description for accessibility.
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
            // The flag is set after the first pass, so icons, announcement and hit happen once.
            // Later calls do nothing, and an INVALID brand still uses up that single pass.
            isProcessing = true;
            AnalyticsTracker.sendUserHit(cardBrand, pageState);
        }
    }

    @Override
    public final void onSubmit() {
        // With no known card type and no card number, the user can leave directly when the form is
        // unchanged or already dirty. Otherwise a dialog asks first. Any entered card goes through
        // the exit confirmation instead.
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
        // When dirty or the type is known, the built card reaches the presenter before the bus is
        // cleared and the screen is popped. Both paths clear the bus before the single pop.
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
        if (validateForm()) {
            // A matching label selects the account-card path with EmptyLabelPair. Any other label
            // stores a saved-card request and posts PlaceholderModel2.
            if (decodeString(stringData[41], (short) 331, stringData[193]).equals(cardBrandLabel)) {
                presenter.setAccountCard(buildPaymentCard());
                AppBus.bus.post(new EmptyLabelPair());
            } else {
                presenter.setSavedCard(buildRequest());
                AppBus.bus.post(new PlaceholderModel2());
            }
        } else {
            // Fields are restored even when there is no activity to show the dialog on.
            restoreFields();
            if (VisaActivity.getInstance() == null) {
                return;
            }
            VisaActivity.getInstance().showAlertDialog(activity, 9876544, null, null);
        }
    }

    private void setLoading(boolean loading) {
        if (loading) {
            // The server error is hidden only when loading starts. Turning loading off leaves it
            // visible.
            hideServerError();
        }
        VisaActivity.getInstance().setProgressBarLoaderVisibility(loading);
        // Scrolls to the top on both start and stop.
        scrollView.scrollTo(0, 0);
    }

    public final void initView() {
        hasUserInput = false;
        hideServerError();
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
            // The result arrives with request code 103, and the handler must match that value.
            requestPermissions(permissions, 103);
        }
    }


    private void syncPermissionState() {
        VisaActivity instance = VisaActivity.getInstance();
        byte permissionSeed = stringData[9];
        if (ContextCompat.checkSelfPermission(instance, decodeString(permissionSeed, (short) (permissionSeed | 0x121), stringData[128])) != PackageManager.PERMISSION_GRANTED) {
            byte keySeed = stringData[374];
            // Without the permission, the camera button stays enabled unless the stored flag is
            // set.
            if (!RememberedDataStore.getInstance().getBooleanValue(decodeString(keySeed, (short) (keySeed | 0x14e), (byte) -stringData[241]))) {
                setCameraButtonEnabled(true);
            } else {
                setCameraButtonEnabled(false);
            }
        } else {
            // Once granted, the stored flag is reset to false so a later denial enables the button
            // again.
            setCameraButtonEnabled(true);
            byte keySeed = stringData[374];
            RememberedDataStore.getInstance().setBooleanValue(decodeString(keySeed, (short) (keySeed | 0x14e), (byte) -stringData[241]), false);
        }
    }

    static int getCvvHintRes(CardBrand brand) {
        int hintRes;
        // Every brand other than AMEX gets the generic hint. brand must not be null because equals
        // is called on it.
        if (!brand.equals(CardBrand.AMEX)) {
            hintRes = R.string.com_pelvinex_checkout_pi_et_card_cvv_secondary_hint;
        } else {
            hintRes = R.string.com_pelvinex_checkout_pi_et_card_cvv_secondary_hint_amex;
        }
        return hintRes;
    }

    static void submitCard(AddCardFragment fragment) {
        // The tap is logged before validation, so invalid submits are recorded too.
        EventLog.getInstance().record(EventFactory.create(new EventFactory.Builder()
                .set(EventFactory.Type.TAP).set(EventFactory.Element.BUTTON)
                .set(EventFactory.Target.CONTINUE).set(fragment.pageState)));
        // store the card number with the encoded pattern stripped out
        CheckoutSession2.getInstance()
                .setCardNumber(fragment.cardNumberField.getText().toString()
                .replaceAll(decodeString(stringData[372], (short) (stringSeed | 0x10a), stringData[216]), ""));
        if (fragment.validateForm()) {
            // The account card is always set on a valid form, before either save path runs.
            fragment.presenter.setAccountCard(fragment.buildPaymentCard());
            if (!decodeString(stringData[41], (short) 331, stringData[193]).equals(fragment.cardBrandLabel)) {
                fragment.setLoading(true);
                // While the address is being edited, the event lets the address flow finish
                // instead of saving here.
                if (fragment.addressFragment != null && fragment.addressFragment.isEditing()) {
                    AppBus.bus.post(new PlaceholderModel2());
                } else {
                    CardService.getInstance().saveCard(fragment.buildRequest(), fragment.billingAddress.getId());
                }
            } else if ((fragment.addressFragment == null || !fragment.addressFragment.isEditing())
                    && fragment.billingAddress != null) {
                fragment.setLoading(true);
                CardService.getInstance().saveCard(fragment.buildPaymentCard(), fragment.billingAddress.getId());
            } else {
                AppBus.bus.post(new EmptyLabelPair());
            }
        } else {
            fragment.restoreFields();
        }
        // The checkbox hit is sent only when the box is shown.
        if (fragment.agreeCheckBox.getVisibility() == View.VISIBLE) {
            AnalyticsTracker.sendOptionHit(AnalyticsEvents.Option.CHECKBOX, fragment.pageState, false, fragment.cardSaved);
        }
        AnalyticsEvents.Action action;
        // cardBrandLabel must not be null here. The action hit is sent on every tap, whether the
        // form is valid or not.
        if (fragment.cardBrandLabel.equals(decodeString(stringData[262], (short) 386, stringData[4]))) {
            action = AnalyticsEvents.Action.ALTERNATE_SUBMIT;
        } else {
            action = AnalyticsEvents.Action.SUBMIT;
        }
        AnalyticsTracker.sendActionHit(action, fragment.pageState);
    }

    // Drops the end (right) drawable of the CVV field, keeping the others
    static void removeCvvEndDrawable(AddCardFragment fragment) {
        Drawable[] compoundDrawables = fragment.cvvField.getCompoundDrawables();
        // Index 2 is the right drawable. The left, top and bottom ones are passed back unchanged.
        fragment.cvvField.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
    }

    public AddCardFragment() {
        defaultErrorText = "";
        // Both brands start as INVALID, so updateBrandIcons matches no brand until one is
        // detected.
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
}
