/*
 * Caches card art and button backgrounds as PNG files in a private app directory, reads them back
 * as drawables, and falls back to bundled resources when nothing usable is cached. The directory
 * name and every file name come from decodeString, which rebuilds them from the static byte table
 * and seed. Writers pass saveBitmap a name from buildCacheName or getDefaultCacheName. Readers
 * find files by name prefix through findCachedDrawable, and the clear methods delete by those same
 * prefixes. getButtonBackground records in the shared static fromCache flag whether its last
 * result came from disk.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.widget.VisaButtonParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CardArtCache {
	/**
	 * Read by decodeString, and single entries are also passed to it as arguments, so changing any
	 * value changes the directory and file names produced.
	 */
	private static final byte[] encodedData = new byte[] { 115, 104, 70, -51, -9, 13, -10, 18, 2, -4, 2, -17, 14, 5, -2, -17, -2, -66, 2, 7, -45, 0, 3, -3, 82, -83, 18, -21, 13, -5, 7, 71, -68, -21, 11, 13, -12, 4, 6, 67, -67, -5, 3, 2, -8, -4, -6, 1, 84, -66, -19, 1, 0, 5, 1, 78, -73, -4, 12, -6, 2, -33, -7, 7, -15, 11, -5, 7, 71, -83, 18, -21, 17, 1, 68, -68, -21, 11, 13, -12, 4, 6, 67, -67, 2, -17, 14, 68, -65, -17, -2, -24, -14, -21, 13, -5, 7, 71, -68, -21, 11, 13, -12, 4, 6, 67, -67, -5, 3, 2, -8, -4, -6, 1, 84, -66, -19, 1, 0, 5, 1, 78, -73, -4, 12, -6, 2, 69, -84, 5, 53, 19, -6, -41, -6, 7, 10, 68, -73, -4, 12, -6, 2, 43, 26, -18, 2, -1, 5, 2, 14, -4, -5, 3, 2, -8, -4, -6, 1, 21, -3, -19, 1, 0, 5, 1, -33, 79, -54, -19, -10, 18, 30, -37, 3, 2, -8, -4, -6, 1, 50, -51, 1, 0, 5, 1,
			78, -70, -9, -6, 7, 10, -5, 3, 2, -8, -4, -6, 1, -33, -7, 7, -15, 11, -5, 7, 71, -83, 18, -21, 17, 1, 68, -68, -21, 11, 13, -12, 4, 6, 67, -67, -5, 3, 2, -8, -4, -6, 1, 84, -66, -19, 1, 0, 5, 1, 78, -73, -4, 12, -6, 2 };
	/**
	 * Masked with constants to form decodeString arguments; it is not reassigned in this class.
	 */
	private static int seed = 246;

	public static void saveBitmap(Context context, Bitmap bitmap) {
		// The name is buildCacheName's leading and closing parts without the size segment, so
		// clearCache removes it together with sized entries.
		String cacheName = new StringBuilder(decodeString(((byte) (seed & 31)), encodedData[131], 140)).append(decodeString(((short) 40), ((byte) (encodedData[31] + 1)), encodedData[58])).toString();
		saveBitmap(context, bitmap, cacheName);
	}

	/**
	 * Returns null when no file starts with the name buildCacheName gives for this width and
	 * height, or when the matching file cannot be opened.
	 */
	public static BitmapDrawable loadCachedDrawable(Context context, int width, int height) {
		try {
			return findCachedDrawable(context,
					buildCacheName(width, height));
		} catch (FileNotFoundException e) {
			decodeString(encodedData[72],
					((byte) 40), 0xa1);
			return null;
		}
	}

	/**
	 * Returns null for a missing or empty directory or when no name matches. listFiles gives no
	 * defined order, so when several files match, the one chosen is not fixed.
	 */
	private static BitmapDrawable findCachedDrawable(Context context,
			String cacheName) throws FileNotFoundException {
		File[] files = listCacheFiles(context);
		if (files == null
				|| files.length == 0) {
			return null;
		}
		// the first file whose name starts with the cache name wins
		for (File file : files) {
			if (file.getName().startsWith(cacheName)) {
				// A FileNotFoundException here goes to the caller, which uses it to choose its
				// fallback.
				FileInputStream input = new FileInputStream(file);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactoryInstrumentation.decodeStream(input);
				} finally {
					try {
						input.close();
					} catch (IOException e) {
						// the bitmap is already decoded; a failed close changes nothing
					}
				}
				BitmapDrawable bitmapDrawable = new BitmapDrawable(
						context.getResources(), bitmap);
				decodeString(
						((byte) (encodedData[172] + 1)),
						((byte) (seed & 56)), (short) (seed & 0x380));
				return bitmapDrawable;
			}
		}
		return null;
	}

	/**
	 * Any failure or missing match gives the bundled default card art, so the result is never null
	 * from this method's own lookup.
	 */
	public static Drawable getDefaultCardArt(Context context) {
		try {
			BitmapDrawable defaultDrawable = findCachedDrawable(
					context,
					decodeString(
							((byte) (encodedData[172] + 1)),
							((byte) encodedData[21]),
							encodedData[21]));
			if (defaultDrawable
					!= null) {
				return defaultDrawable;
			}
		} catch (FileNotFoundException e) {
			return context
					.getResources().getDrawable(
							R.drawable.com_pelvinex_checkout_card_art_default);
		}
		return context
				.getResources().getDrawable(
						R.drawable.com_pelvinex_checkout_card_art_default);
	}

	public static Drawable getButtonBackground(Context context,
			VisaButtonParams.ButtonColor color) {
		Drawable buttonDrawable;
		try {
			buttonDrawable = findCachedDrawable(
					context,
					decodeString(
							((byte) (encodedData[172] + 1)),
							((byte) encodedData[21]),
							encodedData[21]));
			// cached art taller than it is wide is dropped and its files removed
			if (buttonDrawable != null
					&& buttonDrawable.getIntrinsicHeight() > buttonDrawable
							.getIntrinsicWidth()) {
				buttonDrawable = null;
				// Deleting the default-prefix files keeps the next call from finding the same
				// rejected art.
				clearDefaultCache(context);
			}
			if (buttonDrawable != null) {
				// fromCache is static and shared, so isFromCache reports only the most recent call
				// from any caller.
				fromCache = true;
			} else {
				fromCache = false;
				buttonDrawable = loadButtonDrawable(context, color);
			}
		} catch (FileNotFoundException e) {
			fromCache = false;
			buttonDrawable = loadButtonDrawable(context, color);
		}
		return buttonDrawable;
	}

	/**
	 * The name is the leading part, a separator, the width digits, another separator, the height
	 * digits, then the closing part. For example, (300, 200) places "300" and "200" between those
	 * pieces, so sizes differ only in their digits.
	 */
	public static String buildCacheName(int width, int height) {
		return new StringBuilder(decodeString(((byte) (seed & 31)), encodedData[131], 140))
				.append(decodeString(((byte) (encodedData[143] - 1)), ((byte) 23), seed & 351))
				.append(width)
				.append(decodeString(((byte) (encodedData[143] - 1)), ((byte) 23), encodedData[147]))
				.append(height)
				.append(decodeString(((short) 40), ((byte) (encodedData[31] + 1)), encodedData[58]))
				.toString();
	}

	// Rebuilds an obfuscated string from the byte table.
	private static String decodeString(short offset, byte byte2, int i) {
		// Each later byte is the previous one minus the next table entry, starting at index i + 5.
		// For example, byte2 = 18 gives a first byte of 100, and a following entry of -2 makes the
		// second byte 102.
		int charIndex = 118 - byte2;
		byte[] dataStore = encodedData;
		// Length is 44 - offset, so offset must be below 44. At 44 the first write fails, and
		// above 44 the array size is negative.
		byte[] charArray = new byte[(44 - offset)];
		int endAt = charArray.length - 1;
		int index = 0;
		int i2 = i + 4;
		while (true) {
			charArray[index] = (byte) charIndex;
			i2++;
			// Breaking before the subtraction reads the table length - 1 times, at indices i + 5
			// through i + 3 + length, which must lie inside the table.
			if (index == endAt) {
				break;
			}
			charIndex -= dataStore[i2];
			index++;
		}
		// With hibyte 0 each byte becomes one char holding its unsigned value, so 0–255 map to
		// U+0000–U+00FF. intern returns the shared instance for equal strings.
		return new String(charArray, 0).intern();
	}

	/**
	 * Writes PNG, which ignores the quality value, and overwrites any file of the same name. Every
	 * exception is caught, so the caller gets no signal of failure.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap,
			String cacheName) {
		byte dirByte = (byte) encodedData[131];
		// Mode 0 is a private directory, created if absent; its name must match the one
		// listCacheFiles builds.
		File dir = new ContextWrapper(context).getDir(
				decodeString(
						((byte) (seed & 45)),
						dirByte,
						(short) (dirByte | 168)),
				0);
		File myCacheFile = new File(dir, cacheName);
		try {
			FileOutputStream stream = new FileOutputStream(myCacheFile);
			byte maskedSeed = (byte) (seed & 43);
			decodeString(
					((byte) (-encodedData[133])),
					maskedSeed, (short) (maskedSeed | 0x5c));
			new StringBuilder().append(decodeString(
					encodedData[37],
					((byte) 35), 0x57)).append(
					myCacheFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (Exception e) {
			decodeString(
					((byte) encodedData[8]),
					((byte) (encodedData[180] - 1)), -encodedData[64]);
		}
	}

	/**
	 * Set only by getButtonBackground, and false until its first call.
	 */
	private static boolean fromCache;

	public static boolean isFromCache() {
		return fromCache;
	}

	/**
	 * A null color throws NullPointerException at equals; only NEUTRAL gets its own drawable.
	 */
	private static Drawable loadButtonDrawable(Context context,
			VisaButtonParams.ButtonColor color) {
		if (color.equals(VisaButtonParams.ButtonColor.NEUTRAL)) {
			return context
					.getResources()
					.getDrawable(
							R.drawable.com_pelvinex_checkout_button_backround_left_neutral);
		}
		return context.getResources().getDrawable(
				R.drawable.com_pelvinex_checkout_button_backround_left);
	}

	/**
	 * Starts with the prefix getDefaultCardArt, getButtonBackground and clearDefaultCache match,
	 * and ends with buildCacheName's closing part.
	 */
	public static String getDefaultCacheName() {
		return new StringBuilder(decodeString(
				((byte) (encodedData[172] + 1)),
				((byte) encodedData[21]),
				encodedData[21])).append(decodeString(((short) 40),
				((byte) (encodedData[31] + 1)), encodedData[58]))
				.toString();
	}

	public static void clearCache(Context context) {
		decodeString(
				((byte) encodedData[21]),
				((byte) encodedData[180]), seed & 971);
		// Deletes every file starting with the leading part shared by buildCacheName and the
		// two-argument saveBitmap.
		deleteCachedFiles(context, decodeString(
				((byte) (seed & 31)),
				encodedData[131], 140));
	}

	/**
	 * Delete results are ignored, so a file that cannot be removed still matches later lookups; an
	 * unreadable directory ends quietly.
	 */
	private static void deleteCachedFiles(Context context, String filePrefix) {
		File[] files = listCacheFiles(context);
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.getName().startsWith(filePrefix)) {
				file.delete();
			}
		}
	}

	public static void clearDefaultCache(Context context) {
		decodeString(
				((byte) encodedData[5]),
				((byte) encodedData[180]), 0x38);
		deleteCachedFiles(
				context,
				decodeString(
						((byte) (encodedData[172] + 1)),
						((byte) encodedData[21]),
						encodedData[21]));
	}

	/**
	 * listFiles returns null when the directory cannot be read, and callers treat that as no
	 * cached files.
	 */
	private static File[] listCacheFiles(Context context) {
		byte dirByte = (byte) encodedData[131];
		return new ContextWrapper(context).getDir(
				decodeString(
						((byte) (seed & 45)),
						dirByte,
						(short) (dirByte | 168)),
				0).listFiles();
	}
}
