// Stand-in for Google Play services analytics (ecommerce ProductAction): the action of an
// e-commerce hit, e.g. a purchase with its transaction values.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {

	public ProductAction(String action) {
	}

	public ProductAction setTransactionId(String id) {
		return this;
	}

	public ProductAction setTransactionAffiliation(String affiliation) {
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		return this;
	}

	public ProductAction setTransactionTax(double tax) {
		return this;
	}

	public ProductAction setTransactionShipping(double shipping) {
		return this;
	}

	public ProductAction setTransactionCouponCode(String couponCode) {
		return this;
	}
}
