/*
 * Holds the payment button's settings. The constructor reads environment, profile name, merchant
 * key, color, size, card thumb width and padding from the XML attributes in one pass, and keeps
 * the field defaults for any attribute left out. The getters hand these values to the button, and
 * only width and height can be changed afterwards, through their setters.
 */
package com.pelvinex.checkout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pelvinex.checkout.R;

/**
 * How a {@link VisaPaymentButton} looks and which merchant it starts: read from the button's XML
 * attributes, with the standard medium size when none are given.
 */
public final class VisaButtonParams {

    public enum ButtonColor {
        STANDARD, NEUTRAL
    }

    /**
     * Width values with a layout meaning instead of a size in dp.
     */
    public enum SupportedWidthParams {
        /**
         * -1 is the value ViewGroup.LayoutParams.MATCH_PARENT uses, so this width can be passed to
         * a layout as is.
         */
        MATCH_PARENT(-1);

        private final int value;

        SupportedWidthParams(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The fixed button widths in dp.
     */
    public enum SupportedSize {
        /**
         * Small, medium and large widths are 154, 213 and 425 dp, and M is the default width.
         */
        S(154), M(213), L(425);

        private final int value;

        SupportedSize(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private String environment;
    private String profileName;
    private String merchantApiKey;
    private ButtonColor color = ButtonColor.STANDARD;
    private int buttonWidthDp = SupportedSize.M.value();
    /**
     * Default height in dp, kept when no height attribute is given.
     */
    private int buttonHeightDp = 47;
    private int buttonCardThumbWidth;
    private int buttonPadding;

    public VisaButtonParams(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its default: width 213 dp, height 47 dp, STANDARD
        // color, zero thumb width and padding, and null strings.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_pelvinex_checkout_VisaPaymentButton);
        try {
            environment = a.getString(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_environment);
            profileName = a.getString(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_profileName);
            merchantApiKey = a.getString(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_merchantApiKey);
            // The attribute's integer is used as an ordinal: 0 gives STANDARD, 1 gives NEUTRAL,
            // and any other value throws ArrayIndexOutOfBoundsException.
            color = ButtonColor.values()[a.getInt(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_buttonColor, 0)];
            // The current field values serve as the defaults, so an omitted width or height stays
            // 213 or 47.
            buttonWidthDp = a.getInt(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_buttonWidth, buttonWidthDp);
            buttonHeightDp = a.getInt(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_buttonHeight, buttonHeightDp);
            buttonCardThumbWidth = a.getInt(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_cardThumbWidth, 0);
            buttonPadding = a.getInt(R.styleable.com_pelvinex_checkout_VisaPaymentButton_com_pelvinex_checkout_buttonPadding, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even when a read, such as the
            // color lookup, throws.
            a.recycle();
        }
    }

    public String getEnvironment() {
        return environment;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getMerchantApiKey() {
        return merchantApiKey;
    }

    public ButtonColor getColor() {
        return color;
    }

    public int getButtonWidthDp() {
        return buttonWidthDp;
    }

    public int getButtonHeightDp() {
        return buttonHeightDp;
    }

    public int getButtonCardThumbWidth() {
        return buttonCardThumbWidth;
    }

    public int getButtonPadding() {
        return buttonPadding;
    }

    public void setButtonWidthDp(Context context, int widthDp) {
        buttonWidthDp = widthDp;
    }

    public void setButtonHeightDp(Context context, int heightDp) {
        buttonHeightDp = heightDp;
    }
}
