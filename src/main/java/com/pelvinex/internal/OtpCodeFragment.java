/*
 * Shows the screen that collects a verification code for the e-mail passed in through newInstance,
 * and sends the code on for checking. onCreate reads the arguments and registers for EventBus
 * events, and onCreateView builds the views and attaches the package's listener classes, each
 * holding this fragment and reaching its package-visible fields. Submitting through the keyboard
 * or the button runs submitCode, which validates, logs an analytics hit and calls AuthTracker. An
 * IntHolder event shows an error message, and a ResetCodeEvent clears the field; onDestroy
 * unregisters both.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.AddressFieldValidator;

import de.greenrobot.event.EventBus;

/**
 * Fragment that collects the verification code sent to the user's e-mail
 * during password recovery and submits it for verification.
 */
public class OtpCodeFragment extends BaseCheckoutFragment {
	static final String simpleClassName = OtpCodeFragment.class
			.getSimpleName();

	/**
	 * Returned by getPageTitle.
	 */
	private static final String className = OtpCodeFragment.class
			.getCanonicalName();

	/**
	 * Read only by decodeString, which builds the two argument keys and the text placed around the
	 * e-mail in the advice text.
	 */
	private static final byte[] encodedBytes = { 92, -21, -59, 14, 52, -22, 63,
			13, -29, 61, 1, 10, 33, -1, -1, 33, 10, 32, 24, -19, 33, 28, 0, 23,
			4, -19, 58, 13, 20, -5, 22, 19, 5, 27, 63, 13, -27, 63, -3, 23, 20,
			-70, 40, -12, 68, 29, 27, 5, 11, 33, -31, 49, 6, 16, 19, -17, 19,
			10, 3, 63, -3, 23, 20, -70, 22, 2, 22, 17, -21, 9, 1, 65, -22, 70,
			-3, 27, 5, 11, 33, -28, 19, 10, 1, 58, 3, 15, -5, 33, 12, 16, 18,
			27, -3, 13 };

	/**
	 * Static initializers run in textual order, so encodedBytes must stay declared above these
	 * keys or decodeString would read a null array; both keys are computed once and shared by
	 * newInstance, which writes them, and onCreate, which reads them.
	 */
	private static String ARG_VALUE_KEY = decodeString(
			(byte) encodedBytes[18], (byte) -encodedBytes[2],
			(byte) (-encodedBytes[2] & 237)),

	ARG_FLAG_KEY = decodeString((byte) encodedBytes[3],
			(byte) encodedBytes[7], (byte) (encodedBytes[7] | 32));

	/**
	 * Read from the arguments in onCreate, shown in the advice text and sent with the code to
	 * verifyCode.
	 */
	String email;

	/**
	 * Holds the last text read from the field, refreshed by FocusChangeListener and by submitCode.
	 */
	String code;

	TextView hintView;

	EditText codeEditText;

	private Button submitButton;

	private ImageView statusImage;

	private TextView titleView;

	private TextView adviceTextView;

	/**
	 * Chooses which of two advice strings onCreateView formats.
	 */
	private boolean isAlternate;

	private TextView dontSeeEmailView;

	private ScrollView scrollView;

	/**
	 * Lets FocusChangeListener reach the private validateCode; the boolean it returns is ignored
	 * by that caller.
	 */
	static boolean validateCode(final OtpCodeFragment fragment, final String code) {
		return fragment.validateCode(code);
	}

