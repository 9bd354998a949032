/*
 * Keeps one ServiceManager registered on the default EventBus. When an UnusedMarker event arrives,
 * it sends a log-event call to the wallet services API with the refresh token and the config key
 * map, and hands the reply to a ServiceCallback.
 */
package com.pelvinex.internal;

import android.support.v4.util.ArrayMap;

import com.pelvinex.checkout.utils.ConfigKeyMap;

import de.greenrobot.event.EventBus;

public class ServiceManager extends CheckoutSupport {
	static final String TAG = ServiceManager.class.getSimpleName();
	private static final byte[] encodedData = {104, -51, 42, 33, -27, -8, -3, 7, 1, 68, -84, 5, 79, -83, 14, -9, 10, 68, -68, -1, -17, 
			13, 6, -2, 69, -73, -5, 8, -9, -49, 1, 41, -49, 17, -9, -6, 84, -26, 26, -51, -18, -9, 10, 32, -33, -17, 13, 6, -2, 28, -37, 
			8, -9, 42, -49, 17, -9, -6};
	private static int switchStateA = 0;
	private static int switchStateB = 1;	
	
	// Decodes a string from encodedData
	private static String decodeString(byte key, byte messageLength, byte step) {
		byte[] data = encodedData;
		// The output is 30 - messageLength*4 bytes long, so messageLength 0 gives 30 bytes. pos
		// starts at 28 - key*25 and is increased before each read, and the first byte is 70 -
		// step*8.
		int length = 30 - messageLength * 4;
		byte[] bytes = new byte[length];
		int pos = 28 - key * 25;
		int value = 70 - (step << 3);
		int index = 0;
		while (true) {
			int next = index + 1;
			bytes[index] = (byte) value;
			if (next == length) {
				return new String(bytes, 0);
			}
			index = next;
			pos++;
			byte delta = data[pos];
			// The switchState writes don't feed into value or pos, so the result depends only on
			// the arguments and encodedData.
			int counter = switchStateA + 123;
			switchStateB = counter % 128;
			value -= delta;
			int nextCounter = switchStateA + 115;
			switchStateB = nextCounter % 128;
		}
	}
	
	/**
	 * Requests the service with the refresh token and the config key map
	 */
	public void onEvent(UnusedMarker ignore) {
		byte b = (byte) (encodedData[8] - 1);
		decodeString(b, (byte) b, (byte) encodedData[8]).intern();
		try {
			ArrayMap<String, String> createKeyMap = ConfigKeyMap.createKeyMap();
					
			ServiceCallback callback = new ServiceCallback(this);
			ApiLibrary.INSTANCE.getWalletServicesApi().logEvent(SessionStore.getRefreshToken(), createKeyMap, callback);
		} catch (Exception e) {
			byte b1 = (byte) encodedData[8];
			byte b2 = (byte) b1;
			decodeString(b1, b2, (byte) (b2 - 1)).intern();
		}
	}
	
	/**
	 * Get a ServiceManager instance to register for events
	 * @return the registered instance
	 */
	public static ServiceManager getInstance() {
		if (instance != null) {
			int counter = switchStateB + 123;
			switchStateA = counter % 128;
			// An instance that is no longer registered is not reused; a new one is created and
			// registered below.
			if (EventBus.getDefault().isRegistered(instance)) {
				return instance;
			}
		}
		instance = new ServiceManager();
		EventBus.getDefault().register(instance);
		int counter = switchStateB + 5;
		switchStateA = counter % 128;
		return instance;
	}
	
	/**
	 * The shared instance that getInstance returns. It is replaced whenever it is null or off the
	 * default bus.
	 */
	private static ServiceManager instance;
}
