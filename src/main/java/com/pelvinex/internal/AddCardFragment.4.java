package com.pelvinex.internal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.widget.ClearableEditText;

/**
 * Form for entering a new card or editing a saved one; each path ends by deciding which of the
 * balance text, the amount text and the agree box is shown.
 */
public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {
    // Counters advanced along the branches of this class.
    static int flowIndexA = 0;
    /**
     * Every update stores a sum modulo 128, so from these starts both stay within 0..127. Being
     * static, they are shared by all instances.
     */
    static int flowIndexB = 1;

    public static final String TAG = AddCardFragment.class.getCanonicalName();
    private String nickname;
    private TextView titleView;
    ClearableEditText cardNumberField;
    private ClearableEditText nicknameField;
    private EditText cvvField;
    private TextView cardDetailsLabel;
    SavedCard cardInfo;
    private TextView nicknameLabel;
    private CardNumberProvider cardNumberFormatter;
    private Button doneButton;
    CheckBox agreeCheckBox;
    private TextView amountText;
    private TextView balanceText;
    private ImageView cvvIcon;
    private RelativeLayout cardIconContainer;
    private View divider;
    private boolean dirty;
    CheckoutSession2 presenter;
    private TextView cvvHint;
    private String accountLabel;
    private boolean cardTypeKnown;
    private CardType cardBrand;
    private CardType cardType;
    private String cardNumber;
    private boolean isProcessing;

    private void loadCardData() {
        AccountCard selectedCard = CheckoutSession2.getInstance().getSelectedCard();
        if (selectedCard != null) {
            String number = selectedCard.getCardNumber();
            // An empty number on the selected card falls back to the number held by this fragment,
            // and the field is left alone if that is empty too.
            if (number.length() <= 0) {
                if (!TextUtils.isEmpty(cardNumber)) {
                    cardNumberFormatter.setCardNumber(cardNumber);
                    cardNumberField.setText(cardNumber);
                }
            } else {
                // With flowIndexA at 0 this gives 65, so flowIndexB becomes 65 and the step is
                // odd.
                int step = flowIndexA + 65;
                flowIndexB = step % 128;
                // A number held by the session takes precedence over the one stored on the
                // selected card.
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
            if (selectedCard.getCardBrand() != null) {
                cardBrand = CardType.fromValue(selectedCard.getCardBrand().getValue());
                cardType = cardBrand;
                int step = flowIndexB + 27;
                flowIndexA = step % 128;
                // The parity only decides whether the later counter update runs. The trimmed label
                // is stored either way.
                directLabel = step % 2 != 0;
            }
            populateExpiryDate(selectedCard.getExpirationDate());
            if (TextUtils.isEmpty(selectedCard.getAccountLabel())) {
                int step = flowIndexB + 59;
                flowIndexA = step % 128;
                accountLabel = "";
            } else {
                String label = selectedCard.getAccountLabel().trim();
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

            nickname = TextUtils.isEmpty(selectedCard.getNickname()) ? "" : selectedCard.getNickname().trim();
            prePopulateNickname(nickname);
            cvvField.setText("");
            isProcessing = false;
            updateBrandIcons();
        }

        // Whatever the counter parity, the outcome is the same: a new card with no edits shows the
        // agree box and amount, and every other case hides all three.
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

    private void setupEditView() {
        // The brand is read before the null check below, so this path needs cardInfo to be set.
        cardBrand = CardType.fromValue(cardInfo.getCardBrand().getValue());
        cardType = cardBrand;
        titleView.setText(R.string.com_pelvinex_checkout_pi_tv_editpayment_title);
        doneButton.setText(R.string.com_pelvinex_checkout_pi_bt_edit_done);
        cardDetailsLabel.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        cardIconContainer.setVisibility(View.GONE);
        cvvIcon.setVisibility(View.VISIBLE);
        int logoRes;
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
            // Brands without a listed logo get resource 0 instead of a drawable.
            default: {
                int step = flowIndexB + 23;
                flowIndexA = step % 128;
                logoRes = 0;
                break;
            }
        }
        cvvIcon.setImageResource(logoRes);
        // The enum name is used as the accessibility text for the logo.
        cvvIcon.setContentDescription(cardType.name());
        if (cardInfo != null) {
            int step = flowIndexB + 89;
            flowIndexA = step % 128;
            displayCardNumber(cardInfo.getCardBrand().getValue(), cardInfo.getMaskedNumber());
            isProcessing = false;
            populateExpiryDate(cardInfo.getExpirationDate());
            if (TextUtils.isEmpty(cardInfo.getAccountLabel())) {
                accountLabel = "";
            } else {
                if (step % 2 == 0) {
                    int next = flowIndexA + 63;
                    flowIndexB = next % 128;
                }
                accountLabel = cardInfo.getAccountLabel().trim();
            }

            // Only fall back to the saved nickname when none was entered yet
            if (TextUtils.isEmpty(nickname)) {
                if (TextUtils.isEmpty(cardInfo.getNickname())) {
                    nickname = "";
                } else {
                    nickname = cardInfo.getNickname().trim();
                    int next = flowIndexA + 111;
                    flowIndexB = next % 128;
                }
            }
            prePopulateNickname(nickname);
            applyFieldLabelsRes(nicknameField, nicknameLabel, R.string.com_pelvinex_checkout_pi_et_card_nickname_hint,
                    R.string.com_pelvinex_checkout_pi_et_card_nickname_secondary_hint, false);

            // When the edited card is the active one, the balance is shown in place of the amount
            // and agree box.
            SavedCard activeCard = presenter.getActiveCard();
            boolean sameCard = false;
            boolean advance = false;
            if (activeCard != null && !TextUtils.isEmpty(activeCard.getId())) {
                int next = flowIndexA + 95;
                flowIndexB = next % 128;
                // Only a non-empty active id is compared. cardInfo's id must also be non-null
                // here.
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
            // This runs after the same-card choice so that pending edits always hide all three
            // views, whatever was chosen above.
            if (dirty) {
                balanceText.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
            }
            // The CVV is never prefilled. Any text and error from an earlier entry are cleared
            // before the icon is updated for the current brand.
            cvvField.requestFocus();
            cvvField.setText(null);
            cvvField.setError(null);
            updateCvvIcon();
        }
    }
}
