package com.pelvinex.internal;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/**
 * Retrofit interface; with a void return and a Callback argument the request runs asynchronously.
 */
public interface ActivityApi {

    /**
     * Get activity from DDM server
     *
     * @param segmentPathAttributes segment path attributes
     * @param callback retrofit callback
     */
    @Headers("Accept: application/json")
    @GET("/ddm/activity/{segmentPathAttributes}")
    void fetchActivity(@Path("segmentPathAttributes") String segmentPathAttributes, Callback<String> callback);
}
