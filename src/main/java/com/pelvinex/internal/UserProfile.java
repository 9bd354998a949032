package com.pelvinex.internal;

import java.util.List;

/**
 * Mutable holder for a user's names, default ids, locale, role and status values. Setters store
 * what they are given, null included, without checks. They are final, so subclasses cannot change
 * that behaviour.
 */
public class UserProfile {

	/**
	 * First name of the user.
	 */
	private String firstName;

	/**
	 * Middle Name of the user
	 */
	private String middleName;

	/**
	 * Last name of the user
	 */
	private String lastName;

	/**
	 * A name/title that suffix's the name, e.g. Jr.
	 */
	private String suffixName;

	/**
	 * The default payment instrument id for this user
	 */

	private String defaultPaymentInstrumentId;

	/**
	 * The default shipping address id for the user
	 */
	private String defaultShippingAddressId;

	/**
	 * The users preffered language code
	 */
	private String languageCode;

	/**
	 * The users preferred timezone
	 */
	private String defaultTimezone;

	/**
	 * The country this user is residing in
	 */
	private String countryCode;

	/**
	 * The user's role
	 */
	private UserRole role;

	/**
	 * Enrollment Indicator
	 */
	private String enrollmentIndicator;

	/**
	 * User Status Reason Code
	 */
	private String userStatusReasonCode;
	
	private String streamLineEnrollment;
	
	/**
	 * Sets the value for {@link UserProfile#firstName}
	 */
	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	/**
	 * Sets the value for {@link UserProfile#lastName}
	 */
	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * Sets the value for {@link UserProfile#countryCode}
	 */
	public final void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	/**
	 * Sets the value for {@link UserProfile#languageCode}
	 */
	public final void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	
	/**
	 * Sets the value for {@link UserProfile#role}
	 */
	public final void setRole(UserRole role) {
		this.role = role;
	}

	/**
	 * The wallet account of the user and its settings: which countries and card brands it allows.
	 */
	public static final class Account {
		private Settings settings;

		public final Settings getSettings() {
			return settings;
		}
	}

	public static final class Settings {
		private List<String> allowedCountries;
		private List<String> allowedCardBrands;

		public final List<String> getAllowedCountries() {
			return allowedCountries;
		}

		public final List<String> getAllowedCardBrands() {
			return allowedCardBrands;
		}
	}

	private Account account;

	public final Account getAccount() {
		return account;
	}
}
