package com.pelvinex.internal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelvinex.checkout.ActivityHost;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.utils.CardNumberProvider;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;

import de.greenrobot.event.EventBus;
import io.card.payment.CreditCard;

public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {
	// Counters driving the opaque branch selection
	static int controlFlowState = 0;
	static int controlFlowSeed = 1;
	// Base value used when building string decoding keys
	static int decodeBase = 101;
	public static final String TAG = AddCardFragment.class.getCanonicalName();

	private static final int CAMERA_SCANNER_REQUEST = 11120;
	private static final int CAMERA_PERMISSION_REQUEST = 103;


	// Add Card Screen
	ClearableEditText cardNumberField;
	private CardBrand cardBrand;
	private CardBrand cardType;
	private ImageView visaIcon;
	private ClearableEditText expirationField;
	private EditText cvvField;
	private TextView cvvHint;
	CheckBox agreeCheckBox;

	private String cardNumberError;
	private String expirationError;
	private String nicknameError;
	private String nickname;

	// Fields
	private String expiryText;
	private String cvvText;
	private String cardNumber;
	String cardBrandLabel;
	private String billingAddress2;

	// Objects
	private CardNumberProvider cardNumberFormatter;
	SavedCard cardInfo;
	BillingAddress billingAddress;
	private BillingAddress currentCard;
	CheckoutSession2 presenter;

	// Fragments
	CarouselFragment addressFragment;

	// Other Views
	private Button doneButton;
	private TextView errorView;
	private final ActivityHost lifecycleCallbacks;
	boolean cardSaved;
	private ClearableEditText nicknameField;
	private boolean hasUserInput;
	private boolean cardAdded;

	/**
	 * Handle the result of credit card scanning.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the scanner request is handled here; other codes go to super alone.
		if (requestCode == CAMERA_SCANNER_REQUEST) {
			if (data != null && data.hasExtra(decodeString((byte) scrambledTable[115], (short) 577, (byte) scrambledTable[12]))) {
				CreditCard scannedCard = (CreditCard) data
						.getParcelableExtra(decodeString((byte) scrambledTable[115], (short) 577, (byte) scrambledTable[12]));
				if (scannedCard != null) {
					decodeString((byte) scrambledTable[224], (short) 244, (byte) scrambledTable[9]);
					String redactedCardNumber = scannedCard.getRedactedCardNumber();
					decodeString((byte) (decodeBase + 4), (short) 224, (byte) scrambledTable[242]);
					if (scannedCard.isExpiryValid()) {
						decodeString((byte) scrambledTable[262], (short) 291, (byte) scrambledTable[372]);
						int expiryMonth = scannedCard.expiryMonth;
						decodeString((byte) scrambledTable[25], (short) 602, (byte) scrambledTable[242]);
						int expiryYear = scannedCard.expiryYear;
						decodeString((byte) (decodeBase + 4), (short) 224, (byte) scrambledTable[242]);
					} else {
						// An invalid expiry clears both the cached text and the field.
						expiryText = "";
						expirationField.setText("");
					}
					if (scannedCard.cvv != null) {
						decodeString((byte) -scrambledTable[82], (short) scrambledTable[56], (byte) -scrambledTable[155]);
						String cvv = scannedCard.cvv;
						decodeString((byte) scrambledTable[123], (short) scrambledTable[262], (byte) scrambledTable[391]);
					}
					// Any account card already chosen in the session is cleared before the scanned
					// card is handed on.
					CheckoutSession2.getInstance().setAccountCard((AccountCard) null);
					WalletApiManager.reset();
					WalletApiManager.setScannedCard(scannedCard);

					onCardScanned();
				}
			} else {
				// No scanned card came back: show the error message if the user has typed input
				byte key = (byte) -scrambledTable[155];
				decodeString(key, (short) (key | 0x151), (byte) -scrambledTable[241]);
				if (hasUserInput) showServerError(getString(R.string.com_pelvinex_checkout_card_scan_error_message));
				return;
			}
		}
	}


	/**
	 * Does nothing for an INVALID brand; cardBrand must be non-null before this runs. Amex gets
	 * its own icon and label.
	 */
	private void updateCvvIcon() {
		if(!cardBrand.equals(CardBrand.INVALID)) {
			boolean isCardTypeAmex = cardBrand.equals(CardBrand.AMEX);
			String cardTypeLabel;

			Drawable drawable = isCardTypeAmex ? getResources().getDrawable(R.drawable.com_pelvinex_checkout_icon_security_code_amex) : getResources().getDrawable(R.drawable.com_pelvinex_checkout_icon_security_code);

			int imageHeight = getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_pi_cvv_card_image_height);
			int imageWidth = getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_pi_cvv_card_image_width);

			// setCompoundDrawables draws nothing without bounds, so the icon is sized to the CVV
			// image dimensions first.
			drawable.setBounds(0, 0, imageWidth, imageHeight);
			Drawable[] currentDrawables = cvvField.getCompoundDrawables();
			// Indices 0, 1 and 3 are the left, top and bottom drawables, which are kept; only the
			// right-hand slot gets the CVV icon.
			cvvField.setCompoundDrawables(currentDrawables[0], currentDrawables[1], drawable, currentDrawables[3]);

			if (isCardTypeAmex) {
				cardTypeLabel = getResources().getString(R.string.com_pelvinex_checkout_acc_cvv_card_type_amex);
			} else {
				cardTypeLabel = getResources().getString(R.string.com_pelvinex_checkout_acc_cvv_card_type_non_amex);
			}

			// The hint and the card type label are joined with no separator.
			cvvField.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_pi_et_card_cvv_hint) + cardTypeLabel);
			cvvField.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		}
	}


	/**
	 * Reads the current number from the formatter and updates the brand. cardBrandLabel must be
	 * non-null. With any other label only cardNumber changes.
	 */
	private void refreshCardType() {
		String previousCardNumber = this.cardNumber;
		this.cardNumber = cardNumberFormatter.getCardNumber();

		if(cardBrandLabel.equals(decodeString((byte) scrambledTable[41], (short) 331, (byte) scrambledTable[193]))) {
			cardType = detectCardType();
			cardBrand = getCardType();
			if (!CheckoutUtils.isSameValue(previousCardNumber, this.cardNumber)) {
				// dataChanged is set only in this branch and only when the number actually differs
				// from the one read before.
				dataChanged = true;
			}
		} else if(cardBrandLabel.equals(decodeString((byte) scrambledTable[262], (short) 386, (byte) scrambledTable[4]))) {
			// Take the brand from the saved card's payment type
			if (cardInfo.getPaymentType() != null) {
				cardType = CardBrand.fromName(cardInfo.getPaymentType().getBrandName());
				cardBrand = cardType;
			}
		}
	}



	/**
	 * Each error string must be non-null; an empty string means that field has no error to show.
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
			CheckoutUtils.setFieldError(cvvField, nicknameError);
		}

		if (billingAddress2.length() > 0)
			CheckoutUtils.setFieldError(nicknameField, billingAddress2);
	}


	/**
	 * refreshCardType runs first so the card number and brand are current. billingAddress is left
	 * as it was when there is no address fragment.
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
		// Application.unregisterActivityLifecycleCallbacks exists from API 14, hence the TargetApi
		// annotation.
		super.onDestroy();

		getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	/**
	 * EventBus picks the handler by event type. Each handler returns early once the fragment is
	 * detached, so no view is touched after that.
	 */
	public void onEvent(SessionModel sessionModel) {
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
		// Unlike the handlers above, this one and the next also pass the message to onCardAdded.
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
				// A zero grant result means the permission is granted
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setCameraButtonEnabled(true);
					startCardScanner();
					AnalyticsTracker.sendItemHit(AnalyticsEvents.NavAction.GRANTED, AnalyticsAction.CAMERA_PERMISSION);
				}
				else {
					byte key = (byte) scrambledTable[5];
					decodeString(key, (short) (key | 0x2b5), (byte) scrambledTable[28]);
					// Store whether the rationale can no longer be shown, then disable the button
					CheckoutPreferences.getInstance();
					byte permissionKey = (byte) scrambledTable[374];
					String permission = decodeString(permissionKey, (short) (permissionKey | 0x14e), (byte) -scrambledTable[241]);
					// True when the rationale can no longer be shown, so the settings dialog below
					// appears only in that case.
					boolean shouldShowPermissionRational = !shouldShowRequestPermissionRationale(permissions[0]);
					CheckoutPreferences.putBoolean(permission, shouldShowPermissionRational);
					setCameraButtonEnabled(false);
					if (shouldShowPermissionRational) {
						showSettingsDialog(R.string.com_pelvinex_checkout_permission_camera_dialog_msg);
					}
					AnalyticsTracker.sendItemHit(AnalyticsEvents.NavAction.DENIED, AnalyticsAction.CAMERA_PERMISSION);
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
			EventBus.getDefault().unregister(this);
		} catch (RuntimeException e) {
			decodeString((byte) scrambledTable[262], (short) 89, (byte) scrambledTable[5]);
		}
	}

	@Override
	public final void onEnabledChanged(boolean enabled) {}

	@Override
	public final String getPageTitle() {
		// The title is the canonical class name.
		return TAG;
	}


	@Override
	public final void onVisibilityChanged(boolean visible) {
		doneButton.setEnabled(visible);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The current entry is dropped from the wallet's billing addresses only once a card has
		// been added.
		if (cardAdded) {
			presenter.getWalletData().getBillingAddresses().remove(currentCard);
		}

	}
}
