/*
 * Builds the metadata map sent with checkout calls. populateDeviceInfo writes the OS release, SDK
 * level, brand and model, a constant from StringConstants, the services base URL from
 * CheckoutConfig, and the merchant API key, external client id and merchant id from VisaLibrary.
 * It then passes the same map to populateTimingInfo, which adds three fixed pairs and a timestamp.
 * Every key comes from decodeString, which rebuilds text from the shared DECODE_TABLE, and
 * stripPattern uses it to clean response strings. All state is static and nothing is cached, so
 * each call decodes again.
 */
package com.pelvinex.checkout.utils;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.pelvinex.checkout.VisaLibrary;

/**
 * The class is abstract, has a protected constructor and only static members, so subclasses call
 * the protected helpers directly.
 */
public abstract class DeviceInfoCollector {

	/**
	 * It is combined with fixed masks to form some offsets and lengths. It is not final, so
	 * assigning it would change the keys that populateDeviceInfo, populateTimingInfo and
	 * stripPattern produce.
	 */
	private static int decodeSeed = 12;

	// Rebuilds a string from the running differences stored in DECODE_TABLE.
	private static String decodeString(int offset, short lastIndex, byte seed)
    {
      byte[] table = DECODE_TABLE;

      // lastIndex is the last position, so the result has lastIndex + 1 bytes. lastIndex must be
      // at least 0: -1 gives an empty array and the write to d[0] throws, and lower values throw
      // NegativeArraySizeException.
      final int len = lastIndex + 1;
      byte[] d = new byte[len];
      // i is advanced before each read, so the first entry used is offset + 5. For example, offset
      // 10 and lastIndex 2 give 120 - seed, then plus table[15] - 5, then plus table[16] - 5.
      int i = offset + 4;
      int y = 120 - seed;
      int j = 0;
      for(;;)
      {
        d[j] = (byte) y;

        j++;
        i++;

        if(j == len)
        {
          // The hibyte-0 String constructor turns each byte into a char from 0 to 255 by its
          // unsigned value, whatever the platform charset. intern() returns one shared instance
          // for each distinct text.
          return new String(d, 0).intern();
        }
        // This read comes after the length check, so the last entry read is at offset + 4 +
        // lastIndex.
        y = y + table[i] - 5;
      }
    }

	/**
	 * Returns "" for null. Otherwise String.replaceAll treats the decoded pattern as a regular
	 * expression, and $ or \ in the decoded replacement are special.
	 */
	protected static String stripPattern(String response)
    {
      if (response == null)
      {
        return "";
      }

      byte patternOffset = (byte) ((byte)(0x40) | decodeSeed);
      byte patternLength = (byte) DECODE_TABLE[9];
      String pattern = decodeString(patternOffset, patternLength, (byte)DECODE_TABLE[82]);

      byte replacementLength = (byte) DECODE_TABLE[113];
      // These are the same arguments that populateDeviceInfo uses for its separator, so both
      // methods use an identical string.
      return response.replaceAll(pattern, decodeString(36, replacementLength, (byte)(replacementLength | 88)));
    }

	/**
	 * The table is declared after the methods but set up during class initialisation, before any
	 * of them can run. Entries serve both as text differences and as offsets, lengths and seeds,
	 * so editing one value can change several decoded strings.
	 */
	private final static byte[] DECODE_TABLE = new byte[]{
	  73, -94, 3, -62, 14, 13, 7, -8, 12, 8, -2, 31, -7, -10, 12, 25, -4, -12, 18, 6, -5, 11, 4, -3, -70,
	  69, -3, 18, -10, 10, -2, 18, 11, -66, 57, 20, -2, -55, 67, -1, 25, 7, -8, 12, 8, -2, 31, -11, 9, 17,
	  -25, 20, -2, 27, -14, -2, 22, -12, 12, 7, -8, 12, 8, -2, 31, -22, 6, 22, -8, -1, 7, 7, -8, 12, 8, -2,
	  19, -10, 12, -16, 14, 6, 29, -19, 23, -13, 27, -16, -45, 11, 4, 7, -8, 12, 8, -2, 31, -11, 9, 17, -4,
	  -12, 18, 6, -5, 11, 4, 4, 18, -5, 19, 2, -1, 0, 7, 10, 7, -8, 12, 8, -2, 31, -11, 9,
	};

	protected DeviceInfoCollector()
	{
	}


