package com.pelvinex.internal;

/**
 * Holds a new password for the user.
 */
public final class PasswordChange {
	/**
	 * The new password for the user
	 */
	private String newPassword;

	/**
	 * Sets the new password.
	 */
	public final void setNewPassword(String newPassword) {
		// Stores the value as given, and null or empty strings are not rejected.
		this.newPassword = newPassword;
	}
}
