package com.pelvinex.internal;

import java.util.List;

/**
 * Single-result response. Only result, status and a component's names and types have getters.
 */
public final class GeocodeResponse
{
	private GeocodeResult result;
	private String status;

	public final GeocodeResult getResult()
	{
		return result;
	}

	public final String getStatus()
	{
		return status;
	}

	public static final class AddressComponent
	{
		private String long_name;
		private String short_name;
		private List<String> types;

		public final String getLongName()
		{
			return long_name;
		}

		public final String getShortName()
		{
			return short_name;
		}

		public final List<String> getTypes()
		{
			return types;
		}
	}

	/**
	 * Only address components are exposed. The other fields are stored but have no getters here.
	 */
	public static final class GeocodeResult
	{
		private List<AddressComponent> address_components;
		private String formatted_address;
		private String formatted_phone_number;
		private String icon;
		private String name;
		private String place_id;
		private List<String> types;
		private String url;

		public final List<AddressComponent> getAddressComponents()
		{
			return address_components;
		}
	}
}
