package com.pelvinex.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.converter.GsonConverter;

/**
 * Owns the REST adapters and the image loader. The wallet services adapter is built on the
 * services URL of the current VisaEnvironmentConfig, with the auth header interceptor, the
 * connect-timeout client, the SDK's error handler and Gson; it is rebuilt when that URL changes.
 */
public final class ApiLibrary {

    public static final ApiLibrary INSTANCE = new ApiLibrary();

    /**
     * The places service the address forms use.
     */
    private static final String PLACES_URL = "https://maps.googleapis.com/maps/api";

    /**
     * Headers of the last response, kept by HeaderCaptureCallback.
     */
    private static volatile List<Header> responseHeaders;

    private TimeoutOkClient client;
    private String servicesBaseUrl;
    private WalletServicesApi walletServicesApi;
    private PlacesApi placesApi;
    private Picasso loader;

    private ApiLibrary() {
    }

    public static void storeHeaders(List<Header> headers) {
        responseHeaders = headers;
    }

    private synchronized TimeoutOkClient getHttpClient() {
        if (client == null) {
            client = new TimeoutOkClient();
        }
        return client;
    }

    private RestAdapter.Builder buildAdapter(String endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(getHttpClient())
                .setErrorHandler(new VisaRetrofitErrorHandler())
                .setConverter(new GsonConverter(new Gson()));
    }

    public synchronized WalletServicesApi getWalletServicesApi() {
        String url = CheckoutConfig.getConfig().getServicesBaseUrl();
        if (walletServicesApi == null || !url.equals(servicesBaseUrl)) {
            walletServicesApi = buildAdapter(url).setRequestInterceptor(new AuthHeaderInterceptor()).build().create(WalletServicesApi.class);
            servicesBaseUrl = url;
        }
        return walletServicesApi;
    }

    public synchronized PlacesApi getPlacesApi() {
        if (placesApi == null) {
            // The places service gets no wallet authorization header.
            placesApi = buildAdapter(PLACES_URL).build().create(PlacesApi.class);
        }
        return placesApi;
    }

    /**
     * An image loader that fetches through the SDK's HTTP client.
     */
    public synchronized Picasso createLoader(Context context) {
        if (loader == null) {
            loader = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new OkHttpDownloader(getHttpClient().getHttpClient()))
                    .build();
        }
        return loader;
    }

    public Picasso with(Context context) {
        return createLoader(context);
    }

    /**
     * Drops the adapters, the image loader and its memory cache, and the stored headers; the
     * next call builds them again.
     */
    public synchronized void clear() {
        if (loader != null) {
            loader.shutdown();
            loader = null;
        }
        walletServicesApi = null;
        servicesBaseUrl = null;
        placesApi = null;
        client = null;
        responseHeaders = null;
    }
}
