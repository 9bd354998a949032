/*
 * Wraps another uncaught-exception handler. When a throwable goes uncaught, it reports it to
 * CrashReporter and then passes the same thread and throwable to the wrapped handler. The handler
 * passed in must not be null, because the constructor calls getClass() on it.
 */
package com.pelvinex.checkout.utils;

import com.pelvinex.internal.CrashReporter;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private static final byte[] ENCODED = { 35, 52, 89, -99, 16, 16, 10, 35, 6, 23, -32, 66, -6, 17, 26, 19, 4, 21, 14, -23, 40, 28, 5, 23, 8, 28, -67, 41, -11, 65, 13, 16, 10, 13, -25, 66, -6, 17, 26, 19, 4, 21, 14, -23, 40, 28, 5, 23, 8, 28 };
  private Thread.UncaughtExceptionHandler previousHandler;
  
  public CrashHandler(Thread.UncaughtExceptionHandler paramUncaughtExceptionHandler)
  {
    this.previousHandler = paramUncaughtExceptionHandler;
    // The decoded texts are built but not used
    decodeString(1, (short)1, (byte)(ENCODED[9] + 1)).intern();
    // getClass() on a null handler throws NullPointerException here, so construction fails for a
    // null argument.
    new StringBuilder().append(decodeString(0, (short)0, (short)-1).intern()).append(paramUncaughtExceptionHandler.getClass());
  }
  
  // Rebuilds a text from the encoded table
  private static String decodeString(int paramInt, short paramShort1, short paramShort2)
  {
    // The output length is 26 - 4 * paramShort1, so the constructor's two calls produce 22 and 26
    // characters. The table index starts at paramShort2 + 4 and moves ahead before each next
    // character is computed.
    int i = 26 - paramShort1 * 4;
    byte[] arrayOfByte1 = ENCODED;
    byte[] arrayOfByte2 = new byte[i];
    int j = i - 1;
    int k = 100 - paramInt * 33;
    int m = paramShort2 + 4;
    int n = 0;
    for (;;)
    {
      arrayOfByte2[n] = ((byte)k);
      m++;
      if (n == j) {
        return new String(arrayOfByte2, 0);
      }
      n++;
      k = k + arrayOfByte1[m] - 15;
    }
  }
  
  @Override
  public final void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    // The report is made first, and if reportException throws, the wrapped handler is never called
    // for this throwable.
    CrashReporter.getInstance().reportException(paramThrowable);
    this.previousHandler.uncaughtException(paramThread, paramThrowable);
  }
  
  public final void installAsDefaultHandler()
  {
    Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
  }
}
