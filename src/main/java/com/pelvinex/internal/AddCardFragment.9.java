package com.pelvinex.internal;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.CardType;
import com.pelvinex.checkout.model.walletservices.external.common.ExpirationDate;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.MaskUtils;
import com.pelvinex.checkout.utils.SimpleTextWatcher;
import com.pelvinex.checkout.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {
    public static final String TAG              = AddCardFragment.class.getCanonicalName();


    BillingAddress          billingAddress;
    private CardBrand       cardType;
    boolean                 cardSaved;
    private boolean         dirty;
    private CardNumberProvider cardNumberFormatter;
    private CardBrand       cardBrand;
    private boolean         cardTypeKnown;
    private String          cardNumber;
    private String          cvvText;
    private String          expiryText;
    private String          nickname;
    private SimpleTextWatcher dialogListener;
    private SimpleTextWatcher cvvWatcher;
    private CardNumberProvider.Listener cardNumberListener;
    private String          expirationError;
    private String          nicknameError;
    private String          billingAddress2;

    private List<CardBrand> cardBrands;
    ClearableEditText cardNumberField;
    private EditText        cvvField;
    private ClearableEditText nicknameField;
    private ImageView       amexIcon;
    private ImageView       visaIcon;
    private ImageView       mastercardIcon;
    private ImageView       discoverIcon;
    private ImageView       eloIcon;
    private ImageView       cvvIcon;
    private ImageView       cameraButton;

    private String accountLabel;
    private TextView cvvLabel;
    private TextView cvvHint;
    private SparseBooleanArray fieldFlags;
    private ScrollView scrollView;
    private SimpleTextWatcher dismissListener;
    private ClearableEditText expirationField;

    PresentationManager presenter;

    static int flowIndexA = 0;

    static int flowIndexB = 1;

    private void initWatchers() {
        cardNumberListener = new CardNumberProvider.Listener() {
            @Override
            public final void onCardNumberChanged() {
                refreshCardType();

                // Brand icons and the CVV hint change only once six digits are entered and the
                // prefix maps to a valid brand. Otherwise every icon goes back to full opacity and
                // any typed CVV is cleared, because its required length depends on the brand.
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

                boolean valid = cardNumber.length() > 14 && !CardBrand.INVALID.equals(cardType);
                // Focus moves to expiry only when the number is complete for its type: exactly 15
                // digits for AMEX, exactly 16 for any other brand. The check uses cardType, not
                // cardBrand.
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
                // If this field's flag is unset, the expiry is validated on every edit. If it is
                // set, validation waits until the text reaches 5 characters.
                if (!fieldFlags.get(expirationField.getId()) || editable.length() == 5) {
                    if (validateExpirationDate()) {
                        cvvField.requestFocus();
                    }
                }

                // After an error, the value no longer counts as pre-populated.
                if (errorOccurred && expirationField.isPrePopulated()) {
                    expirationField.setPrePopulatedFlag(false);
                }
                AnalyticsTracker.track(AnalyticsEvents.Field.EXPIRATION, pageState);
            }
        };
        cvvWatcher = new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // An empty CVV is ignored entirely, including analytics.
                if (!editable.toString().isEmpty()) {
                    cvvText = getFieldText(cvvField, cvvText);
                    // With the flag set, validation waits for the full CVV length: 4 digits for
                    // AMEX, 3 otherwise.
                    if (!fieldFlags.get(cvvField.getId()) || (CardBrand.AMEX.equals(cardBrand) && editable.length() == 4) || (!CardBrand.AMEX.equals(cardBrand) && editable.length() == 3)) {
                        if (validateSecurityCode()) {
                            nicknameField.requestFocus();
                            cvvField.setError(null);
                        }
                    }
                    AnalyticsTracker.track(AnalyticsEvents.Field.CVV, pageState);
                }
            }
        };
        dismissListener = new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                nickname = getFieldText(nicknameField, nickname);
                // With the flag set, a nickname is validated only once it is longer than one
                // character.
                if (!fieldFlags.get(nicknameField.getId()) || nickname.length() > 1) {
                    if (validateNickname()) {
                        // The field error is cleared only when no nickname, expiration or other
                        // stored error text is pending.
                        if (TextUtils.isEmpty(nicknameError) && TextUtils.isEmpty(expirationError) && TextUtils.isEmpty(billingAddress2)) {
                            nicknameField.setError(null);
                        }
                    } else {
                        CheckoutUtils.showError(nicknameField, nicknameError);
                    }
                }
                // The pre-populated flag follows whether the field currently holds any text.
                if (nicknameField.getText().toString().length() > 0) {
                    nicknameField.setPrePopulatedFlag(true);
                } else {
                    nicknameField.setPrePopulatedFlag(false);
                }
                AnalyticsTracker.track(AnalyticsEvents.Field.NICKNAME, pageState);
            }
        };
    }

    public static AddCardFragment newInstance(String page, String pageData, boolean dirty) {
        final AddCardFragment fragment = new AddCardFragment();
        Bundle arguments = new Bundle();
        // pageData is stored only when page matches one specific key. page and dirty are always
        // stored.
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
        // The output length is 40 - s2. For example, s2 = 37 yields 3 bytes. The first byte is 115
        // - b, and each later byte adds the next table entry, starting after index s + 4.
        int length = 40 - s2;
        byte[] decoded = new byte[length];
        int index = s + 4;
        int value = 115 - b;
        int position = 0;
        while (true) {
            decoded[position] = (byte) value;
            position++;
            if (position == length) {
                return new String(decoded, 0).intern();
            }
            index++;
            value += table[index];
        }
    }

    private static void announceText(ImageView imageView, CharSequence text) {
        // announceForAccessibility needs API 16. Older releases fall back to event type 32,
        // AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
        if (Build.VERSION.SDK_INT >= 16) {
            imageView.announceForAccessibility(text);
        } else {
            imageView.sendAccessibilityEvent(32);
        }
    }

    private void populateExpiryDate(ExpirationDate expirationDate) {
        String formatExpiry = formatExpiry(expirationDate);
        // A non-empty result is shown as pre-populated text. An empty one clears the field.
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

    private void displayCardNumber(String cardBrandName, String cardNumber) {
        CardBrand fromBrandName = CardBrand.fromName(cardBrandName);
        // The mask call is told whether the card is AMEX, since AMEX numbers use a different
        // layout.
        if (CardBrand.AMEX.equals(fromBrandName)) {
            String string;
            string = decodeString((byte) scrambledTable[382], (short) 410, (byte) scrambledTable[391]);
            String textString = decodeString((byte) -scrambledTable[329], (short) 290, (byte) scrambledTable[48]) + string + cardNumber;
            cardNumberFormatter.setCardNumber(textString);
            cardNumberField.setText(MaskUtils.mask(textString, true));
        } else {
            String string;
            string = decodeString((byte) scrambledTable[382], (short) 410, (byte) scrambledTable[391]);
            String textString1 = decodeString((byte) (scrambledTable[682] + 1), (short) 730, (byte) scrambledTable[216]) + string + cardNumber;
            cardNumberFormatter.setCardNumber(textString1);
            cardNumberField.setText(MaskUtils.mask(textString1, false));
        }

        TextViewUtils.applyFormatting(cardNumberField);
    }

    /**
     * A null date gives "". Blank month and year also clear the field. A month with no year
     * returns the month alone. Any exception while building month plus year also yields "".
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
            year = decodeString((byte) scrambledTable[25], (short) 602, (byte) scrambledTable[242]) + CheckoutUtils.formatYear(expirationDate.getYear());
        } catch (Exception e) {
            expiry = "";
        }
        return expiry + year;
    }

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
        PresentationManager.getInstance().setMessage("");
    }

    /**
     * When the brand filter is on, icons for brands missing from the configured payment types are
     * hidden. Nothing here makes them visible again.
     */
    private void updateCardIcons() {
        PresentationManager.getInstance();
        if (PresentationManager.isBrandFilterEnabled()) {
            List<PaymentType> paymentTypes = presenter.getSession().getConfiguration().getSettings().getPaymentOptions().getCardOptions().getPaymentTypes();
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
     * The card type is always CREDIT. The brand string comes from cardType, so cardType must be
     * set before this is called.
     */
    final AccountCard buildPaymentCard() {
        PaymentType paymentType = new PaymentType();
        paymentType.setCardType(CardType.CREDIT);
        paymentType.setCardBrand(cardType.toString());
        AccountCard accountCard = new AccountCard();
        accountCard.setCardNumber(cardNumber);
        accountCard.setCvv(cvvText);
        accountCard.setBillingAddressId(accountLabel);
        accountCard.setNickname(nickname);
        accountCard.setPaymentType(paymentType);
        accountCard.setExpirationDate(CheckoutUtils.toExpirationDate(expiryText));
        // A non-null billingAddress replaces accountLabel as the billing address id.
        if (billingAddress != null) {
            accountCard.setBillingAddressId(billingAddress.getId());
        }
        // The card is saved if any one of dirty, cardTypeKnown or cardSaved is true.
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
}
