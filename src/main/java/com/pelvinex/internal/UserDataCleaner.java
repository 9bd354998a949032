package com.pelvinex.internal;

import android.content.Context;

/**
 * Removes what the SDK cached for a user who is forgotten: the user's card art, then the default
 * card art.
 */
public final class UserDataCleaner {

    private UserDataCleaner() {
    }

    public static void clearPrimaryData(Context context) {
        if (context != null) {
            CardArtCache.clearCache(context);
        }
    }

    public static void clearSecondaryData(Context context) {
        if (context != null) {
            CardArtCache.clearDefaultCache(context);
        }
    }
}
