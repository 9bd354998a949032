/*
 * Sets up the TrustDefender device-profiling SDK through one shared instance and tracks the
 * session ID that profiling runs under. getInstance hands out a lazily built singleton, and
 * initialize configures and starts the SDK, then starts a profile request. That request's session
 * ID comes from fetchSessionId, which takes the SDK's own ID or falls back to a random one built
 * by createSessionId and sanitizeSessionId. The sessionId field is written both by initialize and
 * by ProfileEndNotifier when profiling completes. DefaultAddressForm events are posted on the
 * default EventBus when profiling starts, when it completes, and on older platforms instead of
 * profiling.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.threatmetrix.TrustDefender.Config;
import com.threatmetrix.TrustDefender.EndNotifier;
import com.threatmetrix.TrustDefender.ProfilingOptions;
import com.threatmetrix.TrustDefender.ProfilingResult;
import com.threatmetrix.TrustDefender.THMStatusCode;
import com.threatmetrix.TrustDefender.TrustDefender;

import com.pelvinex.checkout.utils.CheckoutConfig;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.Date;

public class ConfigManager extends CheckoutSupport {
	/**
	 * Null until the first getInstance call, and null again after unregisterAll.
	 */
	private static ConfigManager instance = null;
	private static final String TAG = ConfigManager.class.getSimpleName();
	/**
	 * Empty until a profile request is accepted or completes; isSessionExpired treats empty as
	 * expired.
	 */
	private String sessionId = "";
	/**
	 * Starts 30 minutes (1,800,000 ms) before construction, the same span isSessionExpired uses as
	 * its limit; nothing here moves it forward.
	 */
	private Date sessionStart = new Date(new Date().getTime() - (30 * 60 * 1000));
	private static int flowStateA = 0;
	private static int flowStateB = 1;

	/**
	 * Creates the instance on first use and returns that same one until unregisterAll clears it.
	 */
	public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
			int q = 0;
			int flowStateA = ConfigManager.flowStateB + 115;
			ConfigManager.flowStateA = flowStateA % 128;
			switch (flowStateA % 2 == 0 ? q : 1) {
				default: {
				}
				case 1: {

				}
			}
		}
        return instance;
    }

	public final void initialize(Context context) {
		decodeString((byte) encodedData[23], (short) encodedData[44], (byte) -encodedData[289]);
		// Platforms at or above GINGERBREAD take the default branch and profile; older ones get
		// case 20, which only posts the event so listeners still proceed.
		switch (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 79 : 20) {
			default: {
				int counter = ConfigManager.flowStateA + 121;
				ConfigManager.flowStateB = counter % 128;
				// The org ID comes from CheckoutConfig and the fingerprint server from
				// decodeString; the SDK also gets a timeout value of 3 and location registration.
				Config config = new Config().setContext(context).setOrgId(
						CheckoutConfig.decodeString()).setFPServer(
						decodeString((byte) (encodedData[0] - 1), (short) encodedData[113], (byte) encodedData[44])).setTimeout(3).setRegisterForLocationServices(true);
				THMStatusCode result = TrustDefender.getInstance().init(config);
				// THM_OK maps to case 20. Any other status lands in default, which returns unless
				// the SDK was already initialised; in that case it falls through to case 20 and
				// profiles anyway.
				switch (result == THMStatusCode.THM_OK ? 20 : 65) {
					default: {
						if (result != THMStatusCode.THM_Already_Initialised) {
							decodeString((byte) encodedData[23], 288, (byte) (seedValue & 0xbf));
							result.getDesc();
							decodeString((byte) encodedData[264], (short) encodedData[240], (byte) encodedData[70]);
							return;
						}
					}
					case 20: {
						decodeString((byte) -encodedData[21], 238, (byte) (seedValue & 0xb5));
						result.getDesc();
						decodeString((byte) encodedData[34], 136, (byte) (seedValue & 0xb0));
						// The session ID handed to the SDK is the SDK's current one if its result
						// has one, else a fresh random ID; completion is reported to
						// ProfileEndNotifier.
						ProfilingOptions profilingOptions = new ProfilingOptions().setSessionID(fetchSessionId()).setEndNotifier(
								new ProfileEndNotifier());
						// On acceptance fetchSessionId runs again, so the stored ID is the SDK's
						// if its result now carries one, otherwise another random ID.
						if (TrustDefender.getInstance().doProfileRequest(profilingOptions) == THMStatusCode.THM_OK) {
							sessionId = fetchSessionId();
							decodeString((byte) encodedData[25], (short) ((byte) encodedData[25] | 0x101), (byte) encodedData[78]);
							EventBus.getDefault().post(new DefaultAddressForm());
						} else {
							// When the request is refused, nothing is stored or posted; a
							// THM_NotYet status is only appended to a local builder.
							if (TrustDefender.getInstance().getResult().getStatus() == THMStatusCode.THM_NotYet) {
								StringBuilder builder = new StringBuilder();
								builder.append(decodeString((byte) encodedData[113], 195, (byte) encodedData[240]));
								builder.append(TrustDefender.getInstance().getResult().getStatus());
							}
						}
					}
				}
				break;
			}
			case 20:
				decodeString((byte) encodedData[179], (short) seedValue, (byte) (seedValue & 0xb5));
				EventBus.getDefault().post(new DefaultAddressForm());
		}
	}

	private static String fetchSessionId() {
		// A null SDK result, or a null or empty ID, leads to case 54, which generates an ID with
		// createSessionId; otherwise the SDK's ID is returned.
		String sessionId = null;
		if (TrustDefender.getInstance().getResult() != null) {
			sessionId = TrustDefender.getInstance().getResult().getSessionID();
			decodeString((byte) encodedData[44], (short) ((byte) encodedData[44] | 171), (byte) (((byte) encodedData[44] | 171) & 0x70));
		}
		switch (TextUtils.isEmpty(sessionId) ? 54 : 0) {
			default: {
				int i = 0;
				int flowStateB = ConfigManager.flowStateA + 49;
				ConfigManager.flowStateB = flowStateB % 128;
				switch (flowStateB % 2 == 0 ? 1 : i) {
					default: {

					}

				}
				break;
			}
			case 54: {
				sessionId = createSessionId();
			}
		}
		return sessionId;
	}

	/**
	 * An empty sessionId always counts as expired; otherwise the session expires only once more
	 * than 30 minutes have passed since sessionStart, so exactly 1,800,000 ms elapsed still
	 * returns false.
	 */
	public final boolean isSessionExpired() {
		boolean result = true;
		if (!TextUtils.isEmpty(sessionId)) {
			switch (new Date().getTime() - sessionStart.getTime() > (30 * 60 * 1000) ? 46 : 30) {
				case 30:
					result = false;
					break;
				default: {
					int flowStateA = ConfigManager.flowStateB + 15;
					ConfigManager.flowStateA = flowStateA % 128;
					switch (flowStateA % 2 != 0 ? 94 : 40) {

					}
				}

			}
		}
		return result;
	}

	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * The next getInstance builds a new manager with an empty sessionId; existing references keep
	 * using the old one.
	 */
	@Override
	public final void unregisterAll() {
		instance = null;
	}

	private static String createSessionId() {
		decodeString((byte) encodedData[23], 218, (byte) (encodedData[123] + 1));
		// Draws 128 random bytes and Base64-encodes them with DEFAULT flags, which yields 172
		// characters plus line breaks before sanitizing.
		SecureRandom secureRandom = new SecureRandom();
		byte[] sessionIdBytes = new byte[128];
		secureRandom.nextBytes(sessionIdBytes);
		String sessionId = new String(Base64.encode(sessionIdBytes, Base64.DEFAULT));
		return sanitizeSessionId(sessionId);
	}

	private static String sanitizeSessionId(String sessionId) {
		// Every match of the decoded pattern is removed first. A result longer than 100 characters
		// is then cut to its first 99, so 150 becomes 99, while exactly 100 is kept.
		sessionId = sessionId.replaceAll(decodeString((byte) (encodedData[0] - 1), (short) encodedData[86], (byte) encodedData[0]), "");
		switch (sessionId.length() > 100 ? 2 : 99) {
			default: {
				sessionId = sessionId.substring(0, 99);
				int i = flowStateB + 63;
				flowStateA = i % 128;
				switch (i % 2 != 0 ? 29 : 93) {
					default: {

					}
					case 93: {

					}
				}
			}
			case 99:
				decodeString((byte) encodedData[179], (short) encodedData[45], (byte) (encodedData[123] + 1));
		}
		return sessionId;
	}

	// Decodes a string stored in encodedData; each byte after the first is derived from the previous one.
	private static String decodeString(short lengthKey, int offsetKey, int seedKey) {
		// The output has 36 - lengthKey bytes. The first is 116 - seedKey, and each later one
		// subtracts the next table byte plus 1, reading from index 292 - offsetKey onward; a value
		// of 100 followed by table byte 4 gives 95.
		byte[] data = encodedData;
		int length = 36 - lengthKey;
		byte[] chars = new byte[length];
		int last = length - 1;
		int index = 291 - offsetKey;
		int value = 116 - seedKey;
		int position = 0;

		while (true) {
			index++;
			chars[position] = (byte) value;
			if (position == last) {
				// This constructor uses each byte as a char's low 8 bits with a zero high byte, so
				// negative bytes become 128-255; intern returns the shared canonical instance.
				return new String(chars, 0).intern();
			}
			byte delta = data[index];
			position++;
			value = value - delta - 1;
			int counter = flowStateA + 77;
			flowStateB = counter % 128;
		}
	}

	/**
	 * Receives the SDK's completion callback for the request made in initialize and updates the
	 * enclosing manager's session.
	 */
	private final class ProfileEndNotifier implements EndNotifier {
		private ConfigManager owner = ConfigManager.this;

		@Override
		public final void complete(ProfilingResult result) {
			String tag = TAG;
			result.getStatus();
			// Only THM_OK replaces the stored ID. The event and a package scan happen whatever the
			// status, so this event can follow one initialize already posted.
			if (result.getStatus() == THMStatusCode.THM_OK) {
				owner.sessionId =  result.getSessionID();
				String sessionTag = TAG;
				String newSessionId = owner.sessionId;
			}
			EventBus.getDefault().post(new DefaultAddressForm());
			TrustDefender.getInstance().doPackageScan(0);
		}
	}

	/**
	 * Table that decodeString reads from; each call's keys pick a start index and length within
	 * it.
	 */
	private static final byte[] encodedData = {25, -86, -92, 30, -38, 4, -12, 83, -88, 21, -19, 82, -79, -2, -6, 83, -84, -3,
			17, -1, -3, -15, -1, 12, -16, 8, 75, -12, 30, -35, 2, 8, -4, -4, 6, 68, -27, -1, -26, -19, -15, -1, 9, -7,
			0, 77, -42, -28, 67, -74, -11, 82, -27, -1, -35, 17, -1, -3, -15, -1, 12, -16, 8, -1, -14, 88, -74, -6, 4,
			-12, 70, -57, 0, 67, -31, -10, 8, -14, 16, -20, 14, 68, -37, -3, -8, -4, 47, -52, -19, -15, -1, 9, -7, 0,
			77, -42, 4, -35, 2, 8, -4, -4, 2, -6, 6, 70, -70, -14, -1, 2, -4, 81, -80, 11, -1, -19, 2, 12, 0, 41, -1,
			11, -6, 44, -49, -35, 2, 8, -4, -4, 6, 68, -74, 4, 67, -71, -13, 2, 1, 76, -53, -31, -4, 1, -2, 47, -34, -2,
			0, -10, 9, -2, -14, 81, -14, 12, -31, -4, 1, -2, 47, -34, -2, 0, -10, 9, -2, -14, 81, -55, -16, -14, -2, 9,
			-7, 0, 77, -27, -1, 5, 5, -3, 2, -13, 8, -25, 1, -8, -1, 6, -6, 6, 70, -53, -21, -11, 12, 3, -20, 38, -25,
			-16, 1, 8, -16, 87, -81, -3, 2, 8, -4, -4, 2, -6, 6, -31, -10, 8, -14, 16, -20, 14, 0, 67, -77, -4, 11, 1,
			-12, 75, -69, -3, -11, 28, -19, -15, -1, 9, -7, 0, 36, -28, 67, -14, 12, -4, 28, 19, -46, -8, 51, -78, 73,
			2, -13, -37, 13, -36, -31, -14, 70, -78, 83, -81, 10, -14, 11, -10, -4, 4, 76, -81, -3, 2, 8, -4, -4, 2, -6,
			6, 56, 11, -6, 62, -73, 12, -11, 17, 50, -54, -13, 1, -39, -12, 26, -21, -11, 12, 3, -20, 38, -25, -16, 1,
			8, -16, 39, -35, 2, 8, -4, -4, 2, -6, 6};

	/**
	 * Masked with different constants to form some decodeString seed keys.
	 */
	private static int seedValue = 107;
}
