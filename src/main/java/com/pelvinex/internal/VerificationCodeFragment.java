/*
 * Shows the account email and a continue button that requests a verification code. newInstance
 * stores the email under argumentKey, which the static block builds with decode, and onCreate
 * reads it back under the same key. When CheckoutSession2 reports no email, onCreateView hides the
 * email area and puts a resource text into email, which ContinueClickListener then sends. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy. In between, IntHolder
 * events show a server error.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;

import de.greenrobot.event.EventBus;

public class VerificationCodeFragment extends BaseCheckoutFragment {
    private static final byte[] DATA = {74, -86, -4, 58, -66, -16, 24, -66, 0, -26, -23, 67, -43, 9, -61, -52, -9, -19,
            -22, 14, -22, -13, -23, -32, -30, -8, -14, -36, 21, -35, -30, -21, 0, -30, 28, -62, -17, -14, -20, 28, -66,
            0, -26, -23, -66, -16, 26, -64, -4, -13, -36, -2, -2, -36, -13, -35, -25, -5, -25, -20, 18, -12};
    private static final String TAG = VerificationCodeFragment.class.getCanonicalName();
    /**
     * The Bundle key shared by newInstance and onCreate. It is set once in the static block,
     * before any instance can exist.
     */
    private static String argumentKey;
    private Button continueButton;
    private TextView emailTextView;
    private LinearLayout emailInfoLayout;
    private View rootView;
    /**
     * Package-private so ContinueClickListener can read it. After onCreateView it may hold the
     * no-email text instead of an address.
     */
    String email;

    static {
        byte lengthKey = (byte) -DATA[36];
        argumentKey = decode(lengthKey, (byte) (lengthKey & 7), (byte) DATA[8]).intern();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 'r' means not yet registered: it registers and falls through, so the fragment is
        // registered at most once per instance.
        switch (EventBus.getDefault().isRegistered(this) ? 's' : 'r') {
            case 'r':
                EventBus.getDefault().register(this);
            default:
                // Null if the fragment was made without newInstance's key, and getArguments itself
                // must be non-null.
                this.email = this.getArguments().getString(argumentKey);
                this.setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        byte lengthKey = (byte) DATA[19];
        byte valueKey = (byte) DATA[8];
        decode(lengthKey, valueKey, (byte) (valueKey + 3)).intern();
        this.rootView = inflater.inflate(R.layout.com_pelvinex_checkout_fragment_challenge_get_verification_code, null);

        // pageState is set here, so listeners and events that read it get this value only once the
        // view exists.
        this.pageState = AnalyticsAction.GET_VERIFICATION_CODE;
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        this.emailTextView = (TextView) this.rootView.findViewById(R.id.com_pelvinex_checkout_tv_emailID);
        this.emailInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.com_pelvinex_checkout_tv_email_info);

        this.continueButton = (Button) this.rootView.findViewById(R.id.com_pelvinex_checkout_bt_continue);
        // 'a' when the email is unavailable. The boolean allows only these two cases, so one
        // branch always runs.
        switch (CheckoutSession2.getInstance().isEmailUnavailable() ? 'a' : 'A') {
            case 'a':
                this.emailInfoLayout.setVisibility(View.GONE);
                // Overwrites the email read in onCreate, so the continue click requests a code
                // with this text.
                this.email = this.getResources().getString(R.string.com_pelvinex_checkout_no_email_info);
                break;
            case 'A':
                this.emailTextView.setText(this.email);
                break;
        }
        this.hideServerError();
        this.hideAlert();
        this.bindServerErrorViews(this.rootView);
        this.continueButton.setOnClickListener(new ContinueClickListener(this));

        VisaActivity.getInstance().showNavLeftActionIcon(true);
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        this.bindLegalLinks(this.rootView);

        return this.rootView;
    }

    @Override
    public final void onSubmit() {
        // With exactly one back-stack entry it goes to FragmentTag.HOME. Any other count,
        // including zero, pops one screen.
        switch (this.getActivity().getSupportFragmentManager().getBackStackEntryCount() != 1 ? 's' : 'r') {
            case 's':
                VisaActivity.getInstance().popBackOnce();
                break;
            case 'r':
                VisaActivity.getInstance().popTillThisFragment(FragmentTag.HOME);
                break;
        }
    }

    /**
     * Builds 41 - 2*lengthKey bytes; the count is always odd, and a lengthKey of 20 gives 1 byte.
     * The first byte is valueKey*39 + 62, and each next byte subtracts data[index] + 17 from the
     * previous one. index starts at 56 - 4*indexKey. A lengthKey of 21 or more makes the size
     * negative and throws.
     */
    private static String decode(int lengthKey, int valueKey, short indexKey) {
        byte[] data = DATA;
        int length = 41 - lengthKey * 2;
        byte[] out = new byte[length];
        int last = length - 1;
        int value = valueKey * 39 + 62;
        int index = 56 - indexKey * 4;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = value + -data[index] - 17;
            index++;
        }
    }

    /**
     * Puts the email under argumentKey for onCreate to read. A fragment created any other way has
     * null arguments, and onCreate then fails.
     */
    public static VerificationCodeFragment newInstance(String email) {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        Bundle args = new Bundle();
        args.putString(argumentKey, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events reach this fragment for its whole life, not
        // only while its view exists.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus runs onEventMainThread handlers on the main thread. The IntHolder value is used as
     * a string resource id for the error text.
     */
    public void onEventMainThread(IntHolder intResource) {
        byte start = (byte) DATA[8];
        decode(start, (byte) start, (byte) -DATA[21]).intern();
        this.showServerError(this.getResources().getString(intResource.getValue()));
    }

    @Override
    public final String getPageTitle() {
        return TAG;
    }
}
