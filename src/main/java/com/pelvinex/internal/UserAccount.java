/*
 * Serializable holder for a user's account details: username, notification email, first and last
 * name, country, language and a remember flag. toString returns the username, which is null until
 * setUsername is called. setRememberThisUser is the only method that does more than store or
 * return a field: it runs a loop that steps the static counters before the flag is stored.
 */
package com.pelvinex.internal;

import java.io.Serializable;

import com.pelvinex.checkout.utils.CountryCode;

public class UserAccount implements Serializable {
    /**
     * Both constants are the simple class name, so the bundle key and the log tag are the same
     * string.
     */
    public static final String BUNDLE_KEY = UserAccount.class.getSimpleName();
    public static final String TAG = UserAccount.class.getSimpleName();
    private static final byte[] encodedBytes = {97, 105, -15, 84, 1, -28, 20, -34, -20, -19, -4, -5, 5, -32, -21, -5, -21, -2, -16, -26, 17, -33, -14, -23, 17, -43, 1, -26, 43, 13};
    private static int seedValue = 129;
    private static int counterB = 0;
    private static int counterA = 1;
    private CountryCode mCountry;
    private String mFirstName;
    /**
     * A new account starts with Language.DEFAULT rather than null.
     */
    private Language mLanguage = Language.DEFAULT;
    private String mLastName;
    private String mNotificationsEmailAddress;
    private boolean mRememberThisUser;
    private String mUsername;

    public final void setRememberThisUser(boolean rememberThisUser) {
        // The loop bound is seed * 2 + 26, with seed taken from a table entry.
        byte seed = (byte) ((byte) -encodedBytes[4] + 1);
        byte[] bytes = encodedBytes;
        int limit = seed * 2 + 27 - 1;
        int index = 0;
        if (bytes == null) {
            int i = counterB + 35;
            counterA = i % 128;
        }
        // Steps the counters once per position before the flag is stored
        while (index != limit) {
            index++;
            int i5 = counterB + 101;
            counterA = i5 % 128;
            int i6 = counterB + 79;
            counterA = i6 % 128;
        }
        // The flag is stored after the loop, whatever its iteration count.
        this.mRememberThisUser = rememberThisUser;
    }

    @Override
    public String toString() {
        return this.mUsername;
    }

    public final String getUsername() {
        return this.mUsername;
    }

    public final void setUsername(String str) {
        this.mUsername = str;
    }

    public final String getNotificationsEmailAddress() {
        return this.mNotificationsEmailAddress;
    }

    public final void setNotificationsEmailAddress(String str) {
        this.mNotificationsEmailAddress = str;
    }

    public final String getFirstName() {
        return this.mFirstName;
    }

    public final void setFirstName(String str) {
        this.mFirstName = str;
    }

    public final String getLastName() {
        return this.mLastName;
    }

    public final void setLastName(String str) {
        this.mLastName = str;
    }
}
