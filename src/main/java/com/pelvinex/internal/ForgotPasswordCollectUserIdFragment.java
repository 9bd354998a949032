/*
 * Shows the forgot-password screen that asks for a user id, checks it as an email address and,
 * when every tracked field is valid, posts the trimmed id on the default EventBus as a TextHolder.
 * onCreate reads the prefilled id and the remember flag from the arguments. onCreateView then
 * inflates the layout, prefills the field and may lock it, and wires four listener classes that
 * call back into this fragment through its package-visible fields and submitUserId. The fragment
 * is registered on the EventBus only between onResume and onPause, so onEventMainThread turns
 * ValueHolder2 results into an alert or a server error banner only while it is resumed. The static
 * counterA and counterB fields are stepped along several branches, but they only feed each other
 * and skipCounterStep.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.widget.ClearableEditText;

import de.greenrobot.event.EventBus;

public class ForgotPasswordCollectUserIdFragment extends BaseCheckoutFragment {

    /**
     * Read from the arguments in onCreate and false when absent; when true, a prefilled id locks
     * the field in onCreateView.
     */
    private boolean rememberUser;

    /**
     * Package-visible so the watcher and listener classes can read and rewrite the field directly.
     */
    ClearableEditText userIdField;

    TextView hintView;

    private Button sendButton;

    private ViewGroup rootView;

    /**
     * Holds the argument id, or null when the validator rejects it; it is later replaced by the
     * trimmed text taken on focus change or on submit.
     */
    String userId;

    final static String TAG = ForgotPasswordCollectUserIdFragment.class.getSimpleName();
    private static int counterB = 0;
    private static int counterA = 1;
    /**
     * Source table for decodeString; a call with offset n reads entries from index n + 5 onward,
     * and several entries are also passed directly as arguments.
     */
    private static final byte[] encodedBytes = {17, -109, -86, -47, -25, 17, -37, -13, -22, 22, -52, 18, -49, -4, -16, -22, -68, -1, -24, -5, 12, -52, -20, -16, -13, -18, 3, -32, -4, -21, -14, -20, 33, -56, -12, -9, -23, -9, -14, -13, -1, -28, 26, -42, -64, -14, 28, -62, -2, -11, -34, 0, 0, -34, -11, -33, -64, -14, 26, -64, 2, -24, -21, 69, -41, 11, -53, -56, -18, -4, -23, -20, 21, -32, -33, -15, -19, -7, -18, -1, 2, -33, -28, -19, 2, -28, 30, -60, -15, -12, -18, 30, -64, 2, -24, -21};
    /**
     * Returned by getPageTitle, so the page title is the class's canonical name.
     */
    private static String CANONICAL_NAME = ForgotPasswordCollectUserIdFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The decoded string is discarded here.
        decodeString((byte) 39, (byte) 55, (byte) -encodedBytes[77]);
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_forgot_password_collect_user_id, null);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        userIdField = (ClearableEditText) rootView.findViewById(R.id.com_pelvinex_checkout_et_forgotPassword_userId);
        this.hintView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_forgotPassword_hint);
        this.sendButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_forgotPassword_sendInstructions);
        bindServerErrorViews(rootView);
        bindAlertViews(rootView);
        bindLegalLinks(rootView);
        // Becomes true only when userId is non-empty and both parity checks below are odd; it
        // decides nothing but whether the rememberUser block steps counterA.
        boolean skipCounterStep = false;
        if (!TextUtils.isEmpty(userId)) {
            int i = counterB + 1;
            counterA = i % 128;
            // Only an id that passed the validator in onCreate reaches this point, because a
            // rejected one was set to null.
            userIdField.setPrePopulatedText(true, userId);
            if (i % 2 != 0) {
                int i1 = counterA + 111;
                counterB = i1 % 128;
                skipCounterStep = i1 % 2 != 0;
            }
        }
        if (rememberUser) {
            if (!skipCounterStep) {
                int i = counterB + 73;
                counterA = i % 128;
            }
            // Runs for a remembered user whether or not the field was filled above.
            userIdField.setPrePopulatedFlag(false);
        }
        // A remembered user id that is already filled in cannot be edited
        if (rememberUser) {
            int i = counterB + 59;
            counterA = i % 128;
            // Only a non-empty field is locked, so a remembered user without a valid prefilled id
            // can still type one.
            if (userIdField.getText().length() > 0) {
                if (i % 2 != 0) {
                    int i1 = counterA + 1;
                    counterB = i1 % 128;
                }
                this.userIdField.setEnabled(false);
                // Visibility 0 is View.VISIBLE.
                this.hintView.setVisibility(0);
            }
        }
        hideServerError();
        hideAlert();
        // The field starts marked valid; validateEmail overwrites this entry on submit, and also
        // when focus leaves a non-empty field.
        this.fieldValidity.put(Integer.valueOf(userIdField.getId()), Boolean.TRUE);
        sendButton.setOnClickListener(new SendInstructionsClickListener(this));
        userIdField.setOnEditorActionListener(new UserIdEditorActionListener(this));
        userIdField.setOnFocusChangeListener(new UserIdFocusChangeListener(this));
        userIdField.addTextChangedListener(new SanitizingTextWatcher(this));
        VisaActivity.getInstance().showNavLeftActionIcon(true);
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_acc_forgotPassword_title_collect_username));
        // Event type 32 is TYPE_WINDOW_STATE_CHANGED, which makes accessibility services announce
        // the new title.
        getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);
        // The check stops a repeated onResume from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            int i = counterB + 35;
            counterA = i % 128;
            EventBus.getDefault().register(this);
        }
        this.userIdField.requestFocus();
        // Creates the ErrorDisplay singleton when none exists, before a session is started on it.
        if (ErrorDisplay.getInstance() == null) {
            int i = counterB + 19;
            counterA = i % 128;
            ErrorDisplay.create();
        }
        ErrorDisplay.getInstance().startSession((String) null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with onResume, so server results are not delivered to a paused
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the loader, clears old messages, trims the field text into userId and validates it. If
     * any field is invalid, the loader is hidden again so the user can correct the input. The send
     * button listener and the editor action listener both call it.
     */
    public final void submitUserId() {
        decodeString((byte) encodedBytes[65], (byte) 55, (byte) encodedBytes[11]);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        hideServerError();
        hideAlert();
        this.userId = CheckoutUtils.trimToEmpty(this.userIdField.getText().toString());
        validateEmail(this.userId);
        if (areAllFieldsValid()) {
            EventBus.getDefault().post(new TextHolder(this.userId));
        } else {
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        }
    }

    /**
     * Maps the AddressFieldValidator result onto the field. INVALID shows the invalid-email error,
     * marks the field invalid and announces the message; REQUIRED shows the required error and
     * marks it invalid; any other result clears the error. Returns true only in that last case.
     */
    boolean validateEmail(String str) {
        boolean isValid = false;
        switch (AddressFieldValidator.validate(str)) {
            case INVALID:
                CheckoutUtils.showFieldError(this.userIdField, getResources().getString(R.string.com_pelvinex_checkout_sign_up_notifications_email_invalid_error));
                this.fieldValidity.put(Integer.valueOf(this.userIdField.getId()), Boolean.FALSE);
                this.userIdField.setContentDescription(getResources().getString(R.string.com_pelvinex_checkout_sign_up_notifications_email_invalid_error));
                this.userIdField.sendAccessibilityEvent(32);
                int i = counterA + 53;
                counterB = i % 128;
                return isValid;
            case REQUIRED:
                CheckoutUtils.showFieldError(this.userIdField, getResources().getString(R.string.com_pelvinex_checkout_sign_up_notifications_email_required_error));
                this.fieldValidity.put(Integer.valueOf(this.userIdField.getId()), Boolean.FALSE);
                break;
            default:
                CheckoutUtils.setFieldError(this.userIdField, null);
                this.fieldValidity.put(Integer.valueOf(this.userIdField.getId()), Boolean.TRUE);
                isValid = true;
                break;
        }
        return isValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arg = getArguments();
        // The argument key comes from decodeString; an id the validator rejects is dropped to null
        // so the field is not prefilled.
        userId = arg.getString(decodeString((byte) -encodedBytes[50], encodedBytes[51], encodedBytes[51]));
        if (!AddressFieldValidator.isValid(userId)) {
            int i = counterA + 39;
            counterB = i % 128;
            userId = null;
        }
        rememberUser = getArguments().getBoolean(decodeString(encodedBytes[17], encodedBytes[20], (byte) -encodedBytes[77]), false);
        pageState = AnalyticsAction.DEFAULT;
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered. The not-found
     * message goes to the alert view, and any other string resource id goes to the server error
     * banner.
     */
    public void onEventMainThread(ValueHolder2 valueHolder) {
        decodeString((byte) 51, (byte) 55, (byte) 35);
        if (valueHolder.getValue() == R.string.com_pelvinex_checkout_tv_forgotPassword_error_not_found) {
            showAlert(getActivity().getResources().getString(valueHolder.getValue()));
        } else {
            showServerError(getActivity().getResources().getString(valueHolder.getValue()));
        }
    }

    @Override
    public final String getPageTitle() {
        return CANONICAL_NAME;
    }

    @Override
    public final void onSubmit() {
        // Pops one fragment and signals the back press only when this fragment is not the last one
        // in the stack; otherwise it does nothing.
        if (!VisaActivity.getInstance().isLastFragmentInStack()) {
            int i = counterA + 19;
            counterB = i % 128;
            VisaActivity.getInstance().popBackOnce();
            AppBus.INSTANCE.notifyBackPressed();
        }
    }

    // Decodes an entry of the encoded byte table into an interned string
    private static String decodeString(byte offset, byte start, byte lengthMinusSix) {
        byte[] bytes = encodedBytes;
        // The output is always six bytes longer than the third argument, so a value of 0 yields 6
        // bytes.
        int length = lengthMinusSix + 6;
        byte[] result = new byte[length];
        int index = offset + 4;
        // The first byte is 117 - start. Each later byte is the previous value minus the next
        // table entry minus 15.
        int value = 117 - start;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            position++;
            index++;
            if (position == length) {
                // The hibyte constructor with 0 maps each byte to a char holding only its low
                // eight bits.
                return new String(result, 0).intern();
            }
            byte next = bytes[index];
            int i = counterA + 29;
            counterB = i % 128;
            value = value - next - 15;
        }
    }
}
