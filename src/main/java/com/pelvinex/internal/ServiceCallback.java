/*
 * Receives the result of the event logging call that ServiceManager starts. Success and failure
 * are passed first to HeaderCaptureCallback, and then a message is built from a decoded prefix and
 * the response or error.
 */
package com.pelvinex.internal;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;

final class ServiceCallback extends HeaderCaptureCallback<ResponseStatus> {

	private ServiceManager owner;
	
	private static final byte[] encodedData = {81, -68, -5, -100, -29, -10, -5, 5, -1, 66, -86, 3, 77, -85, 12, -11, 8, 66, -70, -3, -19, 11, 4, -4, 67, -75, -7, 6, -11, 63, 12, -2, -52, -21, -16, 1, -1, -1, -7, 12, 41, 24, -36, 16, -2, -4, -16, -2, 11, -17, 7, -2, -15, 87, -85, 12, -11, -8, 82, -70, -3, -19, 11, 4, -4, 67, -75, -7, 6, -11, 63, 12, -2, 
  -52, -21, -16, 1, -1, -1, -7, 12, 41, 24};
	
	// Decodes a string from encodedData
	private static String decodeString(short step, int messageLength, int key) {
		byte[] data = encodedData;
		// The output is step*3+39 bytes long, so step 0 gives 39 bytes. The first byte is
		// messageLength*13+70, and each next byte is the previous one minus data[pos] minus 2,
		// with pos starting at key+5.
		int length = step * 3 + 39;
		byte[] bytes = new byte[length];
		int last = length - 1;
		int value = messageLength * 13 + 70;
		int pos = key + 4;
		int index = 0;
		while (true) {
			pos++;
			bytes[index] = (byte) value;
			if (index == last) {
				// With the hibyte constructor and a high byte of 0, each byte becomes the char
				// with that unsigned value, so no charset is involved.
				return new String(bytes, 0);
			}
			byte delta = data[pos];
			index++;
			value = value - delta - 2;
		}
	}
	
	ServiceCallback(ServiceManager owner) {
		this.owner = owner;
	}

	@Override
	public final void success(ResponseStatus result, Response response) {
		super.success(result, response);
		String tag = ServiceManager.TAG;
		byte b = (byte) encodedData[35];
		byte b1 = (byte) b;
		new StringBuilder().append(decodeString(b, b1, (byte) (b1 | 0x24)).intern()).append(response);
		return;
	}

	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
		String tag = ServiceManager.TAG;
		byte b1 = (byte) (encodedData[35] - 1);
		new StringBuilder().append(decodeString(b1, (byte) b1, (byte) encodedData[8]).intern()).append(error);
		return;
	}
}
