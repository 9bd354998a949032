// Stand-in for Google Play services analytics (HitBuilders): builds a hit as a map of parameters.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	@SuppressWarnings("unchecked")
	protected static class HitBuilder<T extends HitBuilder> {

		private final Map<String, String> params = new HashMap<String, String>();

		public final T set(String name, String value) {
			params.put(name, value);
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("&cd" + index, dimension);
		}

		public T setCustomMetric(int index, float metric) {
			return set("&cm" + index, String.valueOf(metric));
		}

		/**
		 * This stub ignores the action here, and the product in addProduct, so build() leaves both
		 * out; Google Analytics' builder adds their parameters to the hit.
		 */
		public T setProductAction(ProductAction action) {
			return (T) this;
		}

		public T addProduct(Product product) {
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

		public ScreenViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {

		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder(String category, String action) {
			this();
			setCategory(category);
			setAction(action);
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}
}
