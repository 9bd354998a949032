/*
 * Holds process-wide static checkout state: the current VisaEnvironmentConfig, a request code
 * stored by callers, and three status values. getConfig and setConfig are synchronized on the
 * class. setConfig clears the SessionStore tokens before installing the new config, so tokens from
 * an earlier config are not carried forward. getCheckoutRequestCode and the request-code accessors
 * read their fields without that lock.
 */
package com.pelvinex.checkout.utils;

import com.pelvinex.internal.SessionStore;

public final class CheckoutConfig
{
  private static VisaEnvironmentConfig config;
  private static int requestCode;
  private static final byte[] ENCODED = { 28, -29, -60, -9, -11, -58, 41, -58, 58, -27, -1 };
  public static int STATUS_IDLE = 0;
  public static int STATUS_ACTIVE = 1;
  public static int STATUS_CLOSED = 2;
  
  // Rebuilds a text from the encoded table
  public static String decodeString()
  {
    byte b1 = (byte)(ENCODED[10] + 1);
    byte b2 = (byte)b1;
    byte[] arrayOfByte1 = ENCODED;
    int i = b2 * 4 + 8;
    byte[] arrayOfByte2 = new byte[i];
    int j = i - 1;
    int k = 103 - b1 * 3;
    int m = (byte)b2 * 4 + 4;
    int n = 0;
    for (;;)
    {
      arrayOfByte2[n] = ((byte)k);
      if (n == j) {
        // The String(byte[], int) constructor with a high byte of 0 maps each byte directly to one
        // char.
        return new String(arrayOfByte2, 0).intern();
      }
      n++;
      k = k + arrayOfByte1[m] + 9;
      m++;
    }
  }
  
  public static synchronized VisaEnvironmentConfig getConfig()
  {
    return config;
  }
  
  public static void setRequestCode(int paramInt)
  {
    requestCode = paramInt;
  }
  
  public static synchronized void setConfig(VisaEnvironmentConfig paramVisaEnvironmentConfig)
  {
    SessionStore.clearTokens();
    config = paramVisaEnvironmentConfig;
  }
  
  public static int getCheckoutRequestCode()
  {
    // Returns 0 when no config has been set, so callers cannot tell this apart from a config whose
    // own request code is 0.
    if (config != null) {
      return config.getVisaCheckoutRequestCode();
    }
    return 0;
  }
  
  public static int getRequestCode()
  {
    return requestCode;
  }
}
