package com.pelvinex.internal;

import java.util.List;

/**
 * Array-based counterpart of GeocodeResponse. getResults hands out the stored array itself, so
 * caller edits change this response.
 */
public final class GeocodeResultsResponse
{
	private ArrayGeocodeResult[] results;

	public final ArrayGeocodeResult[] getResults()
	{
		return results;
	}

	public static final class ArrayAddressComponent
	{
		private String long_name;
		private String short_name;
		private String[] types;

		public final String getLongName()
		{
			return long_name;
		}

		public final String[] getTypes()
		{
			return types;
		}
	}

	public static final class ArrayGeocodeResult
	{
		private List<ArrayAddressComponent> address_components;
		private String formatted_address;
		private String[] types;

		public final List<ArrayAddressComponent> getAddressComponents()
		{
			return address_components;
		}
	}
}
