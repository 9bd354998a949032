/*
 * Persists login-screen state, such as a remembered username, flags, device and visitor
 * identifiers and an encrypted secret with its key, in one private SharedPreferences file. Every
 * method is static except getMobileNumber, and each reaches the file through getPreferences, which
 * returns null when the manager class has no context. Most preference keys are not literals:
 * decodeString rebuilds them from the byte table with fixed arguments, so identical arguments in
 * different methods address the same entry. The methods that call edit() without a null check need
 * a non-null context. Writes use commit(), except the device id, visitor id and locale country
 * setters, which use apply().
 */
package com.pelvinex.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvinex.checkout.utils.ReflectiveBootstrap;
import com.pelvinex.checkout.utils.VisaLocale;

import java.security.NoSuchAlgorithmException;

/**
 * RememberedDataStorage for all the remembered data on login screen.
 */
public class RememberedDataStore {
    public static final String CAMERA_PERMISSION_NEVER_ASK_AGAIN = "camera_permissions";
    public static final String CONTACT_PERMISSION_NEVER_ASK_AGAIN = "contact_permissions";
    public static final String COOKIE_POLICY_CONSENT = "com_pelvinex_checkout_cookie_policy_consent";
    public static final String COOKIE_POLICY_VIEWED = "com_pelvinex_checkout_cookie_policy_viewed";
    public static final String DEVICE_LOCALE_COUNTRY = "deviceLocaleCountry";
    public static final String ENCRYPTED_REFRESH_TOKEN = "encrypted_refresh_token";
    public static final String HAS_USER_EVER_AUTHENTICATED = "hasUserEverAuthenticated";
    public static final String HAS_USER_UNREMEMBERED = "hasUserUnremebered";
    public static final String MOBILE_NUMBER = "mobileNumber";
    public static final String IS_FINGER_PRINT_ENABLED = "is_finger_print_enabled";
    public static final String REMEMBERED_DATA_PREFS = "RememberedData";
    public static final String REMEMBERED_USERNAME = "rememberedUsername";
    public static final String REMEMBER_ME_CHECKBOX_STATE_BEFORE_LOGIN = "com_pelvinex_checkout_rememberme_checkbox_before_login";
    public static final String USER_DISABLE_FINGER_PRINT = "user_disable_finger_print";
    public static final String VISITOR_ID = "visitor_id";

    /**
     * Lazily created singleton. It holds no state, so every instance behaves the same and the
     * instance only matters to callers of getMobileNumber.
     */
    private static RememberedDataStore rememberedData;

    private static int flowCounterA = 0;
    private static int flowCounterB = 1;

