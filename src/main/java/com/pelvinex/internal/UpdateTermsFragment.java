/*
 * Shows the updated terms page in a web view built at runtime. Agree and disagree buttons are
 * wired to their listeners, and TermsWebViewClient handles the load state. The fragment is created
 * through newInstance, which stores the ServiceTermsRequest under ARGUMENT_KEY for the agree path.
 * Between onResume and onPause it listens on the default EventBus. HelpTopic events whose name
 * matches a decoded topic become messages that open the terms or privacy page, and CountValue
 * events show an error string.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.ScreenNameProvider;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * UpdateTermsFragment
 *
 *        Shows the updated terms url in a web view for review and lets the
 *        user agree or disagree.
 *
 */
public class UpdateTermsFragment extends BaseCheckoutFragment {
	private static int switchStateA = 0;
	private static int switchStateB = 1;

	private static final byte[] encodedData = {48, -97, -15, -15, 11, 0, 22, -12, 11, 31, -6, 22, 4, 
			15, 36, -3, 6, 28, -6, -8, 26, 22, 4, 15, -41, 54, -1, -24, 53, 8, -1, 14, 20, -2, 15, 8, -31, 
			36, 17, 12, 18, 6, -4, -23, 58, -8, 18, 15, -75, 77, 10, 24, -6, 7, 26, -6, 8, 8, -32, 58, -8, 
			18, 15, -49, 58, 8, -34, 56, -4, 5, 28, -6, -6, 28, 5, 27, -78, 62, 36, -3, 6, 28, -6, -8, 26, 22, 
			4, 15, -41, 54, -1, -24, 53, 8, -1, 14, 20, -2, 15, 8, -31, 53, -8, 15, 15, 1, 18, 15, 4, -3, 6, 
			28, -6, -8, -8, 24, 28, 21, 13, -7, 23, 10};

	private static int seedMask = 0x4a;

	static final String TAG = UpdateTermsFragment.class.getSimpleName();
	/**
	 * Computed once when the class loads and used both to store and to read the request, so it
	 * must not change between newInstance and the agree tap.
	 */
	public static String ARGUMENT_KEY = decodeString(103, (byte) (encodedData[67] - 1), (byte) (encodedData[9] - 1));

	private WebView webView;
	private Button agreeButton;
	private Button disagreeButton;
	private TextView suffixTextView;
	/**
	 * Set in onCreate. onEventMainThread reads it to resolve the error string, so that event needs
	 * onCreate to have run first.
	 */
	VisaActivity activity;
	/**
	 * Resolved when the fragment object is created, from the checkout URL that CheckoutSession2
	 * holds at that moment. onCreateView loads it.
	 */
	private String url = ScreenNameProvider.INSTANCE.getScreenName(CheckoutSession2.getInstance().getCheckoutUrl());
	/**
	 * Created with the fragment, so its messages run on the looper of the thread that built the
	 * fragment.
	 */
	private final MessageHandler handler = new MessageHandler(this);
	private LinearLayout webContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = VisaActivity.getInstance();
		super.onCreate(savedInstanceState);
		// Both button listeners report this page state.
		pageState = AnalyticsAction.TERMS;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		byte seedByte = (byte) (encodedData[44] + 1);
		byte lengthByte = (byte) encodedData[5];
		decodeString(seedByte, lengthByte, (byte) lengthByte);
		View root = inflater.inflate(R.layout.com_pelvinex_checkout_fragment_update_tc, container, false);
		VisaActivity.getInstance().showNavLeftActionIcon(true);
		VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

		// agree and disagree button
		agreeButton = (Button) root.findViewById(R.id.com_pelvinex_checkout_bt_update_tc_agree_continue);
		disagreeButton = (Button) root.findViewById(R.id.com_pelvinex_checkout_bt_update_tc_disagree_signout);
		webContainer = (LinearLayout) root
				.findViewById(R.id.com_pelvinex_checkout_rl_update_tc_webViewContainer);
		webView = new WebView(VisaActivity.getInstance());

