/*
 * Passes response headers to ApiLibrary.storeHeaders on success and on failure; subclasses that
 * override either method must call super to keep that capture.
 */
package com.pelvinex.internal;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class HeaderCaptureCallback<T> implements Callback<T> {
    @Override
    public void failure(RetrofitError error) {
        // Network failures with no HTTP response store nothing.
        if (error != null && error.getResponse() != null) {
            ApiLibrary.storeHeaders(error.getResponse().getHeaders());
            error.getResponse().getStatus();
        }
    }

    @Override
    public void success(T t, Response response) {
        if (response != null) {
            ApiLibrary.storeHeaders(response.getHeaders());
        }
    }
}
