// Stand-in for the Dito SDK (DitoSDKException).
package br.com.dito.ditosdk.exception;

public class DitoSDKException extends Exception {

	public DitoSDKException(String message) {
		super(message);
	}
}
