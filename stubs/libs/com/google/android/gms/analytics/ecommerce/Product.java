// Stand-in for Google Play services analytics (ecommerce Product): a product of an e-commerce hit.
package com.google.android.gms.analytics.ecommerce;

public class Product {

	public Product setId(String id) {
		return this;
	}

	public Product setName(String name) {
		return this;
	}

	public Product setCategory(String category) {
		return this;
	}

	public Product setVariant(String variant) {
		return this;
	}

	public Product setPrice(double price) {
		return this;
	}

	public Product setQuantity(int quantity) {
		return this;
	}
}
