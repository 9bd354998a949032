package com.pelvinex.internal;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CheckoutUtils;
import java.util.Iterator;
import java.util.List;

public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {

    public static final String TAG = AddCardFragment.class.getCanonicalName();

    private CardType cardBrand;

    private ImageView cardBrandImage;

    boolean cardSaved;

    CheckoutSession2 presenter;

    SavedCard cardInfo;

    String cardBrandLabel;
    private String cvvText;

    private String expiryText;

    private String accountLabel;

    private String cardNumber;

    private String nickname;
    private boolean isProcessing;
    // Shared counters, stepped as the methods of this class run.
    static int flowIndexA = 0;
    static int flowIndexB = 1;

    /**
     * The returned type never depends on the counter steps; only isProcessing, cardNumber and the
     * prefix checks decide it.
     */
    private CardType getCardType() {
        CardType cardType;
        // The parity of the shared counters decides which further counter steps are taken.
        boolean stepAfterCheck = false;
        if (this.isProcessing) {
            flowIndexA = ((flowIndexB + 71) % 128);
            cardType = this.cardBrand;
            if (flowIndexA % 2 == 0) {
                flowIndexB = ((flowIndexA + 49) % 128);
                stepAfterCheck = flowIndexB % 2 == 0;
            }
        } else {
            cardType = CardType.INVALID;
        }
        // The range lookup runs only for exactly six characters; any other length returns
        // cardBrand while processing, else INVALID.
        if (this.cardNumber.length() != 6) {
            return cardType;
        }
        if (!stepAfterCheck) {
            flowIndexB = ((flowIndexA + 17) % 128);
            stepAfterCheck = flowIndexB % 2 != 0;
        }
        // A brand already set while processing wins over the range lookup.
        if (!CardType.INVALID.equals(cardType)) {
            return cardType;
        }
        boolean stepOnElo = true;
        if (stepAfterCheck) {
            flowIndexA = ((flowIndexB + 119) % 128);
            stepOnElo = flowIndexA % 2 == 0;
        }
        // Six digits always fit in an int, at most 999999; a non-digit character throws
        // NumberFormatException here.
        int cardBin = Integer.parseInt(this.cardNumber);
        // Prefixes are checked before the numeric ranges, so a prefix match returns ELO even when
        // the number also lies in a later range.
        if (matchesKnownPrefix()) {
            if (stepOnElo) {
                flowIndexA = ((flowIndexB + 33) % 128);
            }
            return CardType.ELO;
        }
        if (this.cardNumber.startsWith(decodeString((byte) (scrambledTable[682] + 1), (short) 693, (byte) scrambledTable[242]))) {
            flowIndexA = ((flowIndexB + 23) % 128);
            return CardType.VISA;
        }
        // Each range is inclusive at both ends, e.g. 345678 gives AMEX and 601150 gives DISCOVER.
        if (cardBin >= 340000) {
            flowIndexA = ((flowIndexB + 123) % 128);
            if (cardBin <= 349999) {
                return CardType.AMEX;
            }
            if (flowIndexA % 2 == 0) {
                flowIndexB = ((flowIndexA + 93) % 128);
            }
        }
        if (cardBin >= 370000 && cardBin <= 379999) {
            flowIndexA = ((flowIndexB + 31) % 128);
            return CardType.AMEX;
        }
        if (cardBin >= 601100) {
            flowIndexA = ((flowIndexB + 17) % 128);
            if (cardBin <= 601199) {
                return CardType.DISCOVER;
            }
        }
        if (cardBin >= 644000 && cardBin <= 659999) {
            flowIndexA = ((flowIndexB + 55) % 128);
            return CardType.DISCOVER;
        }
        if (cardBin >= 222100 && cardBin <= 272099) {
            flowIndexA = ((flowIndexB + 111) % 128);
            return CardType.MASTERCARD;
        }
        // 510000 to 559999 returns MASTERCARD on every path through the nested checks.
        if (cardBin >= 510000) {
            flowIndexB = ((flowIndexA + 89) % 128);
            if (cardBin <= 559999) {
                if (flowIndexB % 2 != 0) {
                    flowIndexA = ((flowIndexB + 39) % 128);
                    if (flowIndexA % 2 != 0) {
                        return CardType.MASTERCARD;
                    }
                }
                flowIndexA = ((flowIndexB + 111) % 128);
                return CardType.MASTERCARD;
            }
        }
        flowIndexA = ((flowIndexB + 111) % 128);
        return CardType.INVALID;
    }

    /**
     * A null prefix list yields false. From getCardType the length is always 6, so only the prefix
     * test decides.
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
     * cardInfo must be non-null; its id is reused.
     */
    final SavedCard buildRequest() {
        SavedCard request = new SavedCard();
        request.setId(this.cardInfo.getId());
        request.setNameOnCard(this.accountLabel);
        request.setNickName(this.nickname);
        request.setExpirationDate(CheckoutUtils.splitFullName(this.expiryText));
        request.setCvv(this.cvvText);
        // A saved card is forced to be the default; otherwise the existing flag is kept, with null
        // read as false.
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
     * Only the first occurrence is bolded; if absent the text comes back without spans.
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
     * A card counts as valid only when one is selected and its status is verified.
     */
    private boolean isValid() {
        if (this.presenter.getSelectedCard() == null) {
            return false;
        }
        if (!CheckoutUtils.isVerifiedCard(this.presenter.getSelectedCard().getCardStatus())) {
            return false;
        }
        flowIndexB = ((flowIndexA + 71) % 128);
        return true;
    }
}
