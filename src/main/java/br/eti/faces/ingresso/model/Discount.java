/*
 * Gson-mapped result of a discount request: the discount amount and an alert whose title and
 * message the getters read, so the alert must be present in the response.
 */
package br.eti.faces.ingresso.model;

import com.google.gson.annotations.SerializedName;

public class Discount {
	@SerializedName("discountAmount")
	public double amount;

	@SerializedName("alert")
	Alert alert;

	public String getAlertTitle() {
		return alert.title;
	}

	public String getAlertMessage() {
		return alert.message;
	}

	public static class Alert {
		@SerializedName("title")
		public String title;

		@SerializedName("message")
		public String message;
	}
}
