package com.pelvinex.checkout.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaLibrary;
import com.pelvinex.checkout.VisaMcomLibrary;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.internal.AnalyticsEvents;
import com.pelvinex.internal.AddressModel;
import com.pelvinex.internal.AnalyticsTracker2;
import com.pelvinex.internal.CardArtCache;
import com.pelvinex.internal.ConfigModel;
import com.pelvinex.internal.EmptyModel2;
import com.pelvinex.internal.RequestDispatcher;
import com.pelvinex.internal.AnalyticsAction;
import com.pelvinex.internal.VisaCheckoutManager;

import de.greenrobot.event.EventBus;

/**
 * <b>Visa Checkout button</b>
 * <p/>
 * An image button that starts the Visa Checkout SDK initialization when it is created and,
 * once the SDK reports that it is ready, shows either cached card art or a generated
 * Visa Checkout button. It can be used directly in an xml layout file or from the Java code.
 */
public final class VisaPaymentButton extends ImageButton {
    /**
     * This value is not final and takes part in key arithmetic in the event handlers. Changing it
     * changes which table slice those calls read.
     */
    private static int keyOffset = 44;
    /**
     * Entries are read both as character steps and as key arguments elsewhere in this class.
     * Editing one entry can change several decoded strings.
     */
    private static final byte[] ENCODED = {3, -54, -66, -99, 51, -2, 1, -12, 10, 7, -83, 66, 20, 1, -1, -8, -6, 20, 0, -14, 15, -82, 71, 13, -2, -1, -76, 78, -7, 14, -14, 6, -6, 14, 7, -57, -47, 77, 20, 11, -17, -64, 38, 42, 9, -12, 10, -2, 0, 0, -7, 10, 7, -83, 14, -12, 32, -77, 74, 6, -4, 12, -83, 68, 13, -1, 4, -3, -6, 16, -14, -56, -11, 81, 3, -2, -11, 3, 1, 0, 6, 6, -6, -40, 32, -77, 74, 6, -4, 12, -83, 68, 13, -1, 4, -3, -6, 16, -14, -68, 34, 51, 7, -10, -10, 68, 25, 14, -14, 6, -6, 14, 7, -83, 34, 16, -6, -40, 44, 27, 21, -88, 14, -12, 32, -77, 52, -14, 8, -42, 68, 10, 4, 5, -13, -68, 70, 18, -16, 10, 7, 7, 4, 9, -23, -10, 38, -8, -10, 32, -77, 74, 6, -4, 12, -83, 71, -4, 9, 4, -6, 0, -55, -11, 77, 4, -11, 9, -1, 6, -6, -70, 80, 4, -81, 69, 6, 11, -17, 2, 11, -2, 6, -6, -70, 67, 20, 0, 1, -4, 0, -47, 68, 25, 14, -14, 6, -6, 14, 7, -83, 49, 35, -2, -8, 4, 4, -6, -68, 47, 20, 13, -7, -68, 14, -12, 38, -4, 12, -83, 71, -4, 9, 4, -6, 0, -55, -11, 88, -13, 4, 1, -75, 83, -12, 16, -1, 8, -88, 77, -10, 20, -14, 14, -67, 1, -14, 8, -42, 74, 6, -4, 12, -83, 66, 12, 7, -12, -3, 4, 22, -88, 84, 2, -18, 18, 3, -14, 0, -67, 80, 4, -81, 79, 2, 6, -83, 70, 10, 2, 7, -13, 2, -71, 74, 6, -7, 10, -78, 85, -4, -78, 84, 2, -18, 18, 3, -83, 74, 6, -4, 12};

    private static final String TAG = VisaPaymentButton.class.getSimpleName();

    // Parameters of how the button should look and work.
    private VisaButtonParams mParams;

    // Set once the merchant's click listener has been invoked, so that it is not invoked again
    // until the flag is reset on redraw or on a ConfigModel event.
    private boolean isLunched = false;

    // True when the button shows card art as its image instead of a generated background with a logo.
    private boolean isDynamicCardArt;

    private Context mContext;

    /**
     * Decodes an obfuscated string from the ENCODED table: every character is the previous one
     * plus the next table entry minus one.
     */
    private static String decodeString(byte lengthKey, int startKey, short indexKey) {
        // length is 57 minus lengthKey, so lengthKey must be at most 57. A larger value makes the
        // array size negative and throws.
        int length = 57 - lengthKey;
        byte[] table = ENCODED;
        int value = startKey + 10;
        // index is incremented before it is first used, so the first table entry read is at 246
        // minus indexKey. Every entry read must lie inside ENCODED.
        int index = 245 - indexKey;
        byte[] buf = new byte[length];
        int position = 0;
        while (true) {
            index++;
            buf[position] = (byte) value;
            position++;
            if (position == length) {
                break;
            }
            value = value + table[index] - 1;
        }
        // The single-byte constructor with a high byte of 0 maps each byte to the char with the
        // same low eight bits. Each result is interned.
        return new String(buf, 0).intern();
    }

