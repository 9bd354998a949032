package com.pelvinex.internal;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;
import com.pelvinex.checkout.utils.CheckoutUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for the enrollment call. Success closes the running checkout session and
 * installs a finished one for the enrolled user. Failure turns the server status code into a
 * user-facing error message.
 */
final class EnrollResponseCallback extends HeaderCaptureCallback
{
	private EnrollmentController owner;
	private EnrollmentRequest request;

	EnrollResponseCallback(EnrollmentController ctl, EnrollmentRequest req)
	{
		owner = ctl;
		request = req;
	}

	@Override
	public final void success(Object arg0, Response arg1)
	{
		// The cast requires the success body to be a DeviceIdentifier. Any other type throws
		// ClassCastException before any session state changes.
		super.success((DeviceIdentifier) arg0, arg1);

		// these decoded messages are not used further
		byte first = ENCODED[457];
		decode(450, first, (byte) (first | 0x21));
		decode(211, ENCODED[233], (byte) (seed & 0x150));

		// elapsed seconds since the session started; the map is not used further
		Map<java.lang.String, java.lang.String> data = new ArrayMap<>();
		long elapsedMilis = System.currentTimeMillis() - CheckoutSession2.getInstance().getStartTime();
		// The cast binds to elapsedMilis, so the value is cut to int before dividing. For example,
		// 125400 ms gives 125, but more than Integer.MAX_VALUE ms wraps around.
		int elapsed = (int) elapsedMilis / 1000;
		data.put(decode(400, ENCODED[8], ENCODED[15]), String.valueOf(elapsed));

		// The old session is finished before the new one is installed, so the two never overlap.
		CheckoutSession2.getInstance().finishSession();

		CheckoutSession sess = new CheckoutSession(request.getVuser().getEmailAddress(), request.getVuser().getPassword());
		// The replacement session starts out already finished.
		sess.markFinished();
		CheckoutSession2.getInstance().setSession(sess);

		AppBus.INSTANCE.post(new FormStateHolderC());

		// Stored enrollment data is overwritten with an empty string rather than removed.
		AppConfig2.getInstance().setValue(AppConfig2.Key.ENROLLMENT_DATA, "");

		AnalyticsTracker2.trackSuccess(AnalyticsEvents.Flow.ENROLLMENT, AnalyticsAction.ENROLLMENT);
		// Only a hex digest of the user id goes to analytics, never the raw id.
		AnalyticsTracker2.setProperty(AnalyticsEvents.Property.HASHED_USER, CheckoutUtils.toHexDigest(request.getVuser().getEmailAddress()));
	}

