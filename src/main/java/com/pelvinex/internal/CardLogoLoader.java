/*
 * Fetches a card image in the background and stores it in CardArtCache. requestLogo checks its
 * inputs, registers the shared instance with the default EventBus and posts a LabelPair. EventBus
 * then calls onEventAsync on a background thread, which downloads and saves the image for the VISA
 * brand only and then unregisters. prepareCache clears both the default cache and the other cache.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public final class CardLogoLoader extends CheckoutSupport {

    private static CardLogoLoader INSTANCE;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static CardLogoLoader getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CardLogoLoader();
        }
        return INSTANCE;
    }

    /**
     * Does nothing when the context is null, the image location in paramString1 is empty, or no
     * remembered username exists. paramString2 is the brand string that onEventAsync compares
     * against.
     */
    public final void requestLogo(Context paramContext, String paramString1, String paramString2) {
        boolean hasContext = paramContext != null;
        if (hasContext) {
            boolean hasUrl = !TextUtils.isEmpty(paramString1);
            if (hasUrl) {
                CheckoutSession2.initialize();
                boolean hasRememberedUser = RememberedDataStore.hasRememberedUsername();
                if (hasRememberedUser) {
                    // The instance registers right before posting, so the LabelPair reaches
                    // onEventAsync. The check stops EventBus from rejecting a second register
                    // call.
                    boolean notRegistered = !EventBus.getDefault().isRegistered(this);
                    if (notRegistered) {
                        EventBus.getDefault().register(this);
                    }
                    LabelPair event = new LabelPair();
                    event.context = paramContext;
                    event.label = paramString1;
                    event.value = paramString2;
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    public static void prepareCache(Context paramContext) {
        CardArtCache.clearDefaultCache(paramContext);
        CardArtCache.clearCache(paramContext);
    }

    /**
     * The brand must equal CardBrand.VISA.toString() exactly, and any other value skips the
     * download. An IOException from the load is dropped. Unregistering runs on both paths, so
     * every request registers and unregisters once.
     */
    public final void onEventAsync(LabelPair paramChecksumHolder) {
        try {

            boolean isVisa = paramChecksumHolder.value.equals(CardBrand.VISA.toString());
            if (isVisa) {
                Bitmap bitmap =
                        ApiLibrary.INSTANCE.with(paramChecksumHolder.context).
                                load(paramChecksumHolder.label).get();
                CardArtCache.saveBitmap(paramChecksumHolder.context, bitmap,
                        CardArtCache.getDefaultCacheName());
            }
        } catch (IOException ignored) {
        }

        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

}