    /**
     * Main constructor using default button style.
     *
     * @param context The Android context
     */
    public VisaPaymentButton(Context context) {
        this(context, null);
    }

    /**
     * Main constructor using a button that uses the theme's default button style.
     *
     * @param context The Android context
     * @param attrs   The Android XML attribute set
     */
    public VisaPaymentButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /**
     * Main constructor
     *
     * @param context      The Android context
     * @param attrs        The Android XML attribute set
     * @param defStyleAttr The attribute in the current theme that contains a reference to a style resource
     */
    public VisaPaymentButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor only a static logo is shown. mContext stays null and neither
        // EventBus nor the SDK is touched, so later code must not assume mContext is set in edit
        // mode.
        if (isInEditMode()) {
            setImageResource(R.drawable.com_pelvinex_checkout_button_logo_neutral);
        } else {
            mContext = context;
            // EventBus throws when an object is registered twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mParams = new VisaButtonParams(mContext, attrs);
            // Needed so onDraw runs, because onDraw is where unsupported devices get hidden.
            setWillNotDraw(false);
            setContentDescription(mContext.getResources().getString(R.string.com_pelvinex_checkout_acc_visa_checkout_button));
            setAdjustViewBounds(true);
            startSdkInit();
        }
    }

    /**
     * Starts the process of initializing the VCO SDK.
     */
    private void startSdkInit() {
        decodeString((byte) ENCODED[66], (byte) -ENCODED[35], (short) 242);
        mParams.getEnvironment();
        decodeString((byte) ENCODED[56], (byte) ENCODED[18], (short) -ENCODED[1]);
        mParams.getProfileName();
        byte lengthKey = (byte) (ENCODED[42] - 1);
        byte startKey = (byte) ENCODED[18];
        decodeString(lengthKey, startKey, (short) (startKey | 0x8d));
        mParams.getMerchantApiKey();
        // Every event handler below is gated on this request code, so it must be set before the
        // SDK can post events.
        CheckoutConfig.setRequestCode(CheckoutConfig.STATUS_ACTIVE);
        // initialize is reached only when the manager already reports it is ready for checkout.
        if (!VisaCheckoutManager.getInstance().isReadyForCheckout()) {
            byte notReadyKey = (byte) ENCODED[18];
            decodeString(notReadyKey, (byte) (notReadyKey | 0x49), (short) ENCODED[18]);
        } else {
            VisaCheckoutManager.getInstance().initialize(mContext, CheckoutConfig.getConfig());
        }
    }

    /**
     * Draws the button, or hides it when the device is not supported.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Every redraw clears isLunched, so the listener may be invoked once more after each draw.
        switch (!isInEditMode() ? 1 : 0) {
          case 0:
            isLunched = false;
            super.onDraw(canvas);
            break;
          default:
            if (VisaCheckoutManager.getInstance().isSupportedDevice(mContext)) {
              isLunched = false;
              super.onDraw(canvas);
              break;
            }
            // GONE also frees the layout space. The button never becomes visible again here unless
            // an event handler sets it.
            setVisibility(View.GONE);
            break;
        }
    }


    /**
     * Unregisters from the event bus and clears the SDK session.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration happens only in the constructor, so this is the one place the view stops
        // receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        VisaCheckoutManager.getInstance().clearSession();
    }

    /**
     * Background-thread handler for the SDK initialized event.
     *
     * @param event event EmptyModel2
     */
    public final void onEventAsync(EmptyModel2 event) {
        if (CheckoutConfig.getRequestCode() == CheckoutConfig.STATUS_ACTIVE) {
            decodeString((byte) ENCODED[202], (byte) ENCODED[175], (short) 162);
        }
    }

    /**
     * Allows the click listener to be invoked again.
     *
     * @param configModel event ConfigModel
     */
    public final void onEventMainThread(ConfigModel configModel) {
        decodeString((byte) (keyOffset - 5), (byte) ENCODED[175], (short) 122);
        isLunched = false;
    }

    /**
     * AFTER we have successfully initialized the VCO SDK, report it and show the enabled button.
     *
     * @param event event EmptyModel2
     */
    public final void onEventMainThread(EmptyModel2 event) {
        if (CheckoutConfig.getRequestCode() == CheckoutConfig.STATUS_ACTIVE) {
            decodeString((byte) (ENCODED[119] + 1), (byte) ENCODED[175], (short) (keyOffset | 0x92));
            // The analytics calls read isDynamicCardArt before everythingLooksGood rebuilds the
            // image. They therefore report the kind of image set by the previous build, or the
            // default false on the first one.
            AnalyticsTracker2.sendHit(decodeString((byte) (keyOffset + 4), 92, (short) 105), AnalyticsEvents.AddressEvents.READY.getValue());
            if (isDynamicCardArt) {
                AnalyticsTracker2.sendHit(AnalyticsEvents.MerchantEvents.CARD_ART_BUTTON, AnalyticsAction.PAYMENT_BUTTON);
            } else {
                AnalyticsTracker2.sendHit(AnalyticsEvents.MerchantEvents.STANDARD_BUTTON, AnalyticsAction.PAYMENT_BUTTON);
            }
            AnalyticsTracker2.sendHit(AnalyticsEvents.AddressEvents.READY, AnalyticsAction.PAYMENT_BUTTON);
            everythingLooksGood();
        }
    }


    /**
     * Locks or hides the button unless the event is flagged as secondary.
     *
     * @param addressModel event AddressModel
     */
    public final void onEventMainThread(AddressModel addressModel) {
        if (CheckoutConfig.getRequestCode() == CheckoutConfig.STATUS_ACTIVE) {
            if (addressModel.secondary) {
                byte lengthKey = (byte) (ENCODED[119] - 1);
                byte startKey = (byte) (lengthKey | 0x25);
                decodeString(lengthKey, startKey, (short) (startKey & 0x5e));
            } else {
                decodeString((byte) ENCODED[23], (byte) ENCODED[175], (short) 97);
                // primary true keeps a disabled, visible button with its listener removed. false
                // hides it with INVISIBLE, which keeps its layout space.
                lockOrHidePaymentButton(addressModel.primary);
            }
        }
    }

    /**
     * Once we are good and initialized, we are ready to accept a Visa card.
     */
    private void everythingLooksGood() {
        setVisaCheckoutButtonDrawable(true);
        setVisibility(View.VISIBLE);
        setEnabled(true);
        setClickable(true);
    }

    /**
     * Either lock the button or hide it.
     */
    private void lockOrHidePaymentButton(boolean lock) {
        switch (lock ? 0 : 1) {
          case 1:
            setVisibility(View.INVISIBLE);
            break;
          default:
            setVisaCheckoutButtonDrawable(false);
            setVisibility(View.VISIBLE);
            setEnabled(false);
            setOnClickListener(null);
            break;
        }
    }

    /**
     * Change the look and feel of the button.
     */
    private void setVisaCheckoutButtonDrawable(boolean showBtn) {
        BitmapDrawable cardArt = null;
        // Disabled buttons never use cached card art. They always get the generated disabled
        // background.
        if (showBtn) {
            // check for a cacheHit first
            cardArt = CardArtCache.loadCachedDrawable(mContext, mParams.getButtonWidthDp(), mParams.getButtonHeightDp());
        }
        if (cardArt == null) {
            // No card art, we have to build the button ourselves
            RequestDispatcher.getInstance()
                    .sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.Environment.PRODUCTION)
                            .with(AnalyticsBuilder.Theme.DEFAULT)
                            .with(AnalyticsBuilder.Format.BASIC)));
            Resources resources = getResources();
            // If there are no resources, the previous image is left unchanged.
            if (resources == null) {
                return;
            }
            int resourceId_back_left;
            if (showBtn) {
                if (mParams.getColor().equals(VisaButtonParams.ButtonColor.NEUTRAL)) {
                    resourceId_back_left = R.drawable.com_pelvinex_checkout_button_backround_left_neutral;
                } else {
                    resourceId_back_left = R.drawable.com_pelvinex_checkout_button_backround_left;
                }
            } else {
                resourceId_back_left = R.drawable.com_pelvinex_checkout_button_backround_left_disabled;
            }
            int resourceId_back_right;
            if (showBtn) {
                if (mParams.getColor().equals(VisaButtonParams.ButtonColor.NEUTRAL)) {
                    // Visa Checkout backround neutral type
                    resourceId_back_right = R.drawable.com_pelvinex_checkout_button_backround_right_neutral;
                } else {
                    // Visa Checkout backround
                    resourceId_back_right = R.drawable.com_pelvinex_checkout_button_backround_right;
                }
            } else {
                resourceId_back_right = R.drawable.com_pelvinex_checkout_button_backround_right_disabled;
            }
            int buttonWidth = (int) CheckoutUtils.dpToPx(mContext, mParams.getButtonWidthDp());
            int buttonHeight = (int) CheckoutUtils.dpToPx(mContext, mParams.getButtonHeightDp());
            int thumbnailWidth = (int) CheckoutUtils.dpToPx(mContext, mParams.getButtonCardThumbWidth());
            if (buttonWidth <= 0) {
                return;
            }
            BitmapDrawable buttonBackground = buildBitmapDrawableButtonBackground(resourceId_back_left,
                    resourceId_back_right,
                    buttonWidth,
                    buttonHeight,
                    thumbnailWidth);
            Drawable logo;
            if (!mParams.getColor().equals(VisaButtonParams.ButtonColor.NEUTRAL)) {
                logo = resources.getDrawable(R.drawable.com_pelvinex_checkout_button_logo);
            } else {
                logo = resources.getDrawable(R.drawable.com_pelvinex_checkout_button_logo_neutral);
            }
            setVisaCheckoutButtonBackgroundWithLogo(buttonBackground, logo);
        } else {
            RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.Environment.PRODUCTION)
                    .with(AnalyticsBuilder.Theme.DEFAULT)
                    .with(AnalyticsBuilder.Format.EXTENDED)));
            setVisaCheckoutButtonBackground(cardArt);
        }
    }

    /**
     * Build up the bitmap image that contains the left background part and the right background part
     * <p/>
     * ------------------------------------------------
     * / Left background  |  Right background
     * /                  |
     * ------------------------------------------------
     *
     * @param backgroundLeft  The resource id of the background left
     * @param backgroundRight The resource id of the background right
     * @param width           The button width
     * @param height          The button height
     * @param imageWidth      The width of the left part
     * @return The BitmapDrawable image that contains both background parts
     */
    private BitmapDrawable buildBitmapDrawableButtonBackground(int backgroundLeft,
                                                               int backgroundRight,
                                                               int width,
                                                               int height,
                                                               int imageWidth) {
        // createBitmap rejects a zero or negative size, so height must be positive as well as
        // width.
        Bitmap buttonBackground = Bitmap.createBitmap(width,
                height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(buttonBackground);
        // These casts throw ClassCastException unless the resources are nine-patches. From
        // onMeasure that exception is caught and falls back to default measuring.
        NinePatchDrawable backgroundLeftImage = (NinePatchDrawable) getResources().getDrawable(backgroundLeft);
        NinePatchDrawable backgroundRightImage = (NinePatchDrawable) getResources().getDrawable(backgroundRight);
        // Scale the drawable to the size of the button
        backgroundLeftImage.setBounds(new Rect(0, 0, imageWidth, height));
        backgroundLeftImage.draw(canvas);
        int topAndBottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_ten_px);
        // Example: width 300, height 60, imageWidth 50 and a padding of 10 px. The left part
        // covers (0,0)-(50,60) and the right part covers (50,10)-(300,50).
        backgroundRightImage.setBounds(new Rect(imageWidth,
                topAndBottomPadding,
                width,
                height - topAndBottomPadding));
        backgroundRightImage.draw(canvas);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), buttonBackground);
        return bitmapDrawable;
    }

    /**
     * Use the passed drawable as the button image without a logo.
     *
     * @param background The passed in drawable
     */
    private void setVisaCheckoutButtonBackground(Drawable background) {
        setVisaCheckoutButtonBackgroundWithLogo(background, null);
    }

    /**
     * With a logo, the drawable becomes the view background and the logo the image (FIT_CENTER),
     * padded on the left by the card thumbnail width. Without a logo, the drawable becomes the image
     * (CENTER_CROP) and the button is marked as showing card art.
     *
     * @param background The passed in background drawable
     * @param logo       The logo drawable, or null
     */
    private void setVisaCheckoutButtonBackgroundWithLogo(Drawable background, Drawable logo) {
        ImageView.ScaleType type;
        if (logo != null) {
            type = ImageView.ScaleType.FIT_CENTER;
        } else {
            type = ImageView.ScaleType.CENTER_CROP;
        }
        setScaleType(type);
        int buttonContentPadding;
        // A zero or negative padding parameter means no padding.
        if (mParams.getButtonPadding() > 0) {
            buttonContentPadding = (int) CheckoutUtils.dpToPx(mContext, mParams.getButtonPadding());
        } else {
            buttonContentPadding = 0;
        }
        if (logo != null) {
            setButtonBackgroundDrawable(background);
            setImageDrawable(logo);
            isDynamicCardArt = false;
            // The left padding reserves room for the card thumbnail. Example: a 40 dp thumbnail
            // and 4 dp padding at density 2 give 88 px on the left and 8 px on the other sides.
            setPadding((int) CheckoutUtils.dpToPx(mContext, mParams.getButtonCardThumbWidth()) + buttonContentPadding, buttonContentPadding, buttonContentPadding, buttonContentPadding);
        } else {
            // Card art replaces the image and clears the background, so no generated background
            // shows around the cropped art.
            setButtonBackgroundDrawable(null);
            setImageDrawable(background);
            isDynamicCardArt = true;
            setPadding(buttonContentPadding, buttonContentPadding, buttonContentPadding, buttonContentPadding);
        }
    }

    /**
     * Set the button background drawable taking into account the deprecated call vs the current.
     *
     * @param background The background drawable for the button
     */
    private void setButtonBackgroundDrawable(Drawable background) {
        // setBackground exists only from API 16. Older versions need the deprecated
        // setBackgroundDrawable.
        switch (Build.VERSION.SDK_INT >= 16 ? 1 : 0) {
          case 0:
            setBackgroundDrawable(background);
            break;
          default:
            setBackground(background);
            break;
        }
    }

    /**
     * Wraps the listener so that it is invoked at most once until reset, and reports the click.
     */
    @Override
    public final void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {

            final View.OnClickListener nonSynchedOCL;

            final VisaPaymentButton button;

            {
                button = VisaPaymentButton.this;
                nonSynchedOCL = listener;
            }

            @Override
            public final void onClick(View view) {
                // A null listener is still wrapped. Clicks then only send the BUTTON_CLICK hit,
                // which is how the locked state from lockOrHidePaymentButton behaves.
                if (nonSynchedOCL != null) {
                    if (!VisaLibrary.isVisaLibraryAvailable()) {
                        VisaMcomLibrary.getLibrary(button.getContext(), CheckoutConfig.getConfig());
                    }
                    // Marks checkout as active again so the event handlers, which all check
                    // STATUS_ACTIVE, respond after a click.
                    CheckoutConfig.setRequestCode(CheckoutConfig.STATUS_ACTIVE);
                    // The flag is set only after the merchant listener returns. If the listener
                    // throws, the next click invokes it again.
                    if (!button.isLunched) {
                        nonSynchedOCL.onClick(button);
                        button.isLunched = true;
                    }
                    if (button.isDynamicCardArt) {
                        AnalyticsTracker2.sendHit(AnalyticsEvents.RefundEvents.CARD_ART_BUTTON, AnalyticsAction.PAYMENT_BUTTON);
                    } else {
                        AnalyticsTracker2.sendHit(AnalyticsEvents.RefundEvents.STANDARD_BUTTON, AnalyticsAction.PAYMENT_BUTTON);
                    }
                }
                AnalyticsTracker2.sendHit(AnalyticsEvents.CheckoutEvents.BUTTON_CLICK, AnalyticsAction.PAYMENT_BUTTON);
            }
        });
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // With an UNSPECIFIED width there is no limit to fit into, so the default ImageButton
            // measure is used. Any exception while sizing or building the drawable also falls back
            // to it.
            switch (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 1 : 0) {
              case 1:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
              default:
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int buttonWidth = (int) CheckoutUtils.dpToPx(mContext, mParams.getButtonWidthDp());
                // Fit the button to the available width when it matches the parent or is too wide
                if (mParams.getButtonWidthDp() == VisaButtonParams.SupportedWidthParams.MATCH_PARENT.getValue()
                        || buttonWidth > width) {
                    mParams.setButtonWidthDp(getContext(), (int) CheckoutUtils.pxToDp(getContext(), width));
                    buttonWidth = (int) CheckoutUtils.dpToPx(mContext, mParams.getButtonWidthDp());
                }
                int buttonHeight = (int) CheckoutUtils.dpToPx(mContext, mParams.getButtonHeightDp());
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
                // Builds the image lazily on the first measured pass, after the width has been
                // fitted. setVisaCheckoutButtonDrawable returns without setting anything when the
                // width is not positive, so this check retries on later passes.
                if (getDrawable() == null) {
                    setVisaCheckoutButtonDrawable(true);
                }
                break;
            }
        } catch (Exception e) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * This only stores the width and does not request a layout. The new size applies at the next
     * measure and drawable build.
     */
    public final void setButtonWidth(int widthDp) {
        mParams.setButtonWidthDp(getContext(), widthDp);
    }

    /**
     * This only stores the height. The new size applies at the next measure and drawable build.
     */
    public final void setButtonHeight(int heightDp) {
        mParams.setButtonHeightDp(getContext(), heightDp);
    }
}