    /**
     * decodeString reads every computed key and file name from this table, so changing any entry
     * renames stored keys and strands data already written under the old names.
     */
    private static final byte[] obfuscatedBytes = new byte[]{77, 106, 121, 98, -11, 9, -17, -9
            , 7, -6, 13, -1, 3, -21, 11, -3
            , -14, 11, -16, 9, 7, -23, 3, 2
            , 4, -11, 5, -20, 28, -32, 12, -15
            , 43, -51, 15, -15, 47, -54, -1, 10
            , 1, -11, -8, 9, 4, 0, -21, 13
            , -1, 0, 12, -15, 17, -7, -7, -12
            , 16, -3, -12, 5, 4, -9, -5, -7
            , 5, 0, -15, 17, -19, -4, 7, -7
            , -8, 5, -20, 28, -32, 12, -15, 27
            , -27, 26, -21, -10, 6, -10, 9, -5
            , -15, 11, -1, 40, 24, -43, 5, 2
            , -19, 7, -7, 5, 69, -72, -8, 9
            , -8, 69, -86, 3, 77, -85, 16, -23
            , 15, 67, -70, -23, 9, 11, -14, 2
            , 4, 65, -69, -7, 1, 0, -10, -6
            , -8, -1, 82, -68, -21, -1, -2, 3
            , -1, 76, -75, -6, 10, -8, 0, 67
            , -67, -15, 8, 66, -84, 11, -10, -4
            , -9, 11, -7, 5, 69, -75, -6, 10
            , -8, 0, 67, -75, 1, 68, -75, -13
            , 82, -75, -12, 81, -85, -3, 3, -5
            , 11, -1, -35, 3, -5, 7, -7, 5
            , 69, -80, 7, -19, 15, -15, 47, -52
            , 6, 40, -40, 4, -10, -7, 76, -75
            , -7, 76, -85, 9, 5, -19, 11, -1
            , 66, -82, -4, 11, -3, -1, -15, 11
            , -11, 9, -4, -16, 55, -21, -3, -14
            , 11, -16, 9, 70, -54, -29, 2, 4
            , -11, 76, -28, 24, 0, -14, 6, -15
            , 15, 0, -19, 9, -15, 3, 2, -12
            , -2, 8, -8, -1, -7, 0, -17, 45
            , -43, 9, -17, -9, 7, -6, 13, -1
            , 23, -28, -22, 61, 24, -43, 9, -17
            , -9, 7, -6, 13, -1, 66, -54, 3
            , 2, 4, -11, 44, -28, 24, -53, -36
            , 16, -2, -4, -16, -2, -11, 9, -17
            , -9, 7, -6, 13, -1, 3, -14, 4
            , -22, -3, 3, -5, 11, 30, -43, 9
            , -17, -9, 7, -6, 13, -1, 23, -28
            , -22, 61, 24, 5, -20, 28, -32, 12
            , -15, 43, -51, 15, -15, 46, -37, -2
            , -11, 43, -54, -1, 10, 1, -11, -8
            , 9, 4, 0, -21, 13, -1, 33, -52
            , 33, -19, -19, -4, 35, -25, 16, -22
            , -3, -12, 36, -26, -15, 13, -7, 5
            , -15, -8, 49, -49, -2, 52, 24, -11
            , 5, 2, -19, -3, 3, -5, 11, 14
            , -32, 12, -15, 40, -27, -20, 47, -37
            , -2, -11, 43, -54, -1, 10, 1, -11
            , -8, 9, 4, 0, -21, 13, -1, -20
            , -17, -2, 9, -7, 5, 69, -72, -8
            , 9, -8, 69, -86, 3, 77, -85, 16
            , -23, 15, 67, -70, -23, 9, 11, -14
            , 2, 4, 65, -69, -7, 1, 0, -10
            , -6, -8, -1, 82, -68, -21, -1, -2
            , 3, -1, 76, -75, -6, 10, -8, 0
            , 67, -75, 1, 68, -75, -13, 75, -78
            , 81, -86, 10, 1, -15, 11, -14, 0
            , 12, -25, 11, -12, 16, 0, -6, -7
            , 1, 0, -10, -6, -8, -1, 19, -6
            , -14, -2, 2, 0, 2, 4, -19, -1
            , 1, 1, 4, -24, 24, -25, 11, 2
            , -20, 16, -1, 11, -12, 8, -13, 3
            , -5, 17, -12, 3, -3, -19, 11, 4
            , -4, 23, -37, 10, 0, -13, 5, 32
            , -46, -8, 5, -8, 0, -9, -35, 3
            , -5, 7, -7, 5, 69, -87, 0, 12
            , -15, 2, 11, -14, 6, 67, -75, -7
            , 76, -85, 9, 5, -19, 11, -1, 66
            , -82, -4, 11, -3, -1, -15, 11, -11
            , 9, -4, -16, 55, -28, -22, 87, -28
            , 24, 0, -17, 46, -35, -19, 11, 4
            , -4, 26, -29, 40, 24, -21, -10, 6
            , -10, 9, -5, -15, 11, -1, 30, -31
            , -21, 17, -3, -3, -32, 12, -15, 2
            , 11, -14, 6, 67, -72, -14, 1, 0
            , 75, -85, 9, 5, -19, 11, -1, 66
            , -82, -4, 11, -3, -1, -15, 11, -11
            , 9, -4, -16, 81, -75, -12, 55, 11
            , -10, 6, -10, 9, -5, -15, 11, -1
            , 13, -32, 12, -15, 2, 11, -14, 6
            , -3, 3, -5, 11, 27, -27, -20, 29
            , -29, -8, 16, -7, 29, 3, -3, -43
            , 11, -3, -12, 5, -3, -19, 11, 4
            , -4, 26, -29, -14, 0, 12, -25, 11
            , -12, 16, 0, -6, -7, 1, 0, -10
            , -6, -8, -1, 19, -6, -14, -2, 2
            , 0, 2, 4, -19, -1, 1, 1, 4
            , -24, 24, -6, -14, -1, -7, 12, -11
            , -8, 0, -17, 28, -21, -12, 8, -13
            , 3, -5, 39, -29, 40, 24, -3, 3
            , -5, 11, 17, -21, -3, -14, 11, -16
            , 9, 18, -29, 2, 4, -11, 12, -17
            , 48, -47, -2, 1, 48, 24, 7, -19
            , 15, -15, 47, -52, 6, 40, -40, 4
            , -10, -7, 50, 24, -53, 19, -4, -13
            , -6, 9, -8, -1, 76, -28, 24, -71
            , -11, 9, -17, -9, 7, -6, 13, -1
            , 14, -29, 2, 4, -11, -12, 18, -9
            , -5, -7, 5, 0, -15, 17, -19, -4
            , 7, -7, -8, 19, -8, -11, 11, -3
            , -12, 5, -1, -43, 5, 2, -19, 7
            , -7, 5, 69, -84, 11, -10, 6, -10
            , 9, -5, -15, 11, -1, 66, -87, 0
            , 12, -15, 80, -70, 1, -21, 17, 63
            , -72, -14, 1, 0, 75, -85, 9, 5
            , -19, 11, -1, 66, -82, -4, 11, -3
            , -1, -15, 11, -11, 9, -4, -16, -14
            , -1, -8, 17, -4, -19, 19, -19, 9
            , -15, 3, 2, -12, -2, 8, -8, -1
            , -7, -53, 19, -4, -13, -6, 9, -8
            , -1, 76, -28, 24, -48, -35, 26, -36
            , 16, -7, 37, -45, 3, -10, -5, 7
            , -13, 10, -7, 38, -53, 19, -4, -13
            , -6, 9, -8, -1, -3, 3, -5, 11
            , 14, -32, 12, -15, 27, -27, 26, -21
            , -10, 6, -10, 9, -5, -15, 11, -1
            , 0, -17, 48, -47, -2, 1, 48, 24
            , -43, 9, -17, -9, 7, -6, 13, -1
            , 66, -45, -28, -22, 87, -28, 24, -53
            , -36, 16, -2, -4, -16, -2, 5, -20
            , 28, -32, 12, -15, 27, -27, -6, 11
            , -10, 6, 1, -5, -15, 11, -1, -14
            , 0, 12, -25, 11, -12, 16, 0, -6
            , -7, 1, 0, -10, -6, -8, -1, 19
            , -21, 11, -10, 6, -10, 9, -5, -15
            , 3, 6, 4, -6, -7, 1, 0, -10
            , 7, -15, -11, 23, -5, -5, -3, -11
            , -5, 11, 4, -15, -5, 6, -4, -7
    };

