/*
 * Shows the screen for an expired one-time code and lets the user ask for a new one. onCreate
 * reads an account identifier and a flow flag from the fragment arguments and picks the analytics
 * page state. onCreateView inflates the layout, fills the warning and advice texts by flow and
 * login state, and wires the button to submitCode, which posts an event carrying the identifier on
 * the default EventBus. The static counters seedIndex and stateIndex are shared by decodeString
 * and the view setup, and the argument keys and some display text are produced by decodeString.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutUtils;

import de.greenrobot.event.EventBus;

public class OtpExpiredFragment extends BaseCheckoutFragment {


    private String accountIdentifier;
    private Button submitButton;
    private TextView adviceText;
    private ViewGroup rootView;
    private TextView warningText;
    private TextView signInLink;
    private TextView expiredTitle;
    private boolean isOtpFlow;
    /**
     * Canonical class name, returned by getPageTitle as the page title.
     */
    private static String className = OtpExpiredFragment.class.getCanonicalName();
/**
 * Counters shared across all instances; every write to either one is taken modulo 128.
 */
private static int seedIndex = 0;
private static int stateIndex = 1;
/**
 * Read by decodeString as key increments; some entries are also passed as decodeString arguments.
 */
private static final byte encodedData[] = {107, -90, -39, 103, -5, -17, 10, -44, 24, 35, -39, 46, -4, -46, 44, -16, -7, 16,
        -18, -18, 16, -7, 15, 7, -48, 38, 0, -14, 5, 2, -39, 14, 15, -3, 1, -11, 0, -17, -16, 48, -39};


    // Decodes a string from the encoded table; each character adds the next table entry plus 3 to the previous one.
    private static String decodeString(byte encodedDataIndex, int xindex, int skipLen) {
        // Output length is 16 - xindex; xindex must stay below 16 because the first character is
        // written before the length check.
        int byteCount = 16 - xindex;
        byte[] decodedData = new byte[byteCount];
        int key = 117 - encodedDataIndex;
        // The index is incremented before each read, so reads start at skipLen + 5 and take
        // byteCount - 1 entries, all of which must lie inside encodedData.
        int decodedDataIndex = skipLen + 4;
        int decodedDataPosition = 0;

        while (true) {
            // The running key is cut to its low 8 bits for each output byte.
            decodedData[decodedDataPosition++] = (byte) key;
            decodedDataIndex++;
            if (decodedDataPosition == byteCount) {
                break;
            }
            // These counter writes never feed the key, so the result depends only on the arguments
            // and the table.
            int state = seedIndex + 45;
            stateIndex = state % 128;
            key = key + encodedData[decodedDataIndex] + 3;
            int nextState = seedIndex + 23;
            stateIndex = nextState % 128;
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the char b
        // & 0xff; intern returns the pooled instance.
        return new String(decodedData, 0x0000).intern();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // getArguments must be non-null here; both argument keys are produced by decodeString.
        accountIdentifier = getArguments().getString(decodeString(encodedData[26], encodedData[6], -encodedData[34]));
        pageState = AnalyticsAction.OTP_EXPIRED;
        isOtpFlow = getArguments().getBoolean(decodeString((byte) 12, encodedData[26], -encodedData[18]));
        // True falls to default and false to case 0; both inner branches set the same value, so
        // true gives OTP_EXPIRED and false gives LOGIN_OTP_EXPIRED.
        switch ((isOtpFlow ? 1 : 0)) {
            default:
                int state = stateIndex + 123;
                seedIndex = state % 128;
                switch (state % 2) {
                    case 0:
                        pageState= AnalyticsAction.OTP_EXPIRED;
                        break;
                    default:
                        pageState= AnalyticsAction.OTP_EXPIRED;
                        break;
                }
                break;
            case 0:
                pageState = AnalyticsAction.LOGIN_OTP_EXPIRED;
                break;

        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
int nextState;
        // Result unused; the call only advances the static counters
        byte lengthOffset = (byte) -encodedData[33];
        decodeString((byte) 55, lengthOffset, (byte) (lengthOffset + 3));
        // Inflated with a null parent, so the view is not attached here.
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_forgot_password_code_expired, null );
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        expiredTitle = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_fp_code_expired_title);
        warningText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_fp_code_expired_warningText);
        adviceText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_fp_code_expired_adviceText);
        signInLink = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_fp_signin_with_another_account);
        // Passes the pageState chosen in onCreate as the analytics context for the sign-in link.
        CheckoutUtils.linkSubstring(signInLink, getActivity().getResources().getString(R.string.com_pelvinex_checkout_signin), Screen.SIGN_IN, getActivity(), pageState);
        submitButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_submit_otp_code);
        boolean loggedIn = SessionManager.getInstance().isLoggedIn();
        // 33 selects the OTP flow, 53 the login flow.
        switch (isOtpFlow ? 33 : 53) {
            case 33:
                warningText.setText(getActivity().getResources().getString(R.string.com_pelvinex_checkout_tv_otp_expired_message));
                switch (loggedIn ? 55 : 65) {
                    case 65:
                        // When not logged in, a decoded prefix is joined to the identifier inside
                        // the format argument and a second decoded string is appended after
                        // formatting; Html.fromHtml then parses the whole text.
                        adviceText.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.com_pelvinex_checkout_tv_forgotPassword_get_new_code_advice_text), decodeString((byte) 57, encodedData[31] + ~0, -encodedData[12]) + accountIdentifier) + decodeString((byte) 57, 12, 33)));
                        break;
                    default:
                        adviceText.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.com_pelvinex_checkout_tv_forgotPassword_get_new_code_advice_text), accountIdentifier) ));

                }
                break;
            // Unlike the OTP flow, the login flow also replaces the title and button text set in
            // the layout.
            default:
                nextState = seedIndex + 53;
                stateIndex = nextState % 128;
                // Both branches set the same warning text.
                switch (nextState % 2 != 0 ? 82 : 91) {
                    case 82:
                        warningText.setText(getActivity().getResources().getString(R.string.com_pelvinex_checkout_expired_OTP));
                        break;
                    default:
                        warningText.setText(getActivity().getResources().getString(R.string.com_pelvinex_checkout_expired_OTP));
                        break;
                }
                switch (loggedIn ? 87 : 18) {
                    case 18:
                        adviceText.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.com_pelvinex_checkout_tv_login_OTP_get_new_code_advice_text), decodeString((byte) 57, encodedData[31] + ~0, -encodedData[12]) + accountIdentifier) + decodeString((byte) 57, 12, 33)));
                        break;
                    default:
                        adviceText.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.com_pelvinex_checkout_tv_login_OTP_get_new_code_advice_text), accountIdentifier)));
                        nextState = seedIndex + 1;
                        stateIndex = nextState % 128;
                        break;
                }
                expiredTitle.setText(R.string.com_pelvinex_checkout_tv_login_OTP_get_new_code_title);
                submitButton.setText(R.string.com_pelvinex_checkout_bt_login_OTP_get_new_reset_code);


        }

        // Views are bound before the hide calls so the error and alert areas start hidden.
        bindServerErrorViews(rootView);
        bindAlertViews(rootView);
        bindLegalLinks(rootView);
        hideServerError();
        hideAlert();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The returned instance is discarded; sendRequest is called statically.
                RequestDispatcher.getInstance();
                RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().withSource(AnalyticsBuilder.Source.CHECKOUT).withMedium(AnalyticsBuilder.Medium.BUTTON).withCampaign(AnalyticsBuilder.Campaign.GET_NEW_CODE).withAction(pageState)));
                submitCode();
                AnalyticsTracker2.sendCheckoutHit(TrackingEvents.Type.GET_NEW_CODE, pageState);
            }
        });
        return rootView;
    }

    /**
     * Shows the loader first, then posts a TokenHolder in the OTP flow or a StatusMessage
     * otherwise, each carrying accountIdentifier.
     */
    public final void submitCode() {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        if (isOtpFlow) {
            EventBus.getDefault().post(new TokenHolder(accountIdentifier));
        } else {
            EventBus.getDefault().post(new StatusMessage(accountIdentifier));
        }
    }

    @Override
    public final void onSubmit() {
        // Pops the back stack down to the fragment tagged FragmentTag.TAG.
        VisaActivity.getInstance().popTillThisFragment(FragmentTag.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public final String getPageTitle() {
        return className;
    }


}
