package com.pelvinex.checkout.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Formats a card field while the user types: a card number in groups (4-6-5 for AMEX, fours
 * otherwise), an expiry date as MM/YY, a security code as digits. For a card number it keeps the
 * digits, which getCardNumber returns; a masked number shown in the field (set through
 * setCardNumber) is left as it is.
 */
public class CardNumberProvider extends SimpleTextWatcher {

    public enum FieldType {
        CARD_NUMBER, EXPIRY, CVV
    }

    public interface Listener {
        void onCardNumberChanged();
    }

    private final FieldType fieldType;
    private String cardNumber = "";
    private Listener listener;
    private boolean formatting;

    public CardNumberProvider(EditText field, FieldType fieldType, int maxLength) {
        this.fieldType = fieldType;
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber == null ? "" : cardNumber;
    }

    public final void setValue(String value) {
        setCardNumber(value);
    }

    public final String getCardNumber() {
        return cardNumber;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // A masked number (set with setCardNumber) is shown as it is and keeps its stored digits.
        if (fieldType == FieldType.CARD_NUMBER && !text.matches("[0-9 ]*")) {
            notifyListener();
            return;
        }
        String digits = text.replaceAll("[^0-9]", "");
        String formatted;
        switch (fieldType) {
            case CARD_NUMBER:
                cardNumber = digits;
                formatted = MaskUtils.groupIntoBlocks(digits, digits.startsWith("34") || digits.startsWith("37"));
                break;
            case EXPIRY:
                formatted = digits.length() > 2 || text.endsWith("/") && digits.length() == 2
                        ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
                break;
            default:
                formatted = digits;
        }
        if (!formatted.equals(text)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onCardNumberChanged();
        }
    }
}