    /**
     * Mixed into several decodeString arguments. For example, seedValue >>> 1 is 73 and seedValue
     * | 0x248 is 730. Because it is not final, reassigning it changes the keys those calls
     * produce.
     */
    private static int seedValue = 146;
    private static final String TAG = RememberedDataStore.class.getSimpleName();
    /**
     * Holds the class's simple name, so renaming the class changes this value.
     */
    public static final String BUNDLE_KEY = RememberedDataStore.class.getSimpleName();
    /**
     * Static initializers run in text order, so this line depends on the byte table and seedValue
     * being assigned above it. The field is public and not final, so another class can replace the
     * key that setDeviceId and getDeviceId use.
     */
    public static String DEVICE_ID = decodeString(672, (byte) obfuscatedBytes[91], (byte) -obfuscatedBytes[463]);
    public static String ENCRYPTED_KEY = decodeString(289, (byte) (obfuscatedBytes[91] + 1), (byte) (seedValue >>> 1));


    public static void storeEncryptedData(String pwd, Context context) {
        try {
            if (isRememberMeEnabled()) {
                decodeString(217, (byte) -obfuscatedBytes[266], (byte) obfuscatedBytes[227]);
                Object generatedKey;
                try {
                    // Reflective invoke wraps failures, so the handler below unwraps them. Only a
                    // NoSuchAlgorithmException cause is absorbed, and it leaves the key null. Any
                    // other cause escapes to the outer catch.
                    generatedKey = ReflectiveBootstrap.loadClass("com.pelvinex.checkout.utils.con")
                            .getMethod("\u02ca", (Class<?>[]) null).invoke(null, (Object[]) null);
                } catch (Throwable e) {
                    try {
                        throw e.getCause();
                    } catch (NoSuchAlgorithmException e1) {
                        decodeString(885, (byte) obfuscatedBytes[5], (byte) obfuscatedBytes[770]);
                        generatedKey = null;
                    }
                }
                decodeString(568, (byte) obfuscatedBytes[34], (byte) obfuscatedBytes[842]);
                // Stays null when encryption throws an Exception, because that catch only logs
                // through a discarded decode. A null value then goes to putString, which
                // SharedPreferences treats as removing the key.
                String encryptedPwd = null;
                try {
                    // getBytes() uses the platform default charset. A null pwd throws
                    // NullPointerException here, and the catch below absorbs it.
                    byte[] pwdBytes = pwd.getBytes();
                    try {
                        // generatedKey is passed where the overload declares a String, so the key
                        // step must return a String or null for this invoke to accept it.
                        encryptedPwd = (String) ReflectiveBootstrap.loadClass("com.pelvinex.checkout.utils.con")
                                .getMethod("\u02ca", byte[].class, String.class)
                                .invoke(null, new Object[]{pwdBytes, generatedKey});
                    } catch (Throwable e) {
                        throw e.getCause();
                    }
                    decodeString(265, (byte) obfuscatedBytes[5], (byte) obfuscatedBytes[267]);
                } catch (Exception e) {
                    decodeString(768, (byte) obfuscatedBytes[5], (byte) (obfuscatedBytes[267] - 1));
                }
                String encryptKey;
                try {
                    // Runs before any preference write, so if this step fails the method rethrows
                    // the cause and leaves nothing stored.
                    encryptKey = (String) ReflectiveBootstrap.loadClass("com.pelvinex.checkout.utils.con")
                            .getMethod("\u02ca", String.class, Context.class)
                            .invoke(null, new Object[]{generatedKey, context});
                } catch (Throwable e) {
                    throw e.getCause();
                }
                decodeString(948, (byte) obfuscatedBytes[5], (byte) obfuscatedBytes[847]);
                decodeString((short) (seedValue | 0x248), (byte) obfuscatedBytes[220], (byte) obfuscatedBytes[100]);
                SharedPreferences.Editor edit = getPreferences().edit();
                short keyStart = (short) obfuscatedBytes[45];
                // Uses the same key that clearRememberedData removes and getRefreshToken reads
                // back.
                edit.putString(decodeString(keyStart, (byte) (keyStart | 0x29), (byte) obfuscatedBytes[847]), encryptedPwd).commit();
                if (rememberedData == null) {
                    rememberedData = new RememberedDataStore();
                }
                decodeString(301, (byte) obfuscatedBytes[220], (byte) obfuscatedBytes[113]);
                // Stored in a separate commit after the value above, so a failure between the two
                // can leave the value written without its key.
                getPreferences().edit().putString(ENCRYPTED_KEY, encryptKey).commit();
            }
        } catch (Throwable undeclared) {
            // Lets checked exceptions from the reflective steps leave a method that declares none,
            // unchanged and unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Private, so getInstance and storeEncryptedData are the only places an instance is created.
     */
    private RememberedDataStore() {

    }

    /**
     * The computed key matches the one hasUnrememberedFlag reads, so after this call that method
     * returns true.
     */
    public static void markEverAuthenticated() {
        byte step = (byte) obfuscatedBytes[220];
        decodeString(375, step, (byte) (step + 2));
        SharedPreferences.Editor edit = getPreferences().edit();
        short keyStart = (short) -obfuscatedBytes[266];
        byte keyStep = (byte) obfuscatedBytes[283];
        edit.putBoolean(decodeString(keyStart, keyStep, (byte) (keyStep | 0x12)), true).commit();
    }

    /**
     * Checks only for presence, so a key stored with a false or empty value still counts.
     */
    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * Sets the key that isFingerPrintFlagSet reads and that clearRememberedData and forgetUser
     * remove.
     */
    public static void setFingerPrintFlag() {
        decodeString(652, (byte) obfuscatedBytes[220], (byte) obfuscatedBytes[121]);
        getPreferences().edit().putBoolean(decodeString(793, (byte) obfuscatedBytes[255], (byte) obfuscatedBytes[847]), true).commit();
    }

    /**
     * Returns false both when there is no context and when the key has never been set.
     */
    public static boolean isFingerPrintFlagSet() {
        boolean isSet = false;
        if (getPreferences() != null) {
            isSet = getPreferences().getBoolean(decodeString(793, (byte) obfuscatedBytes[255], (byte) obfuscatedBytes[847]), false);
        }
        return isSet;
    }

    /**
     * Removes the encrypted value, its key and the fingerprint flag in three separate commits. The
     * remembered username is left in place.
     */
    public static void clearRememberedData() {
        SharedPreferences.Editor edit = getPreferences().edit();
        short keyStart = (short) obfuscatedBytes[45];
        edit.remove(decodeString(keyStart, (byte) (keyStart | 0x29), (byte) obfuscatedBytes[847])).commit();
        getPreferences().edit().remove(ENCRYPTED_KEY).commit();
        getPreferences().edit().remove(decodeString(793, (byte) obfuscatedBytes[255], (byte) obfuscatedBytes[847])).commit();
    }

    /**
     * Returns an empty string when storeEncryptedData has not stored a key.
     */
    public static String getEncryptedKey() {
        String refreshToken = getPreferences().getString(ENCRYPTED_KEY, "");
        decodeString(249, (byte) obfuscatedBytes[32], (byte) obfuscatedBytes[100]);
        return refreshToken;
    }

    /**
     * Reads the key markEverAuthenticated writes. That key differs from the one
     * isUnrememberedFlagSet reads.
     */
    public static boolean hasUnrememberedFlag() {
        SharedPreferences prefs = getPreferences();
        short keyStart = (short) -obfuscatedBytes[266];
        byte keyStep = (byte) obfuscatedBytes[283];
        boolean isSet = prefs.getBoolean(decodeString(keyStart, keyStep, (byte) (keyStep | 0x12)), false);
        decodeString(319, (byte) obfuscatedBytes[283], (byte) obfuscatedBytes[350]);
        return isSet;
    }

    /**
     * Reads the key that markUserUnremembered sets to true, rememberUsername resets to false and
     * forgetUser removes.
     */
    public static boolean isUnrememberedFlagSet() {
        boolean isSet = getPreferences().getBoolean(decodeString(970, (byte) obfuscatedBytes[283], (byte) obfuscatedBytes[165]), false);
        decodeString((short) obfuscatedBytes[100], (byte) obfuscatedBytes[283], (byte) obfuscatedBytes[121]);
        return isSet;
    }

    public static RememberedDataStore getInstance() {
        //Not thread safe
        if (rememberedData == null) {
            rememberedData = new RememberedDataStore();
        }
        return rememberedData;
    }

    /**
     * Decodes a string out of the embedded byte table: each character is derived
     * from the previous one minus the next table byte minus two.
     */
    private static String decodeString(int startIndex, byte step, int count) {
        int length = 86 - count;
        byte[] data = obfuscatedBytes;
        int index = startIndex + 4;
        // The first character is step + 60. If the next table byte were 5, the second would be 60
        // + step - 5 - 2.
        int key = step + 60;
        byte[] stringBuffer = new byte[length];
        int position = 0;
        while (true) {
            // The first value is written before any table byte is read, so a length of 1 reads
            // nothing from the table.
            stringBuffer[position++] = (byte) key;
            if (position == length) {
                break;
            }
            int current = data[index];
            flowCounterB = (flowCounterA + 107) % 128;
            index++;
            key = key - current - 2;
            flowCounterB = (flowCounterA + 27) % 128;
        }
        // Hibyte 0 maps each byte to the char with the same unsigned value (0–255). intern()
        // returns the canonical instance, so repeated decodes share one String.
        return new String(stringBuffer, 0).intern();
    }

    /**
     * The key here matches the one isPermissionNeverAskAgain reads and forgetUser removes.
     * isRememberMeEnabled reads a different key.
     */
    public static void setRememberMeChecked(boolean isChecked) {
        decodeString(652, (byte) obfuscatedBytes[220], (byte) obfuscatedBytes[121]);
        getPreferences().edit().putBoolean(decodeString((short) obfuscatedBytes[255], (byte) 57, (byte) obfuscatedBytes[267]), isChecked).commit();
    }

    /**
     * In one commit it writes the username and clears the unremembered flag, after enabling the
     * image loader singleton. It returns whether the commit succeeded.
     */
    public static boolean rememberUsername(String username) {
        decodeString(530, (byte) obfuscatedBytes[264], (byte) obfuscatedBytes[36]);
        decodeString((short) (seedValue | 0x101), (byte) obfuscatedBytes[264], (byte) -obfuscatedBytes[266]);
        ObfuscatedCheckoutImageLoader.getInstance().setEnabled(true);
        return getPreferences().edit().remove(decodeString(635, (byte) -obfuscatedBytes[37], (byte) obfuscatedBytes[165]))
                .putString(decodeString(635, (byte) -obfuscatedBytes[37], (byte) obfuscatedBytes[165]), username)
                .putBoolean(decodeString(970, (byte) obfuscatedBytes[283], (byte) obfuscatedBytes[165]), false).commit();
    }

    /**
     * Stores under a caller-supplied key and returns the commit result. setFlagValue does the same
     * write without reporting success.
     */
    public static boolean setBooleanValue(String key, boolean isSet) {
        decodeString(174, (byte) obfuscatedBytes[264], (byte) (obfuscatedBytes[32] - 1));
        return getPreferences().edit().putBoolean(key, isSet).commit();
    }

    /**
     * Returns null when there is no context and an empty string when no username was saved.
     */
    public static String getRememberedUsername() {
        String rememberedUsername = null;
        if (getPreferences() != null) {
            int i = flowCounterA + 43;
            flowCounterB = i % 128;
            rememberedUsername = getPreferences().getString(decodeString(635, (byte) -obfuscatedBytes[37], (byte) obfuscatedBytes[165]), "");
        }
        decodeString(600, (byte) -obfuscatedBytes[357], (byte) obfuscatedBytes[770]);
        return rememberedUsername;
    }

    /**
     * The only instance method. It reads a literal key and returns null when that key is unset.
     */
    public String getMobileNumber() {
        return getPreferences().getString(MOBILE_NUMBER, null);
    }

    /**
     * apply() writes asynchronously, so a process killed right after this call may lose the value.
     */
    public static void setDeviceId(String deviceID) {
        getPreferences().edit().putString(DEVICE_ID, deviceID).apply();
    }

    public static void setFlagValue(String key, boolean value) {
        decodeString(746, (byte) obfuscatedBytes[220], (byte) obfuscatedBytes[0]);
        byte step = (byte) obfuscatedBytes[45];
        decodeString(598, step, (byte) (step | 0x53));
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static String getDeviceId() {
        String deviceId = getPreferences().getString(DEVICE_ID, "");
        decodeString(573, (byte) obfuscatedBytes[32], (byte) (seedValue >>> 1));
        return deviceId;
    }

    /**
     * Wipes every entry in the file, including the device id, visitor id and encrypted data.
     */
    public static void clearAll() {
        decodeString(371, (byte) obfuscatedBytes[730], (byte) obfuscatedBytes[171]);
        getPreferences().edit().clear().commit();
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so a missing context and an
     * unset username both give false.
     */
    public static boolean hasRememberedUsername() {
        return !TextUtils.isEmpty(getRememberedUsername());
    }

    /**
     * Missing keys read as false.
     */
    public static boolean getBooleanValue(String key) {
        boolean value = getPreferences().getBoolean(key, false);
        decodeString((short) (seedValue | 0x260), (byte) obfuscatedBytes[770], (byte) -obfuscatedBytes[783]);
        return value;
    }

    public static boolean getBooleanValueOrDefault(String key, boolean defaultValue) {
        boolean value = getPreferences().getBoolean(key, defaultValue);
        decodeString(940, (byte) obfuscatedBytes[32], (byte) obfuscatedBytes[0]);
        byte step = (byte) obfuscatedBytes[45];
        decodeString(598, step, (byte) (step | 0x53));
        return value;
    }

    /**
     * Removes the username, the unremembered flag, the fingerprint flag and the key shared with
     * setRememberMeChecked, each in its own commit. It does not touch the encrypted value or its
     * key. It then disables the image loader and runs two cleanup calls with the manager's
     * context.
     */
    public static void forgetUser() {
        decodeString(815, (byte) obfuscatedBytes[8], (byte) obfuscatedBytes[350]);
        getPreferences().edit().remove(decodeString(635, (byte) -obfuscatedBytes[37], (byte) obfuscatedBytes[165])).commit();
        getPreferences().edit().remove(decodeString(970, (byte) obfuscatedBytes[283], (byte) obfuscatedBytes[165])).commit();
        getPreferences().edit().remove(decodeString(793, (byte) obfuscatedBytes[255], (byte) obfuscatedBytes[847])).commit();
        getPreferences().edit().remove(decodeString((short) obfuscatedBytes[255], (byte) 57, (byte) obfuscatedBytes[267])).commit();
        decodeString(89, (byte) obfuscatedBytes[8], (byte) obfuscatedBytes[45]);
        ObfuscatedCheckoutImageLoader.getInstance().setEnabled(false);
        VisaCheckoutManager.getInstance();
        UserDataCleaner.clearPrimaryData(VisaCheckoutManager.getContext());
        VisaCheckoutManager.getInstance();
        UserDataCleaner.clearSecondaryData(VisaCheckoutManager.getContext());
    }

    /**
     * Silently does nothing when there is no context.
     */
    public static void setDeviceLocaleCountry(String country) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(decodeString(512, (byte) obfuscatedBytes[91], (byte) obfuscatedBytes[113]), country).apply();
        }
    }

    /**
     * The locale default survives only when there is no context. Otherwise the stored value, or
     * null if none was stored, replaces it.
     */
    public static String getDeviceLocaleCountry() {
        String localCountry = VisaLocale.getDefault().toString();
        if (getPreferences() != null) {
            localCountry = getPreferences().getString(decodeString(512, (byte) obfuscatedBytes[91], (byte) obfuscatedBytes[113]), null);
            int i = flowCounterB + 73;
            flowCounterA = i % 128;
        }
        return localCountry;
    }

    /**
     * Reads the key setRememberMeChecked writes, defaulting to false.
     */
    public static boolean isPermissionNeverAskAgain() {
        boolean neverAskAgain = false;
        if (getPreferences() != null) {
            int i = flowCounterA + 91;
            flowCounterB = i % 128;
            neverAskAgain = getPreferences().getBoolean(decodeString((short) obfuscatedBytes[255], (byte) 57, (byte) obfuscatedBytes[267]), false);
        }
        return neverAskAgain;
    }

    /**
     * Same computed key as setVisitorId. It returns an empty string when unset.
     */
    public static String getVisitorId() {
        String visitorId = getPreferences().getString(decodeString((short) (seedValue | 0x165), (byte) 58, (byte) obfuscatedBytes[137]), "");
        decodeString(717, (byte) obfuscatedBytes[32], (byte) -obfuscatedBytes[101]);
        return visitorId;
    }

    /**
     * Opposite of the false that rememberUsername writes to the same key.
     */
    public static void markUserUnremembered() {
        decodeString(920, (byte) obfuscatedBytes[220], (byte) obfuscatedBytes[121]);
        getPreferences().edit().putBoolean(decodeString(970, (byte) obfuscatedBytes[283], (byte) obfuscatedBytes[165]), true).commit();
    }

    public static void setVisitorId(String visitorID) {
        getPreferences().edit().putString(decodeString((short) (seedValue | 0x165), (byte) 58, (byte) obfuscatedBytes[137]), visitorID).apply();
    }

    /**
     * Defaults to true both without a context and when the key is unset, so storeEncryptedData
     * proceeds unless false was stored.
     */
    public static boolean isRememberMeEnabled() {
        boolean isRemembered = true;
        if (getPreferences() != null) {
            int i = flowCounterB + 85;
            flowCounterA = i % 128;
            isRemembered = getPreferences().getBoolean(decodeString(679, (byte) obfuscatedBytes[730], (byte) obfuscatedBytes[36]), true);
        }
        return isRemembered;
    }

    /**
     * Looks the file up again on every call and returns null instead of throwing when the context
     * is missing. Android returns the same SharedPreferences object for the same name within a
     * process, so repeated calls share cached state.
     */
    private static SharedPreferences getPreferences() {
        SharedPreferences preferences = null;
        VisaCheckoutManager.getInstance();
        Context context = VisaCheckoutManager.getContext();
        switch (context != null ? 1 : 0) {
            case 1:
                preferences = context.getSharedPreferences(decodeString(585, (byte) -obfuscatedBytes[266], (byte) -obfuscatedBytes[101]), Context.MODE_PRIVATE);
                break;
            case 0:
            default:
                break;
        }
        return preferences;
    }

    /**
     * Reads the entry storeEncryptedData writes. It returns an empty string when there is no
     * context or nothing was stored.
     */
    public static String getRefreshToken() {
        String string = "";
        if (getPreferences() != null) {
            SharedPreferences prefs = getPreferences();
            short keyStart = (short) obfuscatedBytes[45];
            string = prefs.getString(decodeString(keyStart, (byte) (keyStart | 0x29), (byte) obfuscatedBytes[847]), "");
        }
        return string;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is never checked, so the original throwable propagates
        // as is. The RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