	@Override
	public final void failure(RetrofitError arg0)
	{
		super.failure(arg0);

		// When no error response can be read, the user sees the generic message and no failure
		// analytics are sent.
		if (EnrollmentController.getErrorResponse(arg0) == null) {
			// report generic error
			EventBus.getDefault().post(
					new IntResult(R.string.com_pelvinex_checkout_error_enroll_generic));
			return;
		}

		decode(176, ENCODED[233], ENCODED[33]);
		arg0.getMessage();
		// getBodyAs may return null. A missing body or missing status both fall back to the
		// generic message.
		ServiceResponse serviceResp = (ServiceResponse) arg0.getBodyAs(ServiceResponse.class);
		ResponseStatus status = (serviceResp == null) ? null : serviceResp.getResponseStatus();
		if (status == null) {
			decode(284, ENCODED[31], (short) 62);
			EventBus.getDefault().post(
					new IntResult(R.string.com_pelvinex_checkout_error_enroll_generic));
		} else {
			String code = status.getCode();
			// A null or empty code also falls back to the generic message.
			if (TextUtils.isEmpty(code)) {
				byte emptyFirst = ENCODED[24];
				decode(195, emptyFirst, (byte) (emptyFirst | 0x41));
				EventBus.getDefault().post(
						new IntResult(R.string.com_pelvinex_checkout_error_enroll_generic));
			} else {
				// Codes are compared ignoring case. Two different codes both map to password
				// conflict, and any unlisted code gets the generic message.
				if (code.equalsIgnoreCase(decode(ENCODED[476], ENCODED[135], (byte) -ENCODED[164]))) {
					decode(ENCODED[135], ENCODED[135], ENCODED[158]);
					EventBus.getDefault().post(
							new IntResult(R.string.com_pelvinex_checkout_error_invalid_password));
				} else if (code.equalsIgnoreCase(decode(60, ENCODED[135], (byte) -ENCODED[164]))) {
					decode(311, ENCODED[135], ENCODED[135]);
					EventBus.getDefault().post(
							new IntResult(R.string.com_pelvinex_checkout_error_password_conflict));
				} else if (code.equalsIgnoreCase(decode((short) -ENCODED[300], ENCODED[135], (byte) -ENCODED[164]))) {
					decode(ENCODED[442], ENCODED[135], (byte) (ENCODED[135] | 0x3b));
					EventBus.getDefault().post(
							new IntResult(R.string.com_pelvinex_checkout_error_unable_to_process_request));
					branchSeed = (branchState + 9) % 128;
				} else if (code.equalsIgnoreCase(decode((short) -ENCODED[275], ENCODED[135], (byte) -ENCODED[164]))) {
					decode(114, ENCODED[135], ENCODED[269]);
					EventBus.getDefault().post(
							new IntResult(R.string.com_pelvinex_checkout_error_password_conflict));
				} else if (code.equalsIgnoreCase(decode(482, ENCODED[135], (byte) -ENCODED[164]))) {
					decode((short) seed, ENCODED[135], (byte) (ENCODED[135] | 0x3c));
					EventBus.getDefault().post(
							new IntResult(R.string.com_pelvinex_checkout_error_enroll_generic));
				} else {
					decode(265, ENCODED[31], ENCODED[33]);
					EventBus.getDefault().post(
							new IntResult(R.string.com_pelvinex_checkout_error_enroll_generic));
				}
			}

			// Send analytics error
			java.lang.String errorId = EnrollmentController.getErrorId(serviceResp);
			// Failure analytics run whenever a status exists, including when its code is empty.
			java.lang.String sessionToken = EnrollmentController.getSessionToken(serviceResp);
			java.lang.String correlationId = EnrollmentController.getCorrelationId(serviceResp);
			AnalyticsTracker2.trackFailure(AnalyticsEvents.Flow.ENROLLMENT, AnalyticsAction.ENROLLMENT);
			AnalyticsTracker2.trackError(AnalyticsEvents.ErrorEvent.ENROLLMENT, errorId, sessionToken,
					correlationId, AnalyticsEvents.Flow.ENROLLMENT.getName());
		}
	}