		// Web view width: screen width minus the side margins, on tablets the
		// tablet screen width minus the side margins
		float margin_left_and_right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				this.getResources().getDimension(R.dimen.com_pelvinex_checkout_webview_layout_margin_left_right), 
				getResources().getDisplayMetrics());
		// For example, a 1080 px wide display with a converted margin of 48 px gives a width of
		// 1032 px. On tablets, the screen-width dimension replaces the display width.
		int width = (int) (VisaActivity.getInstance()
				.getWindowManager().getDefaultDisplay().getWidth() - margin_left_and_right);
		if (this.getResources().getBoolean(R.bool.com_pelvinex_checkout_isTablet)) {
			float tabletMarginLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this
					.getResources().getDimension(R.dimen.com_pelvinex_checkout_webview_layout_margin_left_right), 
					getResources().getDisplayMetrics());
			width = (int) (getResources().getDimension(R.dimen.com_pelvinex_checkout_screen_width_tab) - tabletMarginLeftRight);
		}

		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webContainer.addView(webView, webParams);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);

		suffixTextView = (TextView) root.findViewById(R.id.com_pelvinex_checkout_tv_tc_notice_suffix);
		setLinkedText(R.string.com_pelvinex_checkout_tv_update_tc_agree_suffix, suffixTextView, false, 
				getResources().getColor(R.color.com_pelvinex_checkout_global_font_hyperlink));

		bindLegalLinks(root);
		hideServerError();
		bindServerErrorViews(root);

		agreeButton.setOnClickListener(new AgreeClickListener(this));

		disagreeButton.setOnClickListener(new DisagreeClickListener(this));

		// The client is set before loadUrl so that the first page start and finish reach it and
		// drive the loader and the timeout.
		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.loadUrl(url);

		VisaActivity.getInstance().showNavLeftActionIcon(true);
		VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));

		return root;
	}

	public static UpdateTermsFragment newInstance(ServiceTermsRequest request) {
		UpdateTermsFragment fragment = new UpdateTermsFragment();
		Bundle args = new Bundle();
		// AgreeClickListener reads the request back under the same key.
		args.putSerializable(UpdateTermsFragment.ARGUMENT_KEY, request);
		fragment.setArguments(args);
		return fragment;
	}

	// Decodes a string from encodedData
	private static String decodeString(int key, short step, int messageLength) {
		byte[] data = encodedData;
		// The output is 45 - messageLength bytes long, so messageLength 30 gives 15 bytes. The
		// first byte is step+62, and each next byte adds data[pos] and subtracts 9, with pos
		// starting at key+5. The switchState updates don't change the bytes.
		int length = 45 - messageLength;
		byte[] bytes = new byte[length];
		int last = length - 1;
		int pos = key + 4;
		int value = step + 62;
		int index = 0;
		bytes[index] = (byte) value;
		while (index != last) {
			pos++;
			index++;
			value = value + data[pos] - 9;
			int counter = switchStateB + 83;
			switchStateA = counter % 128;
			bytes[index] = (byte) value;
		}
		return new String(bytes, 0).intern();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onPause already unregisters, so the check avoids a second unregister when the fragment
		// is destroyed after pausing.
		if (EventBus.getDefault().isRegistered(this)) {
			int counter = switchStateA + 91;
			switchStateB = counter % 128;
			EventBus.getDefault().unregister(this);
		}
	}

	@SuppressWarnings("unused")
	public void onEvent(HelpTopic event) {
		decodeString((byte) (encodedData[28] - 1), ((byte) -encodedData[63]), (byte) (seedMask >>> 1));
		byte b = (byte) encodedData[69];
		String b1 =  decodeString((byte) b, (byte) encodedData[25], 40);
		// TextUtils.equals compares the contents, so a null event name matches neither decoded
		// topic.
		if (TextUtils.equals(b1, event.getName())) {
			// Opening the page goes through the handler, so it runs on the handler's looper rather
			// than on the thread that posted the event: 1001 opens terms, 1002 opens privacy.
			handler.sendEmptyMessage(1001);
		}

		else {
			byte param2 = (byte) encodedData[26];
			String s ;
			
			s =decodeString(param2, (byte) (param2 & 0x32), 38);
			if ((TextUtils.equals(s, event.getName()))) {
				handler.sendEmptyMessage(1002);
			}
		}
	}

	@SuppressWarnings("unused")

	public void onEventMainThread(CountValue countValue) {
		byte b1 = (byte) encodedData[50];
		decodeString((byte) (b1 - 1), (byte) encodedData[120], (byte) encodedData[105]);
		VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
		showServerError(activity.getResources().getString(countValue.getCount()));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops HelpTopic and CountValue delivery while the fragment is paused.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check comes first because EventBus rejects registering the same object twice.
		if ((!EventBus.getDefault().isRegistered(this))) {
			int counter = switchStateA + 17;
			switchStateB = counter % 128;
			EventBus.getDefault().register(this);
			if (counter % 2 != 0) {
				int nextCounter = switchStateB + 17;
				switchStateA = nextCounter % 128;
			}
		}
		// Sending a window-state event lets accessibility services announce the new title.
		getActivity().setTitle(getString(R.string.com_pelvinex_checkout_tc_accessibility_title));
		getActivity().getWindow().getDecorView()
		.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	private static final class MessageHandler extends Handler {
		/**
		 * A weak reference lets the fragment be collected while messages are still queued;
		 * handleMessage then drops those messages.
		 */
		private final WeakReference<UpdateTermsFragment> fragmentRef;

		public MessageHandler(UpdateTermsFragment fragment) {
			this.fragmentRef = new WeakReference<UpdateTermsFragment>(fragment);
		}

		@Override
		public final void handleMessage(Message message) {
			UpdateTermsFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (message.what) {
				case 1001:
					fragment.openTerms();
					break;
				case 1002:
					fragment.openPrivacy();
					break;
				}
			}
		}
	}

	@Override
	public final String getPageTitle() {
		return TAG;
	}

	@Override
	public final void onSubmit() {
		// Disagreeing (or going back) signs the user out and returns to the sign-in screen.
		AuthTracker.clearAuth();
		// Auth is cleared, the session is marked as signed out and the token is set to null before
		// the screen is popped.
		CheckoutSession2.getInstance().setLoggedIn(false);
		AuthTracker.setToken((String) null);
		VisaActivity.getInstance().popBackOnce();
	}
}
