/*
 * Shows the cookie policy screen, which has a consent switch restored from RememberedDataStore and
 * a WebView that loads a policy URL chosen by locale. CookiePolicyWebViewClient drives the loader,
 * timeout and error view for that WebView through this fragment.
 * CookieConsentCheckedChangeListener reports switch changes using pageState. onSubmit stores a
 * flag and leaves the screen. The stored keys come from decodeString over encodedTable.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.ScreenNameProvider;

import de.greenrobot.event.EventBus;

public class CookiePolicyFragment extends BaseCheckoutFragment {

    /**
     * Class simple name, returned as the page title.
     */
    static final String logTag = CookiePolicyFragment.class.getSimpleName();

    private Switch cookieSwitch;

    private WebView webView;

    private String policyUrl;

    private LinearLayout webViewContainer;

    private VisaActivity activity;

    public CookiePolicyFragment() {
        // The URL is resolved once here from the session locale, so a later locale change does not
        // affect an existing instance.
        this.policyUrl = ScreenNameProvider.INSTANCE.getLocalizedPolicyUrl(CheckoutSession2.getInstance().getLocale());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity = VisaActivity.getInstance();
        super.onCreate(savedInstanceState);
        // The consent listener reads pageState on every switch change, so it has to be set before
        // the view and its listener exist.
        pageState = AnalyticsAction.COOKIE_POLICY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_pelvinex_checkout_fragment_cookie_policy, container, false);

        VisaActivity.getInstance().showNavLeftActionIcon(true);

        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        cookieSwitch = (Switch) rootView.findViewById(R.id.com_pelvinex_checkout_cookie_policy_switch);
        CheckoutSession2.getInstance();
        byte b = (byte) (encodedTable[10] + 1);
        byte b1 = (byte) -encodedTable[10];
        // If nothing is stored under this key, the switch starts on; otherwise it shows the stored
        // boolean, with true as the default.
        if (!RememberedDataStore.contains(decodeString(b, b1, (byte) (b1 - 1)).intern())) {
            cookieSwitch.setChecked(true);
        } else {
            int counter = callIndexB + 99;
            callIndexA = counter % 128;
            CheckoutSession2.getInstance();
            byte b2 = (byte) (encodedTable[10] + 1);
            byte b3 = (byte) -encodedTable[10];
            cookieSwitch.setChecked(RememberedDataStore.getBooleanValueOrDefault(decodeString(b2, b3, (byte) (b3 - 1)).intern(), true));
        }

        // The listener is attached after setChecked, so restoring the saved state does not itself
        // update the session or send an analytics hit.
        cookieSwitch.setOnCheckedChangeListener(new CookieConsentCheckedChangeListener(this));

        webViewContainer = (LinearLayout) rootView.findViewById(R.id.com_pelvinex_checkout_rl_cookie_policy_webViewContainer);
        webView = new WebView(VisaActivity.getInstance());

        // tablets use the fixed tablet screen width instead of the display width
        int widthPixel = (int) (VisaActivity.getInstance().getWindowManager().getDefaultDisplay().getWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.com_pelvinex_checkout_webview_layout_margin_left_right), getResources().getDisplayMetrics()));
        // Example: a 1080 px display and a margin that comes to 96 px after applyDimension give a
        // 984 px WebView; on tablets the fixed screen-width dimension takes the place of 1080.
        if (getResources().getBoolean(R.bool.com_pelvinex_checkout_isTablet)) {
            widthPixel = (int) (getResources().getDimension(R.dimen.com_pelvinex_checkout_screen_width_tab) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.com_pelvinex_checkout_webview_layout_margin_left_right), getResources().getDisplayMetrics()));
        }
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(widthPixel, ViewGroup.LayoutParams.MATCH_PARENT);

        webViewContainer.addView(webView, lpView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        bindLegalLinks(rootView);
        hideServerError();
        bindServerErrorViews(rootView);
        // The client is set before loadUrl so that the first load's start, finish and error
        // callbacks drive the progress loader, the 30 second timeout and the error view.
        webView.setWebViewClient(new CookiePolicyWebViewClient(this));
        webView.loadUrl(policyUrl);

        VisaActivity.getInstance().showNavLeftActionIcon(true);
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        return rootView;
    }

    @Override
    public final void onSubmit() {
        RememberedDataStore.getInstance();
        byte b = (byte) -encodedTable[10];
        // Stores true under a key decoded with different arguments from the one read in
        // onCreateView, then pops one back-stack entry.
        RememberedDataStore.setFlagValue(decodeString(b, b, 70).intern(), true);
        VisaActivity.getInstance().popBackOnce();
    }

    public static CookiePolicyFragment newInstance() {
        return new CookiePolicyFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration runs only for a fragment that EventBus has registered.
        if (EventBus.getDefault().isRegistered(this)) {
            int counter = callIndexA + 93;
            callIndexB = counter % 128;
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_tc_accessibility_title));
        // A window-state-changed event lets accessibility services pick up the new title.
        getActivity().getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

    }

    @Override
    public final String getPageTitle() {
        return logTag;
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int lengthOffset, int seed, int tableOffset) {
        // Builds 39 - lengthOffset bytes. The first is 62 + seed * 37, and each later one is the
        // running int minus the next table entry minus 19, reading from index 74 - tableOffset
        // onward. Each byte keeps only the low 8 bits. Example: lengthOffset 36 gives 3 bytes,
        // using table[74 - tableOffset] and then table[75 - tableOffset].
        byte[] table = encodedTable;
        int length = 39 - lengthOffset;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int value = 62 + (seed * 37);
        int index = 73 - tableOffset;
        int position = 0;

        while (true) {
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0);
            }

            ++index;
            byte step = table[index];
            ++position;
            value = value - step - 19;
        }
    }

    private static int callIndexA = 0;

    private static int callIndexB = 1;

    /**
     * Read only by decodeString; its entries also supply the decode arguments, so editing an entry
     * can change both what is decoded and where decoding starts.
     */
    private static final byte[] encodedTable = new byte[]{113, 105, 31, -9, -31, -17, -5, -42, -6, -29, -1, -17,
            -23, -24, -16, -17, -27, -23, -25, -18, 2, -23, -31, -19, -15, -17, -15, -13, -36, -18, -16, -16,
            -13, -41, 7, -42, -6, -15, -37, -1, -18, -68, -18, 24, -66, -6, -15, -38, -4, -4, -38, -15, -37,
            68, -54, -63, -19, -15, -17, -15, 2, -50, -16, -16, -13, -41, 32, -63, -2, -25, -25, -11, -28,
            -25, -31, -17, -5, -42, -6, -29, -1, -17, -23, -24, -16, -17, -27, -23, -25, -18, 2, -23, -31,
            -19, -15, -17, -15, -13, -36, -18, -16, -16, -13, -41, 7, -23, -31, -18, -24, -5, -28, -25};

}
