package com.pelvinex.internal;

import com.pelvinex.checkout.VisaActivity;

/**
 * Single shared instance, created lazily by getInstance.
 */
public final class SessionManager extends CheckoutSupport
{
    private static SessionManager instance;
    private static int branchState = 0;
    private static int branchSeed = 1;
    private static final byte[] ENCODED = new byte[]{76, 39, 32, 14, 13, -1, -13, 24, -12, 11, -17, -1, 5, 6, -2, -1, 9, 5, 7, 0, -20, 5, 13, 1, -3, -1, -3, -5, 18, 0, -2, -2, -5, 23, -25, 5, 13, 0, 6, -13, 10, 7};

    // Decodes a string from ENCODED: each next char adds the stored delta minus 1.
    private static String decode(short lengthKey, short offsetKey, short first)
    {
        byte[] str = ENCODED;
        // lengthKey 1 gives 41 chars. The offset is advanced before each read, so the first delta
        // comes from 4 - offsetKey*4.
        int charVal = first * 2 + 99;
        int offset = 3 - offsetKey * 4;
        int resultLength = lengthKey * 2 + 39;
        byte[] tempResultArray = new byte[resultLength];
        int arrayPos = -1;
        while (true) {
            arrayPos++;
            offset++;
            tempResultArray[arrayPos] = (byte) charVal;
            if (arrayPos == resultLength - 1) {
                break;
            }
            int val01 = str[offset];
            branchState = (branchSeed + 51) % 128;
            charVal = charVal + val01 - 1;
            branchState = (branchSeed + 29) % 128;
        }
        return new String(tempResultArray, 0);
    }

    public static void setSessionActive(boolean value)
    {
        // True only sets the stored flag.
        if (value) {
            CheckoutSession2.getInstance();
            byte key = ENCODED[19];
            RememberedDataStore.setFlagValue(decode(key, key, key).intern(), true);
        } else {
            branchSeed = (branchState + 75) % 128;
            CheckoutSession2.getInstance();
            // clearAll runs before the flag is written, so the false value survives the wipe.
            RememberedDataStore.clearAll();
            CheckoutSession2.getInstance();
            byte key = ENCODED[19];
            RememberedDataStore.setFlagValue(decode(key, key, key).intern(), false);
            // Config is reset and both card art caches are cleared after the flag is stored.
            AppConfig2.getInstance().reset();
            CardArtCache.clearCache(getContext());
            CardArtCache.clearDefaultCache(getContext());
        }
    }

    public static SessionManager getInstance()
    {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static void showLoaderAndRun()
    {
        // The loader is shown before the cookie policy fragment is pushed.
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        showFragment(CookiePolicyFragment.newInstance());
    }

    /**
     * The profile of the signed-in user, once the wallet has sent it.
     */
    public final UserProfile getUserProfile()
    {
        return CheckoutSession2.getInstance().getProfile();
    }

    public static boolean isGuestCheckout()
    {
        return CheckoutSession2.getInstance().isGuest();
    }

    public final boolean isLoggedIn()
    {
        return CheckoutSession2.getInstance().isSignedIn();
    }
}