	/**
	 * Fills the caller's map in place, in a fixed order. ArrayMap.put replaces any value already
	 * stored under an equal key, so earlier entries with the same keys are overwritten.
	 */
	protected static void populateDeviceInfo(ArrayMap deviceInfo)
	{
	  deviceInfo.put(decodeString(86, (byte)-DECODE_TABLE[79], (byte)43), Build.VERSION.RELEASE);
	  // SDK_INT is autoboxed to Integer, so the map holds both String and numeric values.
	  deviceInfo.put(decodeString(36, (byte)DECODE_TABLE[18], (byte)43), Build.VERSION.SDK_INT);
	  // Reading StringConstants here runs its static initialiser if it has not run yet.
	  deviceInfo.put(decodeString((byte)-DECODE_TABLE[39], (byte)DECODE_TABLE[49], (byte)43), StringConstants.STRING_05);

	  String modelString = decodeString(54, (byte)decodeSeed, (byte)43);
	  String buildBrand = Build.BRAND;
      byte separatorLength = (byte) DECODE_TABLE[113];
      String separator = decodeString(36, separatorLength, (byte)(separatorLength | 88));
      // Brand and model are joined with the decoded separator, the same string that stripPattern
      // inserts.
      String buildModel = buildBrand + separator + Build.MODEL;

      deviceInfo.put(modelString, buildModel);

      byte fixedOffset = (byte) (decodeSeed | 99);
      byte fixedLength = (byte) DECODE_TABLE[9];
      String fixedKey = decodeString(fixedOffset, fixedLength, (byte)(fixedLength | 35));
      String fixedValue = decodeString(103, (byte)DECODE_TABLE[19], (byte)-DECODE_TABLE[37]);
      deviceInfo.put(fixedKey, fixedValue);

      byte urlOffset = (byte) DECODE_TABLE[39];
      byte urlLength = (byte) DECODE_TABLE[111];
      String servicesUrlKey = decodeString(urlOffset, urlLength, (byte)(urlLength | 49));

      // The global checkout configuration is read again on every call.
      String servicesBaseUrl = CheckoutConfig.getConfig().getServicesBaseUrl();
      deviceInfo.put(servicesUrlKey, servicesBaseUrl);

      String apiKeyKey = decodeString((byte)DECODE_TABLE[76], (byte)DECODE_TABLE[49], (byte)DECODE_TABLE[113]);
      deviceInfo.put(apiKeyKey, VisaLibrary.getInstance().getMerchantApiKey());

      byte clientIdOffset = (byte) (DECODE_TABLE[0] + 1);
      byte clientIdSeed = (byte) (DECODE_TABLE[11] + 1);
      String clientIdKey = decodeString(clientIdOffset, (byte)DECODE_TABLE[111], clientIdSeed);

      deviceInfo.put(clientIdKey, VisaLibrary.getInstance().getExternalClientId());

      byte merchantIdOffset = (byte) DECODE_TABLE[18];
      byte merchantIdLength = (byte) -DECODE_TABLE[39];
      String merchantIdKey = decodeString(merchantIdOffset, merchantIdLength, (byte)(merchantIdLength | 42));

      deviceInfo.put(merchantIdKey, VisaLibrary.getInstance().getMerchantId());

      // The timing entries go last, into the same map.
      populateTimingInfo(deviceInfo);
	}


	/**
	 * Adds three key/value pairs built only from DECODE_TABLE, plus one entry holding
	 * System.currentTimeMillis() as a boxed Long. populateDeviceInfo calls it last, and subclasses
	 * may also call it on its own.
	 */
	protected static void populateTimingInfo(ArrayMap deviceInfo)
	  {
		byte firstKeyOffset = (byte) -DECODE_TABLE[33];
	    byte firstKeyLength = (byte) DECODE_TABLE[113];
	    String firstKey = decodeString(firstKeyOffset, firstKeyLength, (byte)(firstKeyLength | 41));

	    // The keys and values of the first two pairs all start at the same table position and
	    // differ only in length and seed.
	    byte firstValueOffset = (byte) -DECODE_TABLE[33];
		byte firstValueLength = (byte) DECODE_TABLE[9];
		String firstValue = decodeString(firstValueOffset, firstValueLength, (byte)(firstValueLength | 35));
	    deviceInfo.put(firstKey, firstValue);

	    byte secondKeyOffset = (byte) -DECODE_TABLE[33];
		byte secondKeyLength = (byte) DECODE_TABLE[113];
		String secondKey = decodeString(secondKeyOffset, secondKeyLength, (byte)(secondKeyLength | 36));
		// This value has the same offset and length as its key, so only the seed differs. Every
		// byte therefore equals the key's byte shifted by one fixed amount, the difference between
		// the two seeds.
		byte secondValueOffset = (byte) -DECODE_TABLE[33];
		byte secondValueLength = (byte) DECODE_TABLE[113];
		String secondValue = decodeString(secondValueOffset, secondValueLength, (byte)(secondValueLength | 51));
		deviceInfo.put(secondKey, secondValue);

	    byte thirdKeyOffset = (byte) (decodeSeed | 97);
	    byte thirdKeyLength = (byte) DECODE_TABLE[111];
	    String thirdKey = decodeString(thirdKeyOffset, thirdKeyLength, (byte)(thirdKeyLength | 36));
	    String thirdValue = decodeString(84, (byte)DECODE_TABLE[111], (byte)41);
	    deviceInfo.put(thirdKey, thirdValue);

	    // The timestamp is taken when the map is filled, in milliseconds since the Unix epoch.
	    deviceInfo.put(decodeString(102, (byte)-DECODE_TABLE[39], (byte)36), System.currentTimeMillis());
	  }


}
