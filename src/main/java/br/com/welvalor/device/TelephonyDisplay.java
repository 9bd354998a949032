/*
 * Each getInstance call copies the current pixel width and height from the resources' display
 * metrics into a new object. The values are read once per call and never refreshed afterwards.
 */
package br.com.welvalor.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels as the display metrics report it.
 */
public class TelephonyDisplay {

	private int width;
	private int height;

	public static TelephonyDisplay getInstance(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		TelephonyDisplay display = new TelephonyDisplay();
		display.width = metrics.widthPixels;
		display.height = metrics.heightPixels;
		return display;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
