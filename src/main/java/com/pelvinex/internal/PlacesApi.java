/*
 * Retrofit interface for the place autocomplete, geocode and place details JSON endpoints. Each
 * method returns at once and delivers the parsed response, or the error, to its Callback. Paths
 * are resolved against the endpoint of the RestAdapter that builds it.
 */
package com.pelvinex.internal;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface PlacesApi {
    /**
     * encodeName=false sends each query name as written while values are still URL-encoded; every
     * request asks for JSON.
     */
    @Headers({"Accept: application/json"})
    @GET("/place/autocomplete/json")
    void autocomplete(@Query(encodeName=false, value="key") String placesKey, @Query(encodeName=false, value="input") String queryText, @Query(encodeName=false, value="types") String types, @Query(encodeName=false, value="components") String components, @Query(encodeName=false, value="language") String language, Callback<PlaceAutocompleteResponse> callback);

    @Headers({"Accept: application/json"})
    @GET("/geocode/json")
    void geocode(@Query(encodeName=false, value="components") String components, Callback<GeocodeResultsResponse> callback);

    @Headers({"Accept: application/json"})
    @GET("/place/details/json")
    void placeDetails(@Query(encodeName=false, value="key") String placesKey, @Query(encodeName=false, value="placeid") String placeId, Callback<GeocodeResponse> callback);
}
