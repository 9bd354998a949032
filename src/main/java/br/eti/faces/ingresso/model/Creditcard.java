/*
 * Holds one payment card: its brand code, number, expiration, holder name and security code, plus
 * flags for keeping it, preferring it and whether the number is stored encrypted. setNumber stores
 * the number as given, while setNumberDecrypted passes it through keyStore.encryptString and sets
 * the encrypted flag. getCreditNumber reads that flag to choose between returning the raw field
 * and decrypting it, and getMaskedNumber builds on that result. The brand code, one of the
 * constants, selects the display name, the eight-digit id string and the drawable shown for the
 * card.
 */
package br.eti.faces.ingresso.model;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.KeyStore;

import org.xml.sax.Attributes;

public class Creditcard {
	public static final int AMEX = 1;
	public static final int VISA = 2;
	public static final int DINERS = 3;
	public static final int MASTERCARD = 4;
	public static final int AURA = 5;
	public static final int SUBMARINO = 6;
	public static final int ELO = 7;

	private int association;
	private String number;
	private String expiration;
	private String holderName;
	private String code;
	private boolean persistable = false;
	private boolean preferred = false;
	private boolean encrypted = false;

	KeyStore keyStore = new KeyStore();

	public int getAssociation() {
		return association;
	}

	public void setAssociation(int association) {
		this.association = association;
	}

	/**
	 * The no-argument constructor starts the text fields as empty strings, while the other
	 * constructors leave them null.
	 */
	public Creditcard() {
		number = "";
		expiration = "";
		holderName = "";
		code = "";
	}

	public Creditcard(int association) {
		this.association = association;
	}

	public Creditcard(Attributes attributes) {
	}

	public String getNumberDecrypted() {
		return number == null ? "" : keyStore.decryptString("KEYSTORE_PASSPHRASE", number);
	}

	/**
	 * Keeps the last four digits and masks the rest in groups chosen by length; a 16-digit number
	 * gives "**** **** **** " plus its digits 13 to 16. Lengths outside 13 to 16 are returned
	 * unmasked.
	 */
	public String getMaskedNumber() throws Exception {
		String creditcardnumber = getCreditNumber();
		switch (creditcardnumber.length()) {
		case 13:
			creditcardnumber = "**** **** " + creditcardnumber.substring(9, 13);
			break;
		case 14:
			creditcardnumber = "**** ****** "
					+ creditcardnumber.substring(10, 14);

			break;
		case 15:
			creditcardnumber = "**** ****** *"
					+ creditcardnumber.substring(11, 15);
			break;
		case 16:
			creditcardnumber = "**** **** **** "
					+ creditcardnumber.substring(12, 16);
			break;
		}
		return creditcardnumber;

	}

	public String getNumber() {
		return this.number;
	}

	/**
	 * A number stored plain (setNumber) is returned as it is; one stored encrypted
	 * (setNumberDecrypted) is decrypted.
	 */
	public String getCreditNumber() {
		if (!isEncrypted()) {
			return getNumber();
		} else {
			return getNumberDecrypted();
		}
	}

	public void setNumber(String value) {
		this.number = value;

	}

	public void setNumberDecrypted(String value) {
		this.number = keyStore.encryptString("KEYSTORE_PASSPHRASE", value);
		encrypted = true;
	}

	public int getCreditCardAssociation() {
		return association;
	}

	public void setCreditCardAssociation(int value) {
		this.association = value;
	}

	/**
	 * Expiration is read with the month in its first two characters and the year at the end, so
	 * "05/2027" gives month "05", complete year "2027" and year "27"; null or empty gives "" from
	 * all three getters.
	 */
	public String getExpirationYear() {
		return expiration != null && !expiration.isEmpty() ? expiration
				.substring(expiration.length() - 2, expiration.length()) : "";
	}

	public String getExpirationCompleteYear() {
		return expiration != null && !expiration.isEmpty() ? expiration
				.substring(expiration.length() - 4, expiration.length()) : "";
	}

	public String getExpirationMonth() {
		return expiration != null && !expiration.isEmpty() ? expiration
				.substring(0, 2) : "";
	}

	public void setExpiration(String value) {
		this.expiration = value;
	}

	public String getExpiration() {
		return this.expiration;
	}

	public String getHolderName() {
		return this.holderName;
	}

	public void setHolderName(String value) {
		this.holderName = value;
	}

	public boolean getPersistable() {
		return this.persistable;
	}

	public void setPersistable(boolean value) {
		this.persistable = value;
	}

	public boolean getPreferred() {
		return this.preferred;
	}

	public void setPreferred(boolean value) {
		this.preferred = value;
	}

	public boolean isEncrypted() {
		return this.encrypted;
	}

	public void setEncrypted(boolean value) {
		this.encrypted = value;
	}

	/**
	 * A code that matches none of the seven constants gives an empty name.
	 */
	public String getAssociationName() {
		String name = null;
		switch (association) {
		case AMEX:
			name = "American Express";
			break;
		case VISA:
			name = "Visa";
			break;
		case DINERS:
			name = "Diners";
			break;
		case MASTERCARD:
			name = "Mastercard";
			break;
		case AURA:
			name = "Aura";
			break;
		case SUBMARINO:
			name = "Submarino";
			break;
		case ELO:
			name = "Elo";
			break;
		default:
			name = "";
			break;
		}
		return name;
	}

	public String getAssociationId() {
		String id;
		switch (association) {
		case AMEX:
			id = "00000001";
			break;
		case VISA:
			id = "00000002";
			break;
		case DINERS:
			id = "00000003";
			break;
		case MASTERCARD:
			id = "00000004";
			break;
		case AURA:
			id = "00000005";
			break;
		case SUBMARINO:
			id = "00000006";
			break;
		case ELO:
			id = "00000007";
			break;
		default:
			id = "";
			break;
		}
		return id;
	}

	/**
	 * An unknown brand code gives 0 instead of a drawable id.
	 */
	public int getAssociationDrawableId() {
		int id;
		switch (association) {
		case AMEX:
			id = R.drawable.cartao_amex;
			break;
		case VISA:
			id = R.drawable.cartao_visa;
			break;
		case DINERS:
			id = R.drawable.cartao_diners;
			break;
		case MASTERCARD:
			id = R.drawable.cartao_master;
			break;
		case AURA:
			id = R.drawable.cartao_aura;
			break;
		case SUBMARINO:
			id = R.drawable.cartao_submarino;
			break;
		case ELO:
			id = R.drawable.elo;
			break;
		default:
			id = 0;
			break;
		}
		return id;
	}

	public boolean isValid() {
		String number = getNumberDecrypted();
		return (number != null && !"".equals(number));
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
