/*
 * Chooses and applies the checkout locale. applyPreferredLocale stores the merchant's preferred
 * locale in the CheckoutSession2 singleton, or the device's system locale when none is set.
 * updateLocale writes a locale into a Context's resource configuration only when it differs from
 * the current one, and reports whether it did.
 */
package com.pelvinex.checkout.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaMcomLibrary;
import com.pelvinex.internal.CheckoutSession2;

import java.util.Locale;

public final class LocaleHelper
{
  /**
   * Entries serve both as character differences for decodeString and as its arguments.
   */
  private static final byte[] DECODE_TABLE = new byte[]{
      5, 86, -116, -21, 28, -19, -9, 4, -14, -76, 19, -33, 66, -2, -12, 4, -37, 12, 3, -25, -28, 28, -19, -9,
      4, -14, -76, 80, -21, 4, -19, -79, 61, -6, 10, -20, -13, -5, -76, 69, -4, -19, -9, 4, -14, -50, -33, 28, -19,
      -9, 4, -14, -76, 19, -33, 66, -2, -12, 4, -37, 12, 3, -25, -28, 28, -19, -9, 4, -14, -76, 80, -21, 4, -19,
      -79, 70, -15, 6, -22, -2, -14, 6, -1, -47, 28, -19, -9, 4, -14, -50, -33
  };

  /**
   * Merchant info is read through the VisaMcomLibrary singleton, and the activity is only used to
   * reach its resources.
   */
  public static void applyPreferredLocale(VisaActivity activity)
  {
    VisaLocale visaLocale = VisaMcomLibrary.getInstance().getPaymentInfo().getVisaMerchantInfo().getPreferredLocale();

    if(visaLocale != null) {
      CheckoutSession2.getInstance().setLocale(visaLocale);
      StringBuilder localIntern = new StringBuilder();

      byte b = (byte)(DECODE_TABLE[82] + 1);
      String decodedString = decodeString(b,b,b).intern();
      localIntern.append(decodedString).append(visaLocale);
    } else {
      CheckoutSession2 session = CheckoutSession2.getInstance();
      activity.getResources();
      // Resources.getSystem() reports the system-wide configuration, not the activity's, so a
      // locale applied to the activity through updateLocale does not affect this fallback.
      session.setLocale(VisaLocale.fromLocale(Resources.getSystem().getConfiguration().locale));
      byte b = (byte)(DECODE_TABLE[82] + 1);
      byte section = (byte)-DECODE_TABLE[82];
      StringBuilder localIntern = new StringBuilder().append((decodeString(b, section, section).intern()));

      activity.getResources();
      VisaLocale localVisaLocale = VisaLocale.fromLocale(Resources.getSystem().getConfiguration().locale);
      localIntern.append(localVisaLocale);
    }
  }

  // Rebuilds a string from the running differences stored in DECODE_TABLE.
  private static String decodeString(short start, short section, short trim)
	{
      byte[] table = DECODE_TABLE;
      // trim must be below 45: trim 45 yields an empty array and the first write throws, and
      // larger values throw NegativeArraySizeException.
      int length = 45 - trim;
      byte[] out = new byte[length];
      int last = length - 1;
      int value = start * 2 + 76;
      // section moves the start in steps of 43. For example, section 1 starts at position 4, and
      // with trim 42 the result is start * 2 + 76, then plus table[4] + 7, then plus table[5] + 7.
      int position = 47 - section * 43;
      int i = 0;
      while (true)
      {
          out[i] = (byte) value;
          if (i == last)
          {
              // Unlike the other decoders, this one does not intern its result; callers do.
              return new String(out, 0);
          }
          i++;
          value = value + table[position] + 7;
          position++;
      }
  }

  /**
   * A null visaLocale falls back to VisaLocale.getDefault(). The Configuration taken from the
   * resources is changed directly and then written back with updateConfiguration. The method
   * returns true only when it wrote a new locale.
   */
  public static boolean updateLocale(Context context, VisaLocale visaLocale)
  {
    Locale newLocale = visaLocale != null ? visaLocale.toLocale() : VisaLocale.getDefault().toLocale();
    Configuration config = context.getResources().getConfiguration();
    // A null current locale counts as different, so it is always replaced.
    if((config.locale == null || !config.locale.equals(newLocale))) {
      config.locale = newLocale;
      context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
      return true;
    } else {
      return false;
    }
  }
}