	/**
	 * These static counters are shared by all instances. Each update keeps them within 0..127.
	 */
	private static int branchState = 0;
	private static int branchSeed = 1;
	private static final byte[] ENCODED = new byte[]{74, -86, -4, 58, -7, -4, -24, 5, 2, 5, -1, 2, -14, 28, -24, 39, 43, 6, -1, -1, 2, 3, -6, 11, 8, -82, 40, 29, 10, 5, -5, 1, -66, 70, 19, -14, -67, 86, -3, -77, 43, 39, 10, -19, 13, -1, -3, -66, 50, 19, 20, 2, 6, -6, 5, -12, -7, -4, -24, 5, 2, 5, -1, 2, -7, -4, -24, 5, 2, 5, -1, 4, -7, -4, -24, 5, 2, 5, -1, 5, -7, -4, -24, 5, 2, 5, -1, 8, -7, -4, -24, 5, 2, 5, -1, 5, -17, 28, -24, 2, 39, 43, 6, -1, -1, 2, 3, -6, 11, 8, -82, 40, 29, 10, 5, -5, 1, -52, -7, -4, -24, 5, 2, 5, -1, 8, -20, 28, -24, 38, 51, -3, -2, -1, -4, 0, 21, -13, -67, 39, 42, -10, 10, 5, -74, 39, 47, 2, -1, 5, -66, -12, 39, 42, -10, 10, 5, -41, 37, 2, 16, -11, 16, 2, -81, 67, 13, 8, -11, -2, 5, 23, -87, 71, 21, -13, 12, 3, 1, -67, 43, 6, -1, -1, 2, 3, -6, 11, 8, -82, 40, 29, 10, 5, -5, 1, -66, 28, -24, 41, -7, 2, -74, 40, 29, 10, 5, 11, -1, -11, -67, 37, 46, -9, 3, 43, 6, -1, -1, 2, 3, -6, 11, 8, -82, 53, 36, -16, 2, 4, 16, 2, -11, 17, -7, -74, 72, 11, 5, -80, -7, -4, -24, 5, 2, 4, 9, 0, -21, 28, -24, 50, 36, -1, -7, 5, 5, -5, -67, 80, 3, 7, -82, 72, 11, 8, -5, -8, -52, 27, -1, 5, 3, 10, -7, -76, 40, 29, 10, 5, 11, -1, -11, -67, 37, 46, -9, 3, 27, -1, 5, 3, 10, -7, -76, 71, 15, 2, -1, 5, -68, -10, 71, 11, 6, -1, -1, 2, -74, 72, -3, 10, 5, -5, 1, -7, -4, -24, 5, 2, 5, -1, 4, -16, 28, -24, 39, 43, 6, -1, -1, 2, 3, -6, 11, 8, -82, 40, 29, 10, 5, -5, 1, -66, 70, 19, -14, -67, 86, -3, -77, 38, 51, -3, -2, -1, -4, 0, 21, -13, -67, 50, 36, -1, -7, 5, 5, -5, -67, 39, 47, 2, -1, 5, -66, -12, 55, 32, -12, 15, -80, 50, 36, -1, -7, 5, 5, -5, -67, 67, 13, 8, -11, -2, 5, 23, -87, 71, 21, -13, 12, 3, 1, -67, 29, 7, -17, 13, -74, 86, -9, 6, -6, -67, 10, 67, 7, -76, 85, -12, 0, 14, 1, -8, 17, -72, -7, 72, 11, 5, -80, 85, 4, -16, 2, 4, 16, 2, -11, 17, -7, -74, 84, -11, 4, 4, 12, 3, 0, -15, 21, -9, 8, 1, 40, 13, -26, 24, 0, 9, -23, 29, -78, 32, 19, 33, -25, 36, -16, 2, 4, 16, 2, -81, 28, -24, 52, 21, 16, -1, 1, 1, 7, -12, -41, -24, -7, -4, -24, 5, 2, 4, 9, 0};
	private static int seed = 236;

	// Decodes a string from ENCODED: each next char adds the stored delta minus 2.
	private static String decode(int index, short first, short lengthKey)
	{
		byte[] str = ENCODED;
		// If lengthKey is 90 the first store throws an index error, and above 90 the array
		// allocation throws. The result holds resultLength bytes, read from ENCODED starting at
		// index+4.
		int resultLength = 90 - lengthKey;
		byte[] tempResultArray = new byte[resultLength];
		int offset = index + 4;
		// For example, first 80 gives 6 as the first char. A stored delta of 5 then gives 6+5-2=9
		// as the next.
		int charVal = 86 - first;
		int arrayPos = 0;
		while (true) {
			tempResultArray[arrayPos] = (byte) charVal;
			if (arrayPos == resultLength - 1) {
				break;
			}
			arrayPos++;
			int val04 = str[offset];
			branchState = (branchSeed + 61) % 128;
			charVal = charVal + val04 - 2;
			offset++;
			branchSeed = (branchState + 89) % 128;
		}
		// The hibyte constructor sets every char's high byte to 0, so negative bytes become chars
		// 128..255.
		return new String(tempResultArray, 0).intern();
	}
}
