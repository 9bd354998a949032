/*
 * Holds the strings the checkout code shares, decoded once when the class initialises. The static
 * block fills STRING_01 to STRING_24 from DECODE_TABLE through decodeString, and named constants
 * then copy selected entries. It also exposes fixed session-timer durations in seconds.
 * DeviceInfoCollector reads STRING_05 from here.
 */
package com.pelvinex.checkout.utils;

import com.pelvinex.internal.TimeoutConfig;

/**
 * It extends TimeoutConfig, and every member added here is static.
 */
public final class StringConstants extends TimeoutConfig
{
  /**
   * These fields are public and not final, so any code can reassign them after initialisation. The
   * named constants below keep the values they copied during class loading.
   */
  public static String STRING_01;
  public static String STRING_02;
  public static String STRING_03;
  public static String STRING_04;
  public static String STRING_05;
  public static String STRING_06;
  public static String STRING_07;
  public static String STRING_08;
  public static String STRING_09;
  public static String STRING_10;
  public static String STRING_11;
  public static String STRING_12;
  public static String STRING_13;
  public static String STRING_14;
  public static String STRING_15;
  public static String STRING_16;
  public static String STRING_17;
  public static String STRING_18;
  public static String STRING_19;
  public static String STRING_20;
  public static String STRING_21;
  public static String STRING_22;
  public static String STRING_23;
  public static String STRING_24;

  /**
   * Bytes serve both as character differences for decodeString and, when the static block reads
   * them by index, as its positions, seeds and sizes.
   */
  private final static byte[] DECODE_TABLE = new byte[]{
      21, 112, 112, -86, 4, 7, 3, 5, 22, 0, -1, 19, -7, 0, 22, 18, 0, -19, 34, -1, 40, 5, 19, -8, 19, 5,
      -34, 34, 10, -4, -47, 40, 5, 19, -8, 19, 5, -34, 34, 10, -4, -46, 40, 5, 19, -8, 19, 5, -34, 34, 10,
      -4, -45, 20, 12, 4, 11, 2, 29, 12, 4, -4, 0, 10, 38, -14, 24, -10, 4, 6, 9, 0, 4, 9, 1, 5, 10, -3,
      14, -4, 49, 11, -2, 11, 3, 12, -49, 49, -6, 6, 43, 16, 10, -6, 15, -4, -3, 4, 8, 2, 5, 22, -10, 24,
      17, 22, -10, 24, 19, 6, -14, 24, 6, 3, 4, 8, 9, 6, 6, 0, 25, -4, 13, 4, 6, 4, 5, -14, 6, 4, 10, 16, -46,
      40, 5, 19, -8, 19, 5, -37, 32, 24, 17, -3
  };

  /**
   * This must stay above the static block. Static initialisers run in source order, so moving it
   * below would make the block read 0 and decode different strings.
   */
  private static int offset = 101;

// Rebuilds a string from the running differences stored in DECODE_TABLE.
private static String decodeString(int position, byte initial, short size)
{
    byte[] table = DECODE_TABLE;
    // size is two less than the result length. size -1 gives a single byte and skips the loop.
    // Anything lower throws NegativeArraySizeException, which during class initialisation surfaces
    // as ExceptionInInitializerError.
    int length = size + 2;
    byte[] out = new byte[length];
    int last = length - 1;
    // Reading starts at 141 - position, so larger positions read earlier entries. For example,
    // position 133 with size 1 gives 118 - initial, then plus table[8] - 5, then plus table[9] -
    // 5.
    int index = 141 - position;
    int value = 118 - initial;
    int i = 0;

    out[i] = (byte) value;
    while (i != last)
    {
        i++;
        byte step = table[index];
        index++;
        value = value + step - 5;
        out[i] = (byte) value;
    }
    // Bytes become chars 0 to 255 by unsigned value, and intern() makes equal decoded strings
    // share one instance.
    return new String(out, 0).intern();
}

