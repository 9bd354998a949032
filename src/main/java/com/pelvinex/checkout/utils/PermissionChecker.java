/*
 * Checks whether this app holds particular permissions, by calling PackageManager.checkPermission
 * with its own package name. isPermissionGranted accepts any permission name. The primary and
 * secondary checks pass names rebuilt from the byte table; they share the first argument and
 * differ only in the other two, which are one apart. A missing context or package manager yields
 * false instead of an exception.
 */
package com.pelvinex.checkout.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionChecker
{
  private static final byte[] ENCODED = { 59, -28, 106, -54, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 20, -3, 11, -9, 12, -18, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 38, -3, -15, 25, -26, 2, 4, -8, -3, 12, -3, 1, -10, 4, 5 };
  private final Context context;
  
  public PermissionChecker(Context paramContext)
  {
    this.context = paramContext;
  }
  
  // Rebuilds a permission name from the encoded table
  private static String decodeString(int paramInt1, short paramShort, int paramInt2)
  {
    // The output length is 9 * paramInt2 + 25 and the table index starts at 24 * paramShort + 4.
    // Each next byte is the previous one plus the table entry plus 1.
    int i = paramInt2 * 9 + 25;
    byte[] arrayOfByte1 = ENCODED;
    byte[] arrayOfByte2 = new byte[i];
    int j = 97 - paramInt1 * 3;
    int k = paramShort * 24 + 4;
    int m = 0;
    for (;;)
    {
      arrayOfByte2[m] = ((byte)j);
      m++;
      if (m == i) {
        return new String(arrayOfByte2, 0);
      }
      int n = j + arrayOfByte1[k];
      k++;
      j = n + 1;
    }
  }
  
  public final boolean hasPrimaryPermission()
  {
    byte b1 = (byte)(ENCODED[57] - 1);
    byte b2 = (byte)b1;
    return isPermissionGranted(decodeString(b1, b2, (byte)b2).intern());
  }
  
  public final boolean isPermissionGranted(String paramString)
  {
    // A null context is tolerated at construction, and every check then reports false.
    if (this.context == null) {
      return false;
    }
    PackageManager localPackageManager = this.context.getPackageManager();
    if (localPackageManager == null) {
      return false;
    }
    // PackageManager.PERMISSION_GRANTED is 0 and a denial is -1, so only an actual grant returns
    // true.
    return localPackageManager.checkPermission(paramString, this.context.getPackageName()) == 0;
  }
  
  public final boolean hasSecondaryPermission()
  {
    byte b1 = (byte)(ENCODED[57] - 1);
    byte b2 = (byte)ENCODED[57];
    return isPermissionGranted(decodeString(b1, b2, (byte)b2).intern());
  }
}
