/*
 * Screen that collects a password and sends it, together with the username from the fragment
 * arguments, to SignInService.signIn. onCreate reads the username. onCreateView wires the button,
 * the show-password box, the keyboard action, and the focus and text listeners, and each of these
 * leads into submitPassword or validatePassword. validatePassword checks the text against the
 * username and records the result in fieldValidity. submitPassword signs in only when
 * areAllFieldsValid passes. While resumed, the fragment is registered with EventBus so
 * onEventMainThread can show server errors.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PasswordFragment extends BaseCheckoutFragment {

    /**
     * Byte table that onCreate reads to build the arguments key. The loop reads entries at fixed
     * offsets, so changing the table's length or order changes the key.
     */
    private static final byte[] calcField = {65, 24, 98, 19, 48, -19, 4, -15, -38, 39, -16, -4, -39, 36, -8, -11,
            3, -11, -6, -7, -19, 8, -46, 22, 44, -6, -48, 42, -18, -9, 14, -20, -20, 14, -9, 13};

    /**
     * Last password text read from the field. The focus listener, submitPassword and
     * validatePassword all rewrite it.
     */
    String password;

    private ViewGroup fragView;

    /**
     * Returned by getPageTitle.
     */
    private static String className = PasswordFragment.class.getCanonicalName();
    static final String simpleClassName = PasswordFragment.class.getSimpleName();
    private Button createButton;
    EditText passwordInput;
    TextView passwordHint;
    CheckBox showPasswordBox2;
    /**
     * Set once in onCreate and passed both to the validator and to signIn.
     */
    private String username;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setHasOptionsMenu(true);
        // The fragment must be created with arguments, because a null bundle fails at the
        // getString call below.
        Bundle paramBundle2 = getArguments();

        // Decodes the argument key from calcField
        byte seed = calcField[30];
        int index = seed + 4;
        int length = 16 - (byte) (seed - 4);
        byte[] keyBytes = new byte[length];
        int last = length - 1;
        int value = 117;
        int pos = 0;
        // The first byte is 117. Each later byte is the previous byte plus the next table entry
        // plus 5. index rises by one per step, so entries are read one after another, and the loop
        // stops once length bytes are written.
        while (true) {
            keyBytes[pos] = (byte) value;
            index++;
            if (pos == last) {
                break;
            }
            value = calcField[index] + value + 5;
            pos++;
        }

        // The String(byte[], int) constructor with a high byte of 0 turns each byte into one char,
        // and intern returns the pooled copy.
        this.username = paramBundle2.getString(new String(keyBytes, 0).intern());
        // pageState tags every analytics hit this screen sends.
        this.pageState = AnalyticsAction.CREATE_PASSWORD;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                             Bundle paramBundle) {

        // The view is inflated without a parent, so layout params set on the XML root are not
        // applied.
        fragView = (ViewGroup) paramLayoutInflater.inflate(R.layout.com_pelvinex_checkout_create_new_password,
                null);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);


        passwordInput = fragView.findViewById(R.id.com_pelvinex_checkout_et_create_password);
        passwordHint = fragView.findViewById(R.id.com_pelvinex_checkout_tv_create_password_hint);
        showPasswordBox2 = fragView.findViewById(R.id.com_pelvinex_checkout_cb_show_password);
        createButton = fragView.findViewById(R.id.com_pelvinex_checkout_bt_create_password);
        bindServerErrorViews(fragView);
        bindAlertViews(fragView);
        applyInputStyle(fragView);
        hideServerError();
        hideAlert();

        // The field starts out marked valid, so areAllFieldsValid depends only on what
        // validatePassword later writes to this entry.
        fieldValidity.put(passwordInput.getId(), true);

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramView) {

                // The returned instance is discarded because sendRequest is static.
                RequestDispatcher.getInstance();
                RequestDispatcher.sendRequest(AnalyticsBuilder.build(
                        new AnalyticsBuilder.ConfigBuilderStep()
                                .setCategory(AnalyticsBuilder.EventCategory.CREATE_PASSWORD)
                                .setAction(AnalyticsBuilder.EventAction.CLICK)
                                .setLabel(AnalyticsBuilder.EventLabel.CREATE_PASSWORD_BUTTON)
                                .setScreenState(pageState)));

                // The password is submitted before the two analytics hits. The transaction hit
                // reports whether the password is currently shown.
                PasswordFragment.this.submitPassword();
                AnalyticsTracker2.sendTransactionHit(AnalyticsEvents.TransactionEvent.CREATE_PASSWORD_CLICK,
                        pageState, false, showPasswordBox2.isChecked());
                AnalyticsTracker2.sendCheckoutHit(AnalyticsEvents.CheckoutEvent.CREATE_PASSWORD,
                        pageState);
            }
        });
        showPasswordBox2.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton paramCompoundButton,
                                                       boolean paramBoolean) {

                        // Unchecked masks the text, and checked shows it in plain form. The cursor
                        // is then placed after the last character.
                        if (!paramBoolean) {
                            passwordInput.setTransformationMethod(
                                    PasswordTransformationMethod.getInstance());
                        } else {
                            passwordInput.setTransformationMethod(
                                    HideReturnsTransformationMethod.getInstance());
                        }

                        passwordInput.setSelection(passwordInput.getText().length());
                    }
                });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView paramTextView, int enterKey,
                                                KeyEvent event) {

                // A hardware Enter key or the IME Done action submits. Every branch returns false,
                // so the event is never marked as consumed.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    submitPassword();
                    return false;
                } else if (enterKey != EditorInfo.IME_ACTION_DONE) {
                    return false;
                } else {
                    submitPassword();
                    return false;
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new FocusListener() {
            @Override
            public final void onFieldFocusChanged(View paramView2, boolean paramBoolean) {

                // The field text is read through getFieldText and written back. Validation runs
                // only when focus is lost, the fragment is visible and the text is non-empty, so
                // leaving an empty field shows no error.
                password = getFieldText(passwordInput, password);
                passwordInput.setText(password);
                boolean empty = TextUtils.isEmpty(password);
                if (isVisible() && !paramBoolean && !empty) {
                    PasswordFragment.this.validatePassword();
                }
                // The hint label is updated for the new focus state on every focus change.
                applyFieldLabelsRes(passwordInput, passwordHint,
                        R.string.com_pelvinex_checkout_tv_create_password_hint, 0, paramBoolean);
            }
        });

        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final synchronized void afterTextChanged(Editable input) {

                // The text is replaced only when the trimmed form differs. The setText call
                // triggers this watcher again, but the second pass finds the text equal and stops.
                // A screen hit is sent on every change.
                String filteredInput = CheckoutUtils.getTrimmedText(passwordInput);
                if (!passwordInput.getText().toString().equals(filteredInput)) {
                    passwordInput.setText(filteredInput);
                    passwordInput.setSelection(filteredInput.length());
                }
                AnalyticsTracker2.sendScreenHit(AnalyticsEvents.ScreenEvent.PASSWORD_EDIT, pageState);
            }
        });

        VisaActivity.getInstance().showNavLeftActionIcon(false);
        // The back key asks to leave, as this screen's own back action does.
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, which prompts screen readers to
        // announce the new title.
        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_acc_forgotPassword_title_collect_username));
        getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);

        // The guard matters because EventBus rejects registering an object twice, and onResume can
        // run many times.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (!registered) {
            EventBus.getDefault().register(this);
        }

        passwordInput.requestFocus();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering in onPause means server-error events reach this screen only while it is
        // resumed.
        boolean notRegistered = !(EventBus.getDefault().isRegistered(this));
        if (!notRegistered) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the loader and clears old errors before validating. The loader is hidden again only
     * when validation fails. When sign-in starts, this method leaves the loader showing.
     */
    public final void submitPassword() {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        hideServerError();
        hideAlert();

        // validatePassword re-reads the field on the next line, so the value sent to signIn is the
        // one it reads.
        password = CheckoutUtils.trimToEmpty(passwordInput.getText().toString());

        validatePassword();
        boolean invalidFields = !areAllFieldsValid();
        if (invalidFields) {
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        } else {
            // PasswordFragment.this.username is the value read from the arguments in onCreate.
            SignInService.getInstance().signIn(PasswordFragment.this.username, password);

        }
    }

    /**
     * EventBus calls this on the main thread, and the event's int value is used as a string
     * resource id for the error text.
     */
    public void onEventMainThread(IndexHolder paramResourceEvent) {
        showServerError(getActivity().getResources().getString(paramResourceEvent.getValue()));
    }

    @Override
    public final void onSubmit() {
        // The screen's own back action asks the activity to confirm leaving, tagged with the
        // current pageState.
        VisaActivity.getInstance().confirmExit(pageState);
    }

    @Override
    public final String getPageTitle() {
        // The canonical class name serves as the page title.
        return className;
    }


    /**
     * Validates the field text against the username and joins every error into one message shown
     * on the field. The pass or fail result is stored in fieldValidity under the field's view id,
     * and an empty error list means valid.
     */
    final boolean validatePassword() {
        password = CheckoutUtils.getFieldText(this.passwordInput, false);
        ArrayList errors = AddressFieldValidator.validate(getActivity(), password, this.username);
        String errorString = CheckoutUtils.joinWithSeparator(errors);
        CheckoutUtils.showFieldError(this.passwordInput, errorString);
        boolean validated = errors.isEmpty();
        fieldValidity.put(this.passwordInput.getId(), validated);
        return validated;
    }
}