	@Override
	public final String getPageTitle() {
		return className;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checking first avoids registering the same subscriber a second time; onDestroy undoes
		// this.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Arguments are expected from newInstance; without a bundle, getArguments() is null and
		// the next line throws.
		final Bundle arguments = getArguments();
		email = arguments.getString(ARG_VALUE_KEY);
		CheckoutSession2.getInstance().setEmail(email);
		isAlternate = getArguments().getBoolean(ARG_FLAG_KEY);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater paramLayoutInflater,
			final ViewGroup paramViewGroup, final Bundle paramBundle) {
		scrollView = (ScrollView) paramLayoutInflater.inflate(
				R.layout.com_pelvinex_checkout_forgot_password_collect_otp_code,
				null);
		// Used as the page value in the submit analytics and in TextChangeWatcher's screen hits.
		pageState = AnalyticsAction.COLLECT_CODE;

		VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
		VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
		titleView = (TextView) scrollView
				.findViewById(R.id.com_pelvinex_checkout_tv_fp_collect_code_title);

		adviceTextView = (TextView) scrollView
				.findViewById(R.id.com_pelvinex_checkout_tv_fp_collect_code_adviceText);

		hintView = (TextView) scrollView
				.findViewById(R.id.com_pelvinex_checkout_tv_fp_otpcode_hint);

		dontSeeEmailView = (TextView) scrollView
				.findViewById(R.id.com_pelvinex_checkout_tv_fp_collect_code_dont_see_email);
		setLinkedText(R.string.com_pelvinex_checkout_tv_dont_see_email_adviceText, dontSeeEmailView, false,
				getResources().getColor(R.color.com_pelvinex_checkout_global_font_hyperlink));

		codeEditText = (EditText) scrollView
				.findViewById(R.id.com_pelvinex_checkout_et_fp_otpcode);

		submitButton = ((Button) scrollView
				.findViewById(R.id.com_pelvinex_checkout_bt_submit_otp_code));

		statusImage = ((ImageView) scrollView
				.findViewById(R.id.com_pelvinex_checkout_iv_fp_collect_code_adviceText_status));

		this.titleView.setText(R.string.com_pelvinex_checkout_enter_verification_code);

		final String str;
		if (!isAlternate) {
			str = getActivity()
					.getResources()
					.getString(
							R.string.com_pelvinex_checkout_tv_forgotPassword_collect_code_advicetext);
		} else {
			str = getActivity()
					.getResources()
					.getString(
							R.string.com_pelvinex_checkout_tv_forgotPassword_collect_code_advicetext2);
		}
		if (adviceTextView != null) {
			// Without a valid session the e-mail is wrapped in extra markup
			if (!CheckoutSession2.getInstance().hasValidSession()) {
				adviceTextView.setText(Html.fromHtml(String.format(str,
						decodeString((byte) encodedBytes[21],
								(byte) encodedBytes[13],
								(byte) encodedBytes[22])
								+ email
								+ decodeString((byte) encodedBytes[33],
										(byte) encodedBytes[71],
										(byte) encodedBytes[22]))));
			} else {
				adviceTextView.setText(Html.fromHtml(String.format(str,
						email)));
			}
		}
		// Clears any error or alert left on the view from an earlier display.
		hideServerError();
		hideAlert();
		codeEditText
				.setOnEditorActionListener(new EditorActionListener(
						OtpCodeFragment.this));
		codeEditText
				.setOnFocusChangeListener(new FocusChangeListener(
						OtpCodeFragment.this));
		codeEditText.addTextChangedListener(new TextChangeWatcher(
				OtpCodeFragment.this));
		dontSeeEmailView
				.setOnClickListener(new ResendClickListener(
						OtpCodeFragment.this));
		submitButton
				.setOnClickListener(new SubmitClickListener(
						OtpCodeFragment.this));
		VisaActivity.getInstance().showNavLeftActionIcon(true);
		VisaActivity
				.getInstance()
				.setNavLeftListener(
						new NavLeftListener(
								OtpCodeFragment.this));
		bindLegalLinks(scrollView);
		return scrollView;
	}

