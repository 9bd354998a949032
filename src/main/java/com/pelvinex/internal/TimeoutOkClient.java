package com.pelvinex.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvinex.checkout.VisaActivity;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Client for Retrofit which sets the connect time out to 7 seconds and fails
 * with a network error when the device has no active connection.
 */
public final class TimeoutOkClient extends OkClient implements Client {
	/**
	 * Same instance that is handed to the superclass, kept so getHttpClient can expose the client
	 * that actually runs requests.
	 */
	private OkHttpClient httpClient = null;

	/**
	 * Constructor for {@link TimeoutOkClient}.
	 */
	public TimeoutOkClient() {
		// Every public instance goes through the factory, so the wrapped client always has the
		// connect timeout set.
		this(createTimeoutClient());
	}

	/**
	 * A static factory method to create a custom {@link OkHttpClient} with a
	 * customized connect timeout.
	 * 
	 * @return a new {@link OkHttpClient} with 7 seconds of connect timeout
	 */
	private static OkHttpClient createTimeoutClient() {
		final OkHttpClient client = new OkHttpClient();
		// Only the connect timeout changes; read and write timeouts keep the OkHttpClient
		// defaults.
		client.setConnectTimeout(7, TimeUnit.SECONDS);
		return client;
	}

	private TimeoutOkClient(final OkHttpClient client) {
		super(client);
		httpClient = client;
	}

	@Override
	public final Response execute(final Request request) throws IOException {
		VisaCheckoutManager.getInstance();
		// Without an activity there is no context to check connectivity, so the request runs
		// unchecked.
		if (VisaActivity.getInstance() == null) {
			return super.execute(request);
		}
		VisaCheckoutManager.getInstance();
		final Context context = VisaActivity.getInstance()
				.getApplicationContext();
		// Low three bits of seed, so the key is always in 0..7.
		final byte serviceKey = (byte) (seed & 7);

		// The decoded name must select the connectivity service, or the cast throws
		// ClassCastException.
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(decodeString(serviceKey, (byte) serviceKey,
						(byte) encodedBytes[7]).intern());
		final NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// No active network means offline; a network that is still connecting counts as available.
		if ((activeNetworkInfo != null)
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			return super.execute(request);
		}
		final byte messageKey = (byte) encodedBytes[7];
		// Reported as a RetrofitError network error with the request URL, so callers handle it
		// like any other connection failure.
		throw RetrofitError.networkError(request.getUrl(),
				new IOException(decodeString(messageKey, messageKey,
						(byte) (messageKey + 1)).intern()));
	}

	/**
	 * Getter for OkHttpClient.
	 * 
	 * @return an OkHttpClient
	 */
	public final OkHttpClient getHttpClient() {
		return httpClient;
	}

	private static final byte[] encodedBytes = { 33, 71, 36, 30, 21, 8, 9, 0, 7,
			26, -2, 22, -4, 20, 14, 53, 8, 9, 0, 7, 26, -2, 22, -4, 20, 14, -80,
			76, 14, 6, 7, 17, -66, 79, 4, 17, 12, 2, 8 };

	private static int seed = 161;

	/**
	 * Builds 25 - channel * 13 bytes. The first is 99 - offset * 32, cut to a byte, and each next
	 * byte adds encodedBytes[i] - 9, with i starting at 15 - length * 11. For example, channel 1
	 * gives 12 bytes. Arguments must keep that size positive and every index inside encodedBytes.
	 */
	private static String decodeString(final byte length, final byte channel,
			final byte offset) {
		final byte[] hashArray = encodedBytes;
		int modifier = 0;
		byte[] params = new byte[25 - (channel * 13)];
		final int paramsLength = params.length;
		int seedTwo = 14 - (length * 11);
		// Shadows the static seed field; the field itself is never changed here.
		int seed = 99 - (offset << 5);
		for (; modifier < paramsLength; modifier++) {
			params[modifier] = (byte) seed;
			if (modifier == (paramsLength - 1))
				break;
			seedTwo += 1;
			seed += hashArray[seedTwo] - 9;
		}
		// Each byte becomes one char with a zero high byte.
		return new String(params, 0);
	}
}
