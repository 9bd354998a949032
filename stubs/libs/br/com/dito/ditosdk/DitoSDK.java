// Stand-in for the Dito SDK (DitoSDK): the CRM host is not reachable here; calls send nothing.
package br.com.dito.ditosdk;

import android.content.Context;

import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.interfaces.DitoSDKCallback;
import br.com.dito.ditosdk.model.DitoCredentials;

import com.google.gson.JsonObject;

public final class DitoSDK {

	private DitoSDK() {
	}

	public static void configure(Context context, String apiKey, String secret) throws DitoSDKException {
	}

	/**
	 * The callback is never invoked and no exception is thrown, so a caller waiting on it gets
	 * neither success nor error. The real SDK reports the server's reply through the callback.
	 */
	public static void identify(DitoCredentials credentials, String accessToken, JsonObject userData,
			DitoSDKCallback callback) throws DitoSDKException {
	}

	public static void track(DitoCredentials credentials, JsonObject event, DitoSDKCallback callback)
			throws DitoSDKException {
	}

	public static void registerDevice(DitoCredentials credentials, String token, DitoSDKCallback callback)
			throws DitoSDKException {
	}
}
