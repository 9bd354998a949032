/*
 * Provides two TextView helpers: one shrinks a view's text size until its text fits the measured
 * width, and one makes a ClearableEditText non-focusable with a solid background color decoded
 * from a small byte table.
 */
package com.pelvinex.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.widget.ClearableEditText;

public final class TextViewUtils {
	private static int flowStateA = 0;
	private static int flowStateB = 1;
    /**
     * Works in sp: the pixel size is divided by scaledDensity and reapplied. TextUtils.ellipsize
     * returns the same text object when the text fits, so identity ends the loop. Otherwise the
     * current size is applied and then lowered by 1, so the smallest size applied is 11 sp: at 11
     * it is set and dropped to 10, and the next miss returns.
     */
    public static void fitTextToWidth(VisaActivity activity, TextView textView) {
        CharSequence text = textView.getText();
        float targetWidth = textView.getMeasuredWidth();
        float textSize = textView.getTextSize();
        float displayDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        float textSizeSp = textSize / displayDensity;
        textView.setTextSize(textSizeSp);
        while (true) {
			switch (text == TextUtils.ellipsize(text, textView.getPaint(),
					targetWidth, TextUtils.TruncateAt.END) ? 0 : 1) {
				case 0:
					return;
				default:
					if (textSizeSp < 11.0f) {
						return;
					}
					textView.setTextSize(textSizeSp);
					textSizeSp -= 1.0f;
			}
        }
    }
	/**
	 * Both branches act alike. Color.parseColor throws IllegalArgumentException if the decoded
	 * string is not a color it accepts.
	 */
	public static void applyReadOnlyStyle(ClearableEditText editText) {
		int value = flowStateB + 107;
		flowStateA = value % 128;
		switch (value % 2 != 0 ? 1 : 0) {
			case 0:
				editText.setFocusable(false);
				editText.setBackgroundResource(0);
				editText.setBackgroundColor(Color.parseColor(decodeColorString().intern()));
				break;
			default:
				editText.setFocusable(false);
				editText.setBackgroundResource(0);
				editText.setBackgroundColor(Color.parseColor(decodeColorString().intern()));
				break;
		}
	}
	// Decodes the string stored in encodedData; each byte after the first is derived from the previous one.
	private static String decodeColorString() {
		byte[] data = encodedData;
		// Builds 9 bytes: the first is 35, and each next one adds the following table byte plus 3,
		// reading indices 4 through 11.
		int value = 35;
		byte[] chars = new byte[9];
		int index = 4;
		int position = 0;

		while (true) {
			chars[position] = (byte) value;
			if (position == 8) {
				return new String(chars, 0);
			}
			position++;
			byte delta = data[index];
			int counter = flowStateA + 15;
			flowStateB = counter % 128;
			index++;
			value = value + delta + 3;
		}
	}
	private static final byte[] encodedData =
	{89, 12, 65, -58, 10, 14, -14, -3, -3, -3, -3, -3};
}
