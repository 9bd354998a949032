package com.pelvinex.internal;

import java.util.List;

public final class PlaceAutocompleteResponse
{
	private List<Prediction> predictions;

	public final List<Prediction> getPredictions()
	{
		return predictions;
	}

	public static final class Prediction
	{
		private String description;
		private String place_id;

		public final String getPlaceId()
		{
			return place_id;
		}

		@Override
		public final String toString()
		{
			// Returns the description, so lists rendering items by toString show it. It may be
			// null.
			return description;
		}
	}
}
