package com.pelvinex.internal;

import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.utils.SimpleTextWatcher;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;
import java.util.Iterator;

public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {
	public static final String TAG = AddCardFragment.class.getCanonicalName();
	static int flowIndexB = 1;

	static int flowIndexA = 0;
	static final String SIMPLE_NAME = AddCardFragment.class.getSimpleName();

	private ScrollView scrollView;

	ClearableEditText cardNumberField;
	private ClearableEditText expirationField;
	private EditText cvvField;
	private ClearableEditText nicknameField;
	private TextView cardDetailsLabel;
	private TextView expirationHintView;
	private TextView cvvLabel;
	private TextView nicknameLabel;
	private TextView cvvHint;
	private ImageView cvvIcon;
	private Button doneButton;
	CheckBox agreeCheckBox;
	private ImageView cameraButton;
	private ImageView amexIcon;
	private ImageView eloIcon;
	private boolean cardAdded;

	SavedCard cardInfo;

	private SavedCard cardDetails;
	private String callerId;
	CheckoutSession2 presenter;

	private String cvvText;
	private String nickname;
	private BillingAddress currentCard;

	private SparseBooleanArray focusStates;
	private final String defaultErrorText;
	private String cardNumberError;
	private String expirationError;
	private String nicknameError;

	private ZipWatcher dismissListener;
	private ExpiryWatcher dialogListener;
	private CardNumberListener cardNumberListener;
	private CvvWatcher cvvWatcher;

	private CardNumberProvider cardNumberFormatter;

	private boolean dirty;

	String cardBrandLabel;

	private CardType cardBrand;

	private String billingAddress2;

	// Selects the card given by callerId and makes sure its billing address is
	// in the session list; otherwise saves the billing address of the selected card.
	private void submitSelectedCard() {
		// Runs only when the brand label matches the decoded string and a callerId is set. A
		// missing card, billing address or address id ends the method with nothing saved.
		if (cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386,
				(byte) scrambledTable[4])) && callerId != null) {
			cardInfo = presenter.findCardById(callerId);
			if (cardInfo == null || TextUtils.isEmpty(cardInfo.getId())) {
				return;
			}
			presenter.selectCard(cardInfo);
			currentCard = cardInfo
					.getBillingAddress();
			if (currentCard == null) {
				return;
			}
			// The address id comes from the card, not the address object, and is set before the
			// lookup below compares against it.
			currentCard.setId(cardInfo
					.getBillingAddressId());
			if (TextUtils.isEmpty(currentCard.getId())) {
				return;
			}
			// Linear search by id. The address is added to the session list only when no entry has
			// the same id, and cardAdded records that the list grew.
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
			if (!found) {
				presenter.getSession().getBillingAddresses()
						.add(currentCard);
				cardAdded = true;
			}
			presenter.saveBillingAddress(true,
					currentCard);
			return;
		}
		// Otherwise the selected card's address is saved, but only when both the card and the
		// address have non-empty ids.
		cardDetails = presenter.getSelectedCard();
		if (cardDetails != null && !TextUtils.isEmpty(cardDetails.getId())) {
			BillingAddress billingAddress = cardDetails.getBillingAddress();
			if (billingAddress != null && !TextUtils.isEmpty(billingAddress.getId())) {
				presenter.saveBillingAddress(true, billingAddress);
			}
		}
	}

	private void bindListeners() {
		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				scrollListener);

		cardNumberFormatter = new CardNumberProvider(
				cardNumberField, CardNumberProvider.FieldType.CARD_NUMBER,
				19);

		expirationField
				.addTextChangedListener(new CardNumberProvider(
								expirationField,
								CardNumberProvider.FieldType.EXPIRY, 5));

		cvvField.addTextChangedListener(new CardNumberProvider(
								cvvField, CardNumberProvider.FieldType.CVV,
								4));
		// Runs before any of the watcher fields are attached below, so they are taken as they
		// stand after this call.
		initWatchers();

		cardNumberFormatter.setListener(cardNumberListener);

		// formatter for card number
		cardNumberField
				.addTextChangedListener(cardNumberFormatter);
		// Registered after the formatter. The analytics event is sent on every text change, not
		// once per entry.
		cardNumberField.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				AnalyticsTracker2.sendEvent(
						AnalyticsEvents.CardEntry.CARD_NUMBER_ENTERED,
						pageState);
			}

		});
		cardNumberField.setOnFocusChangeListener(this. new FocusChangeListener() {

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
				if (hasFocus == false) {
					// Card type is refreshed before validation so the check sees the brand of the
					// current number.
					refreshCardType();
					// validate input
					final boolean isValid = validateCardNumber();
					focusStates.put(cardNumberField.getId(), isValid);
					if (!isValid) {
						CheckoutUtils.setFieldError(cardNumberField,
								cardNumberError);
					}
				} else {
					// SparseBooleanArray.get returns false for an id never stored, so this branch
					// also runs the first time the field gains focus, before any validation has
					// been recorded.
					if (!focusStates.get(cardNumberField.getId())) {
						CheckoutUtils.showFieldError(
								cardNumberField,
								cardNumberField.hasFocus());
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
				// Only the Next action is consumed. It moves focus to the expiration field, and
				// other actions fall through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					expirationField.requestFocus();
					handled = true;
				}
				return handled;
			}
		});

		expirationField.addTextChangedListener(dialogListener);

		expirationField.setOnFocusChangeListener(this. new FocusChangeListener() {

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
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
								expirationField.hasFocus());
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

		cvvField.setOnFocusChangeListener(this. new FocusChangeListener() {

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
				if (hasFocus == false) {
					final boolean isValid = validateSecurityCode();
					focusStates.put(cvvField.getId(), isValid);
					if (!isValid) {
						CheckoutUtils.showFieldErrorMessage(cvvField,
								cvvText);
					}
				} else {
					// The CVV icon is updated on every focus gain, before the stored validity is
					// checked.
					updateCvvIcon();
					if (!focusStates.get(cvvField.getId())) {
						CheckoutUtils.showFieldError(
								cvvField, cvvField.hasFocus());
					}
				}
				// The CVV length for the current brand is passed where the other fields pass a
				// secondary hint resource or 0.
				applyFieldLabelsRes(cvvField, cvvLabel,
						R.string.com_pelvinex_checkout_pi_et_card_cvv_hint,
						cvvLengthFor(cardBrand), hasFocus);
			}

		});

		nicknameField.addTextChangedListener(dismissListener);

		nicknameField.setOnFocusChangeListener(this. new FocusChangeListener() {

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
				if (hasFocus == false) {
					final boolean isValid = validateNickname();
					focusStates.put(nicknameField.getId(), isValid);
					if (!isValid) {
						CheckoutUtils.setFieldError(nicknameField, nicknameError);
					}
					// The stored nickname is written back into the field on every blur, whether or
					// not it was valid.
					nicknameField.setText(nickname);
				} else {
					if (!focusStates.get(nicknameField.getId())) {
						CheckoutUtils.showFieldError(
								nicknameField, nicknameField.hasFocus());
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
				// The keyboard's Done submits only when dirty is set and the payment info is not
				// using the shipping address, while the done button always submits.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					nicknameField
							.setText(CheckoutUtils
									.getTrimmedText(nicknameField));
					getDialogHelper()
							.showOrHideKeyboard(nicknameField, false);
					if(dirty && 
							!VisaLibrary.getInstance().getPaymentInfo().isUsingShippingAddress()) {
						submitCardInfo();
					}
				}
				// Returning false leaves the Done action to the default handling even after
				// submitting.
				return false;
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitCardInfo();
			}
		});

		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initView();
				AnalyticsTracker2.sendEvent(AnalyticsEvents.Scanner.CAMERA_TAPPED,
						pageState);
			}
		});

		cvvHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialogHelper().showAlertDialog(getActivity(), 9876548,
						null, null,
						getString(R.string.com_pelvinex_checkout_pi_learn_more));
			}
		});

		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Set on any toggle, checked or unchecked, so it only records that the box was
				// touched.
				checkedStateChanged = true;
			}
		});
	}
}