	/**
	 * Builds a string of 31 - rotation bytes: the first is 60 + switchValue, and each next one
	 * adds encodedBytes[i] - 14, with i starting at count + 5 and rising by one. For rotation 27
	 * it yields 4 bytes and reads indices count + 5 to count + 7. rotation must stay below 31,
	 * since a length of 0 makes the first store go out of bounds. The String(byte[], int)
	 * constructor with a high byte of 0 maps each byte to a char from 0 to 255.
	 */
	private static String decodeString(final int rotation, final byte count,
			final byte switchValue) {
		int arrayOffset = -1;

		final byte[] encodedBytess = encodedBytes;

		int switchModifier = 60 + switchValue;
		final int length = 31 - rotation;
		int half = (4 + count);
		byte[] xorKey = new byte[length];
		final int total = length - 1;
		while (true) {
			arrayOffset += 1;
			// The cast keeps only the low 8 bits, so sums outside the byte range wrap around.
			xorKey[arrayOffset] = (byte) switchModifier;
			half++;
			if (arrayOffset == total) {
				return new String(xorKey, 0).intern();
			}
			switchModifier = switchModifier + encodedBytess[half] - 14;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this no EventBus events reach the fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public final void onSubmit() {
		VisaActivity.getInstance().popTillThisFragment(
				ChallengeTypeFragment.CANONICAL_NAME);
	}

	/**
	 * The event carries a string resource id; the loader is hidden before the null checks, so it
	 * is hidden even when the views are not built yet.
	 */
	public void onEventMainThread(final IntHolder paramInt) {
		final String str1 = getResources().getString(paramInt.getValue());
		VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

		if (adviceTextView == null) {
			return;
		}
		if (statusImage == null) {
			return;
		}
		// Clearing the field also runs TextChangeWatcher.
		codeEditText.setText("");
		adviceTextView.setText(str1);
		adviceTextView.setTextColor(getResources().getColor(
				R.color.com_pelvinex_checkout_server_side_error_color));
		statusImage.setImageDrawable(getResources().getDrawable(
				R.drawable.com_pelvinex_checkout_error_icon));
	}

	/**
	 * The bundle keys here must match the ones onCreate reads.
	 */
	public static OtpCodeFragment newInstance(final String email,
			final boolean isAlternate) {
		final OtpCodeFragment localOtpMessageFragment = new OtpCodeFragment();
		Bundle localBundle = new Bundle();
		localBundle.putString(ARG_VALUE_KEY, email);
		localBundle.putBoolean(ARG_FLAG_KEY, isAlternate);
		localOtpMessageFragment.setArguments(localBundle);
		return localOtpMessageFragment;
	}

	/**
	 * The loader is shown first and hidden again if validation fails. validateCode only sets the
	 * field error and its fieldValidity entry; validateFields decides whether to continue.
	 */
	public final void submitCode() {
		// The loader stays visible after a passing check; onEventMainThread is one place that
		// hides it.
		VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
		// Reads the field directly rather than using the stored code, so text typed since the last
		// focus change is included.
		code = codeEditText.getText().toString();
		validateCode(code);

		// The boolean from validateCode is ignored; validateFields decides from the fieldValidity
		// entry it just set.
		if (!validateFields()) {
			VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
			return;
		}
		SessionTracker.getInstance();
		SessionTracker
				.sendRequest(
						AnalyticsBuilder
								.build((new AnalyticsBuilder.ConfigBuilderStep())
										.with(AnalyticsBuilder.CategoryType.SCREEN)
										.with(AnalyticsBuilder.ValueType.FIELD)
										.with(AnalyticsBuilder.TargetType.SUBMIT)
										.with(pageState)));

		// Runs only after the analytics request has been sent.
		AuthTracker.getInstance().verifyCode(code, email);
	}

	/**
	 * Only emptiness is checked: "" gives EMPTY, shows the required error and stores false, while
	 * any non-empty text such as "12" counts as VALID and clears the error.
	 */
	private boolean validateCode(final String code) {
		final AddressFieldValidator.ValidationResult result = TextUtils.isEmpty(code)
				? AddressFieldValidator.ValidationResult.EMPTY
				: AddressFieldValidator.ValidationResult.VALID;
		if (result == AddressFieldValidator.ValidationResult.EMPTY) {
			CheckoutUtils
					.showFieldError(
							codeEditText,
							getResources()
									.getString(
											R.string.com_pelvinex_checkout_forgot_password_code_required_error));
			fieldValidity.put(codeEditText.getId(), false);
			return false;
		}
		CheckoutUtils.setFieldError(codeEditText, null);
		fieldValidity.put(codeEditText.getId(), true);
		return true;
	}

	/**
	 * Runs on the posting thread, since EventBus delivers onEvent methods there.
	 */
	public void onEvent(final ResetCodeEvent event) {
		codeEditText.setText("");
	}
}