  /**
   * Runs once, when the class is first used. If anything here throws, initialisation is aborted
   * and every later access to the class fails with NoClassDefFoundError.
   */
  static
  {
    STRING_01 = decodeString((short)-DECODE_TABLE[41], (byte)DECODE_TABLE[9], (byte)DECODE_TABLE[74]);
    STRING_02 = decodeString(133, (byte)53, (byte)DECODE_TABLE[7]);
    // The (byte) cast on the sum keeps only its low eight bits, as in the other calls that add to
    // a table entry.
    STRING_03 = decodeString((short)(DECODE_TABLE[80] - 1), (byte)(DECODE_TABLE[20] + 1), (byte)DECODE_TABLE[74]);
    STRING_04 = decodeString((short)DECODE_TABLE[78], (byte)DECODE_TABLE[18], (byte)DECODE_TABLE[74]);
    STRING_05 = decodeString(79, (byte)67, (byte)DECODE_TABLE[74]);
    STRING_06 = decodeString(51, (byte)51, (byte)DECODE_TABLE[57]);
    STRING_07 = decodeString(77, (byte)(DECODE_TABLE[18] + 1), (byte)DECODE_TABLE[6]);
    STRING_08 = decodeString(88, (byte)(DECODE_TABLE[58] - 1), (byte)DECODE_TABLE[74]);
    STRING_09 = decodeString(83, (byte)DECODE_TABLE[64], (byte)DECODE_TABLE[6]);
    STRING_10 = decodeString((short)DECODE_TABLE[9], (byte)DECODE_TABLE[20], (byte)DECODE_TABLE[57]);
    STRING_11 = decodeString(61, (byte)51, (byte)DECODE_TABLE[70]);
    STRING_12 = decodeString((short)DECODE_TABLE[54], (byte)DECODE_TABLE[104], (byte)DECODE_TABLE[56]);
    STRING_13 = decodeString((short)DECODE_TABLE[66], (byte)DECODE_TABLE[15], (byte)DECODE_TABLE[7]);
    STRING_14 = decodeString((short)(offset | 0x1a), (byte)DECODE_TABLE[18], (byte)DECODE_TABLE[7]);
    STRING_15 = decodeString((short)DECODE_TABLE[20], (byte)DECODE_TABLE[64], (byte)DECODE_TABLE[6]);
    STRING_16 = decodeString((short)(offset & 0xbe), (byte)DECODE_TABLE[64], (byte)DECODE_TABLE[6]);
    STRING_17 = decodeString(62, (byte)(DECODE_TABLE[20] + 1), (byte)DECODE_TABLE[9]);
    STRING_18 = decodeString((short)-DECODE_TABLE[3], (byte)(offset & 0x1df), (byte)DECODE_TABLE[57]);
    STRING_19 = decodeString(27, (byte)(offset & 0x1df), (byte)DECODE_TABLE[57]);
    STRING_20 = decodeString((short)DECODE_TABLE[15], (byte)(offset & 0x1df), (byte)DECODE_TABLE[6]);
    STRING_21 = decodeString(137, (byte)(offset & 0x1df), (byte)DECODE_TABLE[6]);
    STRING_22 = decodeString(73, (byte)69, (byte)DECODE_TABLE[6]);
    STRING_23 = decodeString((short)(DECODE_TABLE[90] + 1), (byte)(offset & 0x1df), (byte)DECODE_TABLE[6]);

    short lastSeed = (short) (offset & 0x1df);
    // One masked value serves as both the position and the initial value.
    STRING_24 = decodeString(lastSeed, (byte)lastSeed, (byte)DECODE_TABLE[6]);
  }

  // Names the screens use for entries of the table above; declared after the static block so they
  // read the values it set. The order of STRING_06 to STRING_16 is assumed to follow these names.
  public static final String KEY_PERSON_NAME = STRING_06;
  /**
   * These fields are static final but are not compile-time constants, so other classes read them
   * at run time instead of having their values inlined.
   */
  public static final String KEY_CITY = STRING_07;
  public static final String KEY_STATE_PROVINCE_CODE = STRING_08;
  public static final String KEY_POSTAL_CODE = STRING_09;
  public static final String KEY_PHONE = STRING_10;
  public static final String KEY_COUNTRY_CODE = STRING_11;
  public static final String KEY_DEFAULT = STRING_12;
  public static final String CALLBACK_RESULT_PARAM = STRING_13;
  public static final String POST_RETURN_URL_FIELD = STRING_14;
  public static final String POST_PAYLOAD_FIELD = STRING_15;
  public static final String POST_EXTRA_FIELD = STRING_16;
  // Entries of the table the engine compares service replies with or sends; the unused ones,
  // taken in order.
  public static final String CLIENT_TYPE = STRING_02;
  public static final String FORBIDDEN_DESCRIPTION = STRING_17;
  public static final String FORBIDDEN_DESCRIPTION_ALT = STRING_18;
  public static final String RETRY_ERROR_CODE = STRING_19;

  // The session timer: idle time before the session ends, the warning margin before it, how often
  // the timer checks, and how long a signed-in session runs before its token is renewed.
  public static final int IDLE_TIMEOUT_SECONDS = 480;
  /**
   * As int literals, these are compile-time constants that callers copy into their own code when
   * built. A change here takes effect only after every class that uses them is recompiled.
   */
  public static final int MIN_TIMEOUT_SECONDS = 120;
  public static final int POLL_INTERVAL_SECONDS = 5;
  public static final int RESET_TIMEOUT_SECONDS = 300;
}
