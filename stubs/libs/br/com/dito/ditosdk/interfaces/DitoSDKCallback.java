// Stand-in for the Dito SDK (DitoSDKCallback).
package br.com.dito.ditosdk.interfaces;

public interface DitoSDKCallback {
	void onSuccess(String response);

	void onError(Exception error);
}
