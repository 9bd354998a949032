/*
 * Builds a request for a checkout button image, downloads that image and stores it in the card-art
 * cache. showButton decides whether and at what size to load, and loadImages gathers session data
 * into two URLs through concatParts and postImageRequest. postImageRequest registers this
 * singleton with EventBus and posts a StringPair2, which EventBus hands back to onEventAsync on a
 * background thread. There the image is fetched with Picasso over an OkHttpClient whose
 * interceptor adds headers, saved, and the subscription is dropped. The width, height and language
 * fields set beforehand shape both the request and the cache name, and every text constant is
 * rebuilt at runtime by one of the two decodeString routines.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.VisaButtonParams;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ObfuscatedCheckoutImageLoader extends CheckoutSupport
{

    /**
     * Both counters are rewritten in getInstance, showButton and decodeString, and each write is
     * reduced % 128, so they stay in 0..127.
     */
    private static int guardCounter = 0;
    private static int guardIndex = 1;
    private int width;
    private int height;
    private boolean enabled = false;
    private String language;

    /**
     * Source table for the static decodeString, which reads consecutive entries starting at index
     * 198 - byte_j, so every call's arguments must keep that walk inside these 228 entries.
     */
    private static final byte[] encodedBytes3 = {
            // Index
            /*  0*/119,
            /*  1*/50,
            /*  2*/13,
            /*  3*/113,
            /*  4*/-4,
            /*  5*/12,
            /*  6*/-6,
            /*  7*/2,
            /*  8*/54,
            /*  9*/5,
            /* 10*/-1,
            /* 11*/1,
            /* 12*/9,
            /* 13*/-2,
            /* 14*/-17,
            /* 15*/-2,
            /* 16*/-72,
            /* 17*/22,
            /* 18*/-11,
            /* 19*/0,
            /* 20*/7,
            /* 21*/-15,
            /* 22*/71,
            /* 23*/-70,
            /* 24*/14,
            /* 25*/-13,
            /* 26*/-4,
            /* 27*/13,
            /* 28*/6,
            /* 29*/-2,
            /* 30*/-14,
            /* 31*/70,
            /* 32*/-74,
            /* 33*/18,
            /* 34*/3,
            /* 35*/51,
            /* 36*/-73,
            /* 37*/9,
            /* 38*/64,
            /* 39*/-51,
            /* 40*/-19,
            /* 41*/1,
            /* 42*/0,
            /* 43*/5,
            /* 44*/1,
            /* 45*/64,
            /* 46*/-66,
            /* 47*/2,
            /* 48*/7,
            /* 49*/40,
            /* 50*/-52,
            /* 51*/-1,
            /* 52*/-5,
            /* 53*/13,
            /* 54*/7,
            /* 55*/40,
            /* 56*/24,
            /* 57*/-12,
            /* 58*/13,
            /* 59*/-79,
            /* 60*/77,
            /* 61*/-77,
            /* 62*/10,
            /* 63*/-17,
            /* 64*/21,
            /* 65*/40,
            /* 66*/24,
            /* 67*/-13,
            /* 68*/14,
            /* 69*/-79,
            /* 70*/77,
            /* 71*/-70,
            /* 72*/-3,
            /* 73*/12,
            /* 74*/2,
            /* 75*/-11,
            /* 76*/7,
            /* 77*/40,
            /* 78*/24,
            /* 79*/-14,
            /* 80*/15,
            /* 81*/-79,
            /* 82*/77,
            /* 83*/-61,
            /* 84*/2,
            /* 85*/-17,
            /* 86*/14,
            /* 87*/34,
            /* 88*/-48,
            /* 89*/17,
            /* 90*/-13,
            /* 91*/10,
            /* 92*/-15,
            /* 93*/54,
            /* 94*/24,
            /* 95*/-15,
            /* 96*/16,
            /* 97*/-79,
            /* 98*/77,
            /* 99*/-81,
            /* 100*/14,
            /* 101*/5,
            /* 102*/-16,
            /* 103*/12,
            /* 104*/43,
            /* 105*/24,
            /* 106*/-16,
            /* 107*/17,
            /* 108*/-79,
            /* 109*/77,
            /* 110*/-66,
            /* 111*/3,
            /* 112*/-4,
            /* 113*/2,
            /* 114*/-1,
            /* 115*/-12,
            /* 116*/55,
            /* 117*/24,
            /* 118*/-17,
            /* 119*/18,
            /* 120*/-79,
            /* 121*/77,
            /* 122*/-61,
            /* 123*/-12,
            /* 124*/3,
            /* 125*/-3,
            /* 126*/-3,
            /* 127*/53,
            /* 128*/24,
            /* 129*/-18,
            /* 130*/19,
            /* 131*/-79,
            /* 132*/-34,
            /* 133*/13,
            /* 134*/69,
            /* 135*/-67,
            /* 136*/-12,
            /* 137*/1,
            /* 138*/10,
            /* 139*/-5,
            /* 140*/-11,
            /* 141*/11,
            /* 142*/-6,
            /* 143*/1,
            /* 144*/-5,
            /* 145*/83,
            /* 146*/-84,
            /* 147*/5,
            /* 148*/79,
            /* 149*/-77,
            /* 150*/12,
            /* 151*/-10,
            /* 152*/6,
            /* 153*/69,
            /* 154*/-84,
            /* 155*/12,
            /* 156*/3,
            /* 157*/69,
            /* 158*/-38,
            /* 159*/-31,
            /* 160*/-15,
            /* 161*/17,
            /* 162*/-5,
            /* 163*/72,
            /* 164*/-36,
            /* 165*/-53,
            /* 166*/11,
            /* 167*/13,
            /* 168*/-12,
            /* 169*/4,
            /* 170*/6,
            /* 171*/67,
            /* 172*/-34,
            /* 173*/-51,
            /* 174*/1,
            /* 175*/0,
            /* 176*/5,
            /* 177*/1,
            /* 178*/78,
            /* 179*/-35,
            /* 180*/-30,
            /* 181*/-11,
            /* 182*/0,
            /* 183*/76,
            /* 184*/-73,
            /* 185*/-10,
            /* 186*/83,
            /* 187*/-77,
            /* 188*/4,
            /* 189*/-10,
            /* 190*/0,
            /* 191*/10,
            /* 192*/-5,
            /* 193*/7,
            /* 194*/-12,
            /* 195*/3,
            /* 196*/-3,
            /* 197*/-3,
            /* 198*/-30,
            /* 199*/-13,
            /* 200*/71,
            /* 201*/-77,
            /* 202*/84,
            /* 203*/-82,
            /* 204*/13,
            /* 205*/-15,
            /* 206*/2,
            /* 207*/9,
            /* 208*/4,
            /* 209*/-17,
            /* 210*/17,
            /* 211*/69,
            /* 212*/-73,
            /* 213*/-4,
            /* 214*/12,
            /* 215*/-6,
            /* 216*/2,
            /* 217*/69,
            /* 218*/-70,
            /* 219*/-9,
            /* 220*/-3,
            /* 221*/82,
            /* 222*/-85,
            /* 223*/3,
            /* 224*/6,
            /* 225*/76,
            /* 226*/-26,
            /* 227*/26
    };
    /**
     * Masked with constants to form decodeString arguments; for example 219 & 0x3e6 is 194, which
     * makes the static decodeString start reading at table index 198 - 194 = 4.
     */
    private static int keyMask = 219;
    /**
     * Decoded during class initialisation, which is why encodedBytes3 and keyMask must stay
     * declared above it: a static field declared later would still be null or 0 when this runs.
     */
    private static String urlFormat = decodeString((byte) encodedBytes3[19], (byte) encodedBytes3[60], (short) 182);

    /**
     * Always the first piece of the address that concatParts assembles.
     */
    private static String urlPrefix = decodeString((byte) encodedBytes3[3], (short) 29, (short) 185);

    /**
     * Single shared instance, created on the first getInstance call; it is also the EventBus
     * subscriber.
     */
    private static ObfuscatedCheckoutImageLoader instance;

    public static ObfuscatedCheckoutImageLoader getInstance() {
        if (instance == null) {
            instance = new ObfuscatedCheckoutImageLoader();
            // Both switch cases only break, so the only lasting effect is guardIndex =
            // (guardCounter + 105) % 128.
            int i = guardCounter + 105;
            guardIndex = i % 128;
            switch (i % 2 != 0 ? 'J' : '\t') {

            case 9: // '\t'
                break;

            case 74: // 'J'
                break;
            }
        }
        return instance;
    }

    public final void setDimensions(int w, int h) {
        width = w;
        height = h;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * When the merchant does not suppress the dynamic button and a remembered username exists, the
     * cache is cleared and a load is started; a suppressed button only clears the cache, and no
     * remembered username returns with the cache untouched.
     */
    public final void showButton(Context context) {
        CheckoutSession2.getInstance();
        if (!CheckoutSession2.getVisaPaymentInfo().getVisaMerchantInfo().isSuppressDynamicButton())
        {
            RememberedDataStore.getInstance();
            if (!RememberedDataStore.hasRememberedUsername()) {
                return;
            }
            // Clearing happens before the load is queued, so if the download fails the cache stays
            // empty rather than holding the earlier image.
            CardArtCache.clearCache(context);
            // A custom size is used only when both dimensions are positive; setDimensions(300, 0),
            // for example, falls through to the fixed L size with width and height passed as 0.
            if (height > 0) {
                int i = guardCounter + 107;
                guardIndex = i % 128;
                if (width > 0) {
                    loadImages(context, 0, width, height);
                    return;
                }
            }
            loadImages(context, VisaButtonParams.SupportedSize.L.value(), 0, 0);
        } else {
            CardArtCache.clearCache(context);
        }
    }

    /**
     * Runs on an EventBus background thread, which the blocking Picasso get() below needs.
     * firstValue holds the address to download, and secondValue holds the value concatParts built,
     * which is sent as a header.
     */
    public final void onEventAsync(StringPair2 stringpair) {
        Context context = stringpair.context;
        final String value = stringpair.secondValue;
        OkHttpClient client = new OkHttpClient();
        decodeString((short) 110, (byte) encodedBytes3[130], (short) (keyMask & 0x3e6));
        client.interceptors().add(new Interceptor() {

            // Source table for the interceptor's own decodeString; a call reads byte_j + 5 entries
            // starting at index byte_i + 4, so arguments must keep that walk within these 20
            // entries.
            private final byte[] decodeTable = {
                    /*  0*/73,
                    /*  1*/-55,
                    /*  2*/-38,
                    /*  3*/-65,
                    /*  4*/-49,
                    /*  5*/-5,
                    /*  6*/-1,
                    /*  7*/-3,
                    /*  8*/-1,
                    /*  9*/-9,
                    /* 10*/7,
                    /* 11*/-11,
                    /* 12*/-3,
                    /* 13*/49,
                    /* 14*/0,
                    /* 15*/-39,
                    /* 16*/-5,
                    /* 17*/-7,
                    /* 18*/-16,
                    /* 19*/-9
            };

            @Override
            public final Response intercept(Chain chain) throws IOException {
                // Copies the outgoing request, adds two headers (the first carrying value, the
                // second a decoded name and value) and builds it through OkHttp2Instrumentation so
                // the monitoring library records the call.
                Request.Builder request = chain.request().newBuilder();
                // decodeTable[6] is -1 and decodeTable[14] is 0, so byte0 is 1 and byte2 is 0.
                byte byte0 = (byte) -decodeTable[6];
                byte byte2 = (byte) (decodeTable[14]);
                request = request.addHeader(decodeString(byte0, byte2, byte2).intern(), value);
                request = request.addHeader(decodeString((byte) decodeTable[14], (byte) -decodeTable[11], (byte) decodeTable[14]).intern(), decodeString((short) 20, (byte) -decodeTable[5], (byte) -decodeTable[6]).intern());
                return chain.proceed(request instanceof Request.Builder ? OkHttp2Instrumentation.build(request) : request.build());
            }

            // Each following character is the previous one minus a table entry and 5.
            private String decodeString(short start, short byte_i, short byte_j) {
                // With byte_i and byte_j both 0, for example, the result has 6 bytes and the loop
                // reads table indices 4 to 8.
                int len = byte_j + 6;
                byte[] table = decodeTable;
                byte[] result = new byte[len];

                int table_index = byte_i + 4;
                // The first byte comes only from start; each later value is cast to byte, so it
                // wraps if it leaves -128..127.
                int result_value_seed = 2 * start + 'A';

                result[0] = (byte) result_value_seed;
                for (int i = 1; i != len; i++) {
                    result_value_seed = (result_value_seed) - table[table_index] - 5;
                    table_index++;
                    result[i] = (byte) result_value_seed;
                }

                // This String constructor uses 0 as the high byte of every char, so each byte b
                // becomes the char b & 0xff without any charset.
                return new String(result, 0);
            }
        });
        // The decoded string is compared with itself, so logging stays off.
        Picasso picasso = (new Picasso.Builder(context)).downloader(new OkHttpDownloader(client)).loggingEnabled(!decodeString((byte) encodedBytes3[3], (short) 46, (short) 188).equals(decodeString((byte) encodedBytes3[3], (short) 46, (short) 188))).build();
        // The custom-size cache name built from height and width is used only when both are
        // positive, matching the custom-size branch in showButton; otherwise the bitmap is saved
        // under the default name.
        try {
            Bitmap bitmap = picasso.load(stringpair.firstValue).get();
            if (width > 0 && height > 0) {
                CardArtCache.saveBitmap(stringpair.context, bitmap, CardArtCache.buildCacheName(height, width));
            } else {
                CardArtCache.saveBitmap(stringpair.context, bitmap);
            }
            picasso.shutdown();
        } catch (IOException ioexception) {
            decodeString((short) 86, (short) 57, (short) encodedBytes3[19]);
        }
        // Unregistering after each delivery pairs with the check in postImageRequest, which
        // registers again before the next post; the isRegistered guard keeps repeated calls
        // harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Joins urlPrefix, a decoded piece, first, a separator, middle, the same separator and last.
     * string2 and string3 come from identical arguments: encodedBytes3[19] is 0, so byte_j is 0 |
     * 0xb9 = 185 and reading starts at index 13.
     */
    private static String concatParts(String first, String middle, String last) {
        String string0 = urlPrefix;
        String string1 = decodeString((short) 116, (byte) (encodedBytes3[38] - 1), (short) (keyMask & 0x3e6));
        byte byte2 = (byte) encodedBytes3[19];
        String string2 = decodeString((short) 116, byte2, (short) (byte2 | 0xb9));
        byte byte3 = (byte) encodedBytes3[19];
        String string3 = decodeString((short) 116, byte3, (short) (byte3 | 0xb9));
        return (string0 + string1 + first + string2 + middle + string3 + last);
    }

    // Each following character is the previous one minus the next table entry.
    private static String decodeString(short start, short byte_i, short byte_j) {
        byte[] table = encodedBytes3;
        // start must be below 117; start 116 yields a one-character string whose only byte comes
        // from byte_i and reads no table entries.
        int len = 117 - start;
        byte[] result = new byte[len];
        int max = len - 1;

        // The walk reads len - 1 entries from here, so 198 - byte_j + len - 1 must not exceed 228.
        int table_index = 198 - byte_j;
        int result_value_seed = 124 - byte_i;

        result[0] = (byte) result_value_seed;
        for (int i = 1; i != max + 1; i++) {
            result_value_seed = (result_value_seed) - table[table_index];
            table_index++;
            // Every pass writes the same value, (guardIndex + 45) % 128.
            guardCounter = (guardIndex + 45) % 128;
            result[i] = (byte) result_value_seed;
        }

        // Interning makes equal decoded strings the same instance, so repeated decodes of one
        // constant share one object.
        return new String(result, 0).intern();
    }

    /**
     * Posts a request only when the request code is STATUS_ACTIVE and the session's checkout data
     * holds both a primary and a secondary value; otherwise nothing is posted. Card brands come
     * from the payment constraints and the amount is formatted for the session locale, currency
     * and total.
     */
    private void loadImages(Context context, int size, int width, int height) {
        CheckoutSession2 checkoutsession2 = CheckoutSession2.getInstance();
        // Passed to concatParts as its first piece.
        String basePath = decodeString((short) 116, (byte) (keyMask & 0x16f), (short) (keyMask & 0x3e6));
        if (CheckoutConfig.getRequestCode() == CheckoutConfig.STATUS_ACTIVE
                && checkoutsession2.getPaymentSession() != null
                && checkoutsession2.getPaymentSession().getCheckoutData() != null
                && checkoutsession2.getPaymentSession().getCheckoutData().getPrimaryValue() != null
                && checkoutsession2.getPaymentSession().getCheckoutData().getSecondaryValue() != null) {
            String primaryValue = checkoutsession2.getPaymentSession().getCheckoutData().getPrimaryValue();
            String secondaryValue = checkoutsession2.getPaymentSession().getCheckoutData().getSecondaryValue();
            List<PaymentType> availableCardTypes = CheckoutUtils.buildPaymentConstraints().getPaymentTypes().getPaymentType();
            List<CardBrand> cardNames = new ArrayList<>();
            for (PaymentType paymentType : availableCardTypes) {
                cardNames.add(CardBrand.fromValue(paymentType.getCardBrand()));
            }
            List filteredArray = Collections.unmodifiableList(cardNames);
            // The separator argument start 116 gives a one-character string; TextUtils.join writes
            // each CardBrand via its toString.
            String availableCards = TextUtils.join(decodeString((short) 116, (short) (80), (short) (keyMask & 0x3e6)), filteredArray);
            String amount = CheckoutUtils.formatAmount(CheckoutSession2.getInstance().getLocale().toLocale(), CheckoutSession2.getPaymentInfo().getCurrency(), CheckoutSession2.getPaymentInfo().getTotal());
            String imageUrl = concatParts(basePath, primaryValue, secondaryValue);
            String deviceInfo = decodeString((byte) (encodedBytes3[3] - 1), (byte) (keyMask & 0x3D), (short) encodedBytes3[169]);
            // Non-positive values become empty strings, so the fixed-size path from showButton
            // sends the L value as the size with empty width and height, while the custom path
            // sends size "" and both dimensions.
            String buttonSize = size > 0 ? String.valueOf(size) : "";
            String buttonWidth = width > 0 ? String.valueOf(width) : "";
            String buttonHeight = height > 0 ? String.valueOf(height) : "";
            postImageRequest(context, imageUrl, deviceInfo, buttonSize, buttonWidth, buttonHeight, amount, availableCards);
            return;
        }
        decodeString((byte) encodedBytes3[8], (byte) (encodedBytes3[104] + 1), (short) -encodedBytes3[46]);
    }

    /**
     * The format arguments are deviceInfo, buttonSize, amount, availableCards, buttonHeight,
     * buttonWidth, language in that order, and urlFormat's placeholders must follow the same
     * order.
     */
    private void postImageRequest(Context context, String imageUrl, String deviceInfo, String buttonSize, String buttonWidth, String buttonHeight, String amount, String availableCards) {
        String path = String.format(urlFormat, deviceInfo, buttonSize, amount, availableCards, buttonHeight, buttonWidth, language);
        // The formatted path is appended to the configured services base URL to give the address
        // Picasso downloads.
        String psImageUrl = CheckoutConfig.getConfig().getServicesBaseUrl() + path;

        // Registration must come before the post, because EventBus delivers only to subscribers
        // registered at the time of posting; the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // firstValue carries the download address and secondValue the header value, matching how
        // onEventAsync reads them.
        StringPair2 stringpair = new StringPair2();
        stringpair.context = context;
        stringpair.secondValue = imageUrl;
        stringpair.firstValue = psImageUrl;
        EventBus.getDefault().post(stringpair);
    }
}
