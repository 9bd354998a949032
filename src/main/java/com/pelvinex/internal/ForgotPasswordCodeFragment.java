/*
 * Screen that collects the one-time code sent by email during password recovery. onCreate reads
 * the email and a flag from the arguments, and onCreateView uses them to build the advice text,
 * then wires the submit button, the resend link and the field's editor, focus and text listeners,
 * which call back into this fragment's package-visible fields and methods. submitCode validates
 * the field and, when all fields are valid, posts the email and code as a StringPair on the
 * default EventBus. The fragment is on that bus only between onResume and onPause, where a
 * CounterHolder event is shown as an error in the advice area.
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
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CheckoutUtils;

import de.greenrobot.event.EventBus;

public class ForgotPasswordCodeFragment extends BaseCheckoutFragment
{
    /**
     * Full class name, returned as the page title by getPageTitle.
     */
    private static String canonicalName = ForgotPasswordCodeFragment.class.getCanonicalName();
    final static String simpleName = ForgotPasswordCodeFragment.class.getSimpleName();
    /**
     * Label view for the code field; CodeFocusChangeListener passes it to applyFieldLabelsRes on
     * every focus change.
     */
    TextView hintView;



    EditText otpEditText;
    /**
     * Cached field text, refreshed by the focus listener and read fresh from the field by
     * submitCode before it validates.
     */
    String otpCode;
    private Button submitButton;
    private TextView adviceText;
    private TextView dontSeeEmailView;
    private ImageView adviceStatusIcon;

    /**
     * Address from the fragment arguments; it is shown in the advice text, posted with the code
     * and reused by the resend link.
     */
    String email;
    /**
     * Picks the advice string in onCreateView: true selects advicetext2, false the default
     * advicetext.
     */
    private boolean isEmailArgument;
    private ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
            decodeString((byte) 9, (short) 28, (short) 55);
		// Inflated with a null parent, so the layout root's own layout attributes are not resolved
		// against container here.
		rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_forgot_password_collect_otp_code, null);

        // The loader stays hidden while the screen waits for input; submitCode shows it again.
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        otpEditText = (EditText) rootView.findViewById(R.id.com_pelvinex_checkout_et_fp_otpcode);
        hintView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_fp_otpcode_hint);

        submitButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_submit_otp_code);
        adviceText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_fp_collect_code_adviceText);
        adviceStatusIcon = (ImageView) rootView.findViewById(R.id.com_pelvinex_checkout_iv_fp_collect_code_adviceText_status);

        String str = null;
        int adviceTextIdx = 1;
        // The ternary maps the flag to 1 or 0; both branches put the same wrapped email into
        // different resource strings.
        switch (isEmailArgument ? adviceTextIdx : 0)
        {
            case 0:
                str = getActivity().getResources().getString(R.string.com_pelvinex_checkout_tv_forgotPassword_collect_code_advicetext);
             if (adviceText != null) {
                     // The email sits between two decoded fragments, the joined text fills the
                     // format slot of the resource string, and the result is rendered through
                     // Html.fromHtml; a null adviceText skips the update.
                     adviceText.setText(Html.fromHtml(String.format(str, (decodeString((byte) 19, (byte) 26, (short) 57) + email + decodeString((byte) 18, (byte) 40, (byte) 57)))));
                }
                break;
            case 1:
                str = getActivity().getResources().getString(R.string.com_pelvinex_checkout_tv_forgotPassword_collect_code_advicetext2);
                if (adviceText != null) {
                   adviceText.setText(Html.fromHtml(String.format(str, (decodeString((byte) 19, (byte) 26, (short) 57) + email + decodeString((byte) 18, (byte) 40, (byte) 57)))));
                }
	                break;
        }
        dontSeeEmailView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_fp_collect_code_dont_see_email);
        // Shows the "don't see email" text in the hyperlink color; its click handler,
        // ResendCodeClickListener, is attached below.
        setLinkedText(R.string.com_pelvinex_checkout_tv_dont_see_email_adviceText, dontSeeEmailView, false,
                getResources().getColor(R.color.com_pelvinex_checkout_global_font_hyperlink));
        bindLegalLinks(rootView);

        // The code field starts marked valid; only validateCode sets it to false, and only for
        // empty input.
        fieldValidity.put(otpEditText.getId(), true);
        // Each listener holds this fragment and reads or calls otpEditText, otpCode, email,
        // submitCode and validateCode directly, so those members must stay visible within the
        // package.
        submitButton.setOnClickListener(new SubmitClickListener(this));
        dontSeeEmailView.setOnClickListener(new ResendCodeClickListener(this));
        otpEditText.setOnEditorActionListener(new CodeEditorActionListener(this));
        otpEditText.setOnFocusChangeListener(new CodeFocusChangeListener(this));
        otpEditText.addTextChangedListener(new CodeTextWatcher(this));

        VisaActivity.getInstance().showNavLeftActionIcon(true);
        // The back arrow is shown and routed to a NavLeftListener bound to this fragment.
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The title is set on every resume, and the accessibility event from the decor view is
        // sent after it so it follows the new title.
        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_acc_forgotPassword_title_code_sent));
        getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);

        // 21 means already registered; the field gets focus either way, but register is called
        // only when the bus does not yet hold this fragment, so a second resume never registers it
        // twice.
        switch (EventBus.getDefault().isRegistered(this) ? 21 : 3)
        {
            case 21:
                otpEditText.requestFocus();
                break;
            default:
                EventBus.getDefault().register(this);
                otpEditText.requestFocus();
                break;
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // 80 means not registered, so unregister runs only for a registered fragment; with
        // onResume this limits bus events to the resumed state.
        switch (!EventBus.getDefault().isRegistered(this) ? 80 : 2)
        {
            case 80:
                break;
            default:
                EventBus.getDefault().unregister(this);
                break;
        }

    }

    /**
     * EventBus calls this on the main thread for each CounterHolder posted while the fragment is
     * registered. getCount is used as a string resource id; the loader is always hidden, but only
     * when both adviceText and adviceStatusIcon exist is the code cleared and the message shown in
     * the server error color with the error icon.
     */
    public void onEventMainThread(CounterHolder counterHolder)
    {
        String str = getActivity().getResources().getString(counterHolder.getCount());
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        switch (adviceText == null ? 0 : 1)
        {
            case 0:
                break;
            default:
                switch (adviceStatusIcon != null ? 0 : 1)
                {
                    case 1:
                        break;
                    default:
                        otpEditText.setText("");
                        adviceText.setText(str);

                        adviceText.setTextColor(getActivity().getResources().getColor(R.color.com_pelvinex_checkout_server_side_error_color));
                        adviceStatusIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.com_pelvinex_checkout_error_icon));
                        break;
                }
                break;
        }
    }

    public final void submitCode()
    {
            // Reads the field itself rather than trusting otpCode, so a code typed without leaving
            // the field is still checked. The loader is hidden again only on the invalid path;
            // after the StringPair is posted it stays visible, and onEventMainThread is one place
            // that hides it.
            decodeString((byte) 0, (byte) 43, (short) 55);
		VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        otpCode = otpEditText.getText().toString();
        validateCode(otpCode);
        switch (areAllFieldsValid() ? 21 : 121)
        {
            case 21:
                EventBus.getDefault().post(new StringPair(email, otpCode));
                break;
            default:
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                break;
        }
    }

    @Override
    public final void onSubmit()
    {

        // 34 means no SignInFragment is found by its tag, so the stack is popped back to the
        // FragmentTag.TAG entry; otherwise it is popped back to the sign-in screen.
        switch (getFragmentManager().findFragmentByTag(SignInFragment.TAG) == null ? 34 : 2)
        {
            case 34:
                VisaActivity.getInstance().popTillThisFragment(FragmentTag.TAG);
                break;
            default:
                VisaActivity.getInstance().popTillThisFragment(SignInFragment.TAG);
                break;
        }
    }

	
		/**
		 * Table read by decodeString; each call walks one contiguous run of these bytes.
		 */
		private static final byte[] encodedBytes = new byte[]{
46, -90, 24, 97, 17, -1, -2, 43, -13, -8, 20, -3, 16, 39, -38, 7, 14, 3, -3, 11, 18, -13, 17, 0, 7, 8, 20, -7, 47, -21, -32, 42, -43, 7, 49, -41, 19, 10, -13, 21, 21, -13, 10, -12, 19, -45, 42, -50, 23, -7, 15, 9, -13, 48, 1, 10, 19, -38, 17, 5, 25, -13, 8, 4, 2, -7, 23, 7	};
			private static int stateIndexA = 0;
			private static int stateIndexB = 1;
			
				// Decodes an obfuscated string stored in encodedBytes
				private static String decodeString(short param1, short param2, short param3) {

				// Builds 22 - param1 bytes: the first is 117 - param3, and each next one subtracts
				// the table byte read from index param2 + 4 onward and adds 6. With param1 = 2
				// that is 20 bytes and 19 table reads, since the loop stops right after the last
				// byte without another read; indexes up to param2 + 4 plus the length minus 2 must
				// lie inside encodedBytes or an ArrayIndexOutOfBoundsException is thrown.
				int index1 = 22-param1;
				byte data[] = new byte[index1];
				int limit = param2 +4;
				int key = 117-param3;
				for(int counter=0;;counter++) {
				data[counter] = (byte)key;
				if (counter == index1-1) break;
				byte read = encodedBytes[limit]; 
				stateIndexA = (66+stateIndexB+3)%128;
					limit+=1;
					key = key - read + 6;}
				// new String(data, 0) is the hibyte constructor, which turns each byte into the
				// char with that unsigned value, so no charset is involved; the result is
				// interned.
				return new String(data,0).intern();
			}

    boolean validateCode(String code)
    {
        AddressFieldValidator.ValidationResult codeValidity;
        switch (TextUtils.isEmpty(code) ? 0 : 1)
        {
            case 1:
                codeValidity = AddressFieldValidator.ValidationResult.VALID;
                break;
            default:
                codeValidity = AddressFieldValidator.ValidationResult.EMPTY;
                break;
        }
        switch (codeValidity)
        {
            case EMPTY:
                CheckoutUtils.showFieldError(otpEditText, getResources().getString(R.string.com_pelvinex_checkout_forgot_password_code_required_error));
                fieldValidity.put(otpEditText.getId(), false);
                return false;
            default:
                CheckoutUtils.setFieldError(otpEditText, null);
                fieldValidity.put(otpEditText.getId(), true);
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments must not be null here or the call throws. A missing key gives a null email
        // and a false flag. onCreate runs before onCreateView, so both values are set when the
        // advice text is built.
        email = getArguments().getString(decodeString((byte) 16, (byte) 21, (byte) 0));
        isEmailArgument = getArguments().getBoolean(decodeString((byte) 0, (byte) 0, (byte) 2));
        // The click listeners pass pageState to their analytics calls.
        pageState = AnalyticsAction.DEFAULT;
	
    }

    @Override
    public final String getPageTitle()
    {
        return canonicalName;
    }

}
