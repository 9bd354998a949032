package com.pelvinex.internal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelvinex.checkout.ActivityHost;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;

import io.card.payment.CardIOActivity;
import java.util.List;

/**
 * Form for adding a card: number, expiry, security code and nickname, with brand icons and an
 * optional camera scan. Each validator stores a message for display and returns whether its field
 * passed.
 */
public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {
    static int branchCounter = 0;
    static int branchCounterNext = 1;
    public static final String TAG = AddCardFragment.class.getCanonicalName();
    static final String SIMPLE_NAME = AddCardFragment.class.getSimpleName();
    String cardBrandLabel;
    private String nickname;
    private VisaActivity activity;
    private String cardNumberErrorMessage;
    private String expirationErrorMessage;
    ClearableEditText cardNumberField;
    private ClearableEditText expirationField;
    private ClearableEditText nicknameField;
    private EditText cardVerCodeField;
    private String billingAddress2;
    private String nicknameErrorMessage;
    private ImageView visaIconImage;
    private ImageView mastercardIconImage;
    private ImageView discoverIconImage;
    boolean cardSaved;
    private TextView billingAddress1Label;
    private TextView billingAddress2Label;
    private CardNumberProvider cardNumberProvider;
    private List<CardType> cardTypes;
    private ImageView amexIconImage;
    private ImageView cameraButton;
    CheckoutSession2 presenter;
    private SparseBooleanArray fieldValidityMap;
    private String expirationDate;
    private String cardVerificationCode;
    private final String defaultErrorMessage;
    private CardType cardType;
    private String cardNumber;
    private boolean cardScanOCR;
    private boolean hasUserInput;
    private final ActivityHost lifecycleCallbacks;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean validateCardNumber() {
        new StringBuilder().append(decodeString((byte) ENCODED_STRINGS[61], (short) 224, (byte) ENCODED_STRINGS[4]))
                .append(cardNumber)
                .append(decodeString((byte) ENCODED_STRINGS[123], (short) 156, (byte) ENCODED_STRINGS[48]))
                .append(cardType);
        final AddressFieldValidator.ValidationResult cardNumResult = AddressFieldValidator
                .validateCardNumber(cardNumber, cardType);
        boolean valid = true;
        // INVALID and INVALID_FORMAT share one message. Any result not listed clears the message
        // and counts as valid.
        switch (cardNumResult) {
            case MISSING:
                cardNumberErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_number_missing);
                valid = false;
                break;
            case INVALID:
                cardNumberErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_invalid);
                valid = false;
                break;
            case INVALID_FORMAT:
                cardNumberErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_invalid);
                valid = false;
                break;
            default:
                cardNumberErrorMessage = "";
                valid = true;
        }

        if (valid && cardType == null && !cardTypes.contains(cardType)) {
            cardNumberErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_unsupported);
            valid = false;
        }

        // This brand label is accepted whatever the checks above found.
        if (cardBrandLabel.equals(decodeString((byte) ENCODED_STRINGS[262], (short) 386, (byte) ENCODED_STRINGS[4]))) {
            cardNumberErrorMessage = "";
            valid = true;
        }

        // Returns before any field error is set when the number passes, or when it is null or
        // empty, so an empty field never shows an error.
        if (valid || cardNumber == null || cardNumber.length() <= 0) {
            return valid;
        }

        // The error is shown only once the number has its full length.
        if (cardType.equals(CardType.AMEX)) {
            if (cardNumber.length() == 15) {
                CheckoutUtils.setFieldError(cardNumberField, cardNumberErrorMessage);
            }
        } else if (!cardType.equals(CardType.INVALID) && cardNumber.length() == 16) {
            CheckoutUtils.setFieldError(cardNumberField, cardNumberErrorMessage);
        }
        return valid;
    }

    private boolean validateExpirationDate() {
        boolean valid = true;
        final AddressFieldValidator.ValidationResult expirationDateResult = AddressFieldValidator
                .validateExpirationDate(expirationDate);

        // Every malformed-date result shares one message. Only MISSING and EXPIRED get their own
        // text.
        switch (expirationDateResult) {
            case MISSING:
                expirationErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_missing);
                valid = false;
                break;
            case INVALID:
                expirationErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case INVALID_MONTH:
                expirationErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case INVALID_FORMAT:
                expirationErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case INVALID_YEAR:
                expirationErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_expiration_date_invalid);
                valid = false;
                break;
            case EXPIRED:
                expirationErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_date_expired);
                valid = false;
                break;
            default:
                expirationErrorMessage = "";
        }
        return valid;
    }

    final boolean validateForm() {
        // Runs first because the validators read the stored values (cardNumber, expirationDate,
        // cardVerificationCode, nickname), not the views.
        saveFieldText();
        boolean cardNumberValid = validateCardNumber();
        boolean expDateValid = validateExpirationDate();
        boolean billingAddr1Valid = validateSecurityCode();
        // All four checks run before the results are combined, so every error message field is
        // refreshed even when an earlier field already failed.
        boolean billingAddr2Valid= validateNickname();

        boolean valid = false;
        int i =  cardNumberValid ? 1 : 0;
        // Valid only when all four are true: card number, expiry, security code
        // (billingAddr1Valid) and nickname (billingAddr2Valid). Any false result leaves valid
        // false.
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


    private void prePopulateNickname(String prepopulatedText) {
        int i = 0;
        while (true)
            switch (i) {
                case 0:
                    // nickname must not be null. The pre-populated flag is true only when a
                    // nickname already exists.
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


    private void setCameraButtonEnabled(boolean enabled) {
        int i = 0;
        ImageView imageButton = cameraButton;
        while (true)
            switch (i) {
                case 0:
                    // The icon switches between the enabled and disabled drawables, and the
                    // button's enabled state follows the argument.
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

    private void configureSecCodeInput() {
        // Numeric password input needs API 11. Older devices fall back to a text password with no
        // Next action.
        boolean preHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? true : false;
        int i = 0;
        while (true)
            switch (i) {
                case 0:
                    i = preHoneycomb ? 45 : 64;
                    break;
                case 45:
                    cardVerCodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    i = 79;
                    break;
                case 64:
                    cardVerCodeField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    cardVerCodeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    i = 41;
                    break;
                case 79:
                    return;
                case 41:
                    return;
            }
    }

    private void startCardScanner() {
        // The typed number and a payment card built from it go into the session before the scanner
        // starts, so they are still there when it returns.
        cardNumber = cardNumberProvider.getCardNumber();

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

        // The scan result comes back under request code 11120.
        startActivityForResult(scanIntent, 11120);

        // Time out the scanner after 60 seconds.
        Handler handler = new Handler();
        // After 60000 ms this finishes the host's activity and marks hasUserInput, whatever the
        // scanner is doing by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasUserInput = true;
                lifecycleCallbacks.getActivity().finish();
            }
        }, 60000L);
    }

    private void showValidationErrors() {
        refreshCardType();
        final boolean cardNumberValid = validateCardNumber();
        // Validity is recorded by view id so other code can look up each field's state.
        fieldValidityMap.put(cardNumberField.getId(), cardNumberValid);

        // Card number: if valid, or invalid but empty, its pre-populated flag is cleared with no
        // error. If invalid with text, the error is shown. Either way the expiry is checked next.
        int i = 0;
        boolean expDateValid = false;
        while (true)
            switch (i) {
                case 0:
                    i = cardNumberValid ? 1 : 9;
                    break;
                case 7:
                    CheckoutUtils.setFieldError(cardNumberField, cardNumberErrorMessage);
                    // falls through
                case 53:
                    expDateValid = validateExpirationDate();
                    fieldValidityMap.put(expirationField.getId(), expDateValid);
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
                // An invalid expiry with text shows its error and keeps the pre-populated flag. An
                // empty or valid expiry has the flag cleared instead.
                case 43:
                    boolean expTextPresent = expirationField.getText().toString().trim().length() > 0;
                    i = !expTextPresent ? 31 : 50;
                    break;
                case 1:
                    i = 14;
                    break;
                case 50:
                    CheckoutUtils.setFieldError(expirationField, expirationErrorMessage);
                    i = 30;
                    break;
                case 31:
                default:
                    i = 36;
                    break;
            }
    }

    private boolean validateSecurityCode() {
        boolean valid = true;
        // The result depends on cardType as well as the code itself.
        final AddressFieldValidator.ValidationResult cvvCodeResult =
                AddressFieldValidator.validateSecurityCode(cardVerificationCode, cardType);

        // The message goes into billingAddress2. All malformed results share one message, and any
        // result not listed passes.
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


    private boolean validateNickname() {
        boolean valid = true;
        final AddressFieldValidator.ValidationResult result =
                AddressFieldValidator.validateNickname(nickname);

        // Only INVALID_FORMAT and TOO_LONG fail. Every other result clears the message and passes.
        switch (result) {
            case INVALID_FORMAT:
                nicknameErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_nickname_empty_invalid);
                valid = false;
                break;
            case TOO_LONG:
                nicknameErrorMessage = getString(R.string.com_pelvinex_checkout_pi_error_card_nickname_empty_invalid);
                valid = false;
                break;
            default:
                nicknameErrorMessage = "";
                valid = true;
        }
        return valid;
    }
}
