/*
 * Builds the key-value map sent with a crash report. Device fields come from the inherited
 * populateDeviceInfo, followed by fixed entries whose keys and values are rebuilt from the byte
 * table, the throwable's stack trace, and a message supplied by the caller. Both the trace and the
 * message pass through stripPattern. Each call returns a new ArrayMap.
 */
package com.pelvinex.checkout.utils;

import android.support.v4.util.ArrayMap;

public final class CrashInfo
  extends DeviceInfoCollector
{
  private static final byte[] ENCODED = { 111, 88, 111, 109, -7, -2, -17, 15, -20, 9, 12, -19, 15, -15, 11, 11, -16, 1, -1, -1, -7, 12, -4, -19, 9, -8, -1, -19, 25, -19, 1, 7, -7, 5, -26, 26, -17, 15, -20, 9 };
  
  public static ArrayMap buildCrashInfo(Throwable paramThrowable, String paramString)
  {
    ArrayMap localArrayMap = new ArrayMap();
    // Device info is added first, so any crash-specific entry below with the same key replaces it,
    // since ArrayMap.put overwrites.
    populateDeviceInfo(localArrayMap);
    byte b1 = (byte)ENCODED[17];
    byte b2 = (byte)-ENCODED[11];
    localArrayMap.put(decodeString(b1, b2, (byte)(b2 - 1)), decodeString((byte)ENCODED[31], (byte)-ENCODED[6], (byte)ENCODED[31]));
    localArrayMap.put(decodeString((byte)ENCODED[17], (byte)ENCODED[14], (byte)-ENCODED[6]), decodeString((byte)ENCODED[33], (byte)18, (byte)ENCODED[10]));
    localArrayMap.put(decodeString((byte)(ENCODED[17] - 1), (byte)-ENCODED[22], (byte)-ENCODED[6]), decodeString((byte)-ENCODED[22], (byte)-ENCODED[5], (byte)-ENCODED[16]));
    // The stack trace is stripped but not shortened, unlike the message.
    String str1 = CheckoutUtils.stackTraceToString(paramThrowable);
    byte b3 = (byte)(ENCODED[17] - 1);
    localArrayMap.put(decodeString(b3, (byte)(b3 | 0x17), (byte)-ENCODED[6]), stripPattern(str1));
    String str2 = stripPattern(paramString);
    // Limit the stored message to 50 characters
    if (str2.length() >= 50) {
      str2 = str2.substring(0, 50);
    }
    byte b4 = (byte)(ENCODED[17] - 1);
    localArrayMap.put(decodeString((short)18, b4, (byte)b4), str2);
    return localArrayMap;
  }
  
  // Rebuilds a key or value from the encoded table
  private static String decodeString(short paramShort1, byte paramByte, short paramShort2)
  {
    int i = paramShort1 + 1;
    byte[] arrayOfByte1 = ENCODED;
    byte[] arrayOfByte2 = new byte[i];
    int j = paramByte + 65;
    int k = 22 - paramShort2;
    int m = 0;
    for (;;)
    {
      arrayOfByte2[m] = ((byte)j);
      m++;
      if (m == i) {
        return new String(arrayOfByte2, 0).intern();
      }
      j = j - arrayOfByte1[k] - 2;
      k++;
    }
  }
}
