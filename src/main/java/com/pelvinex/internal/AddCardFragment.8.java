package com.pelvinex.internal;

public class AddCardFragment extends BaseCheckoutFragment implements BooleanCallback {
	static int flowIndexA = 0;
	static int flowIndexB = 1;
	public static final String TAG = AddCardFragment.class.getCanonicalName();
	private String cardNumberError;
	private String cardNumber;

	/**
	 * Detects the card network from the length and the six-digit prefix of the card number.
	 */
	private CardType detectCardType() {
		// Below 15 characters no network matches, and this also keeps substring(0, 6) in range.
		if (cardNumber.length() < 15) {
			return CardType.INVALID;
		}
		if (cardNumber.contains(decodeString((byte) (ENCODED_STRINGS[7] + 1), (short) 454, (byte) ENCODED_STRINGS[242]))) {
			// This overwrites the field itself, so the new value outlives this call.
			cardNumber = CheckoutSession2.getInstance().getCardNumber();
		}
		// Prefix parsing runs after the possible session swap, so it reads the replaced number;
		// any non-digit among the first six characters throws NumberFormatException.
		int prefix = Integer.parseInt(cardNumber.substring(0, 6));
		if (cardNumber.startsWith(decodeString((byte) (ENCODED_STRINGS[682] + 1), (short) 693, (byte) ENCODED_STRINGS[242]))
				&& cardNumber.length() == 16) {
			return CardType.VISA;
		}
		// The 15-digit check comes first, so 34xxxx or 37xxxx at 16 digits falls through to
		// INVALID.
		if (cardNumber.length() == 15
				&& ((prefix >= 340000 && prefix <= 349999) || (prefix >= 370000 && prefix <= 379999))) {
			return CardType.AMEX;
		}
		if (cardNumber.length() == 16
				&& ((prefix >= 601100 && prefix <= 601199) || (prefix >= 644000 && prefix <= 659999))) {
			return CardType.DISCOVER;
		}
		if (cardNumber.length() == 16
				&& ((prefix >= 222100 && prefix <= 272099) || (prefix >= 510000 && prefix <= 559999))) {
			return CardType.MASTERCARD;
		}
		return CardType.INVALID;
	}
}
