/*
 * Runs the sign-in screen of the checkout flow: it inflates the layout, wires the username and
 * password fields to focus, text and editor listeners that keep the cached `username` and
 * `password` strings current and validate them, and prefills a remembered username. The sign-in
 * button or the keyboard's done action calls `signIn`, which validates both fields, records the
 * outcome per view id in the inherited `fieldValidity` map, and hands the credentials to
 * `AuthTracker`. The fragment registers on the default `EventBus` in `onCreate` and again in
 * `onResume` if needed, and unregisters in `onDestroy`. Login results arrive in
 * `onEvent(ResultCode)`, and a failure is reposted as a `ValidationException` that
 * `onEventMainThread` shows as a server error.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.CountryCode;
import com.pelvinex.checkout.utils.SimpleTextWatcher;
import com.pelvinex.checkout.utils.VisaLocale;
import com.pelvinex.checkout.widget.ClearableEditText;

import de.greenrobot.event.EventBus;

public class SignInFragment extends BaseCheckoutFragment {

    /**
     * Used both as the page title and as the back-stack tag passed to `popTillThisFragment`.
     */
    public static final String TAG = SignInFragment.class.getCanonicalName();
    /**
     * Read only through the mask `flagMask & 0x79`, which for 31 gives 25.
     */
    private static int flagMask;
    static {
        SignInFragment.flagMask = 31;
    }

    /**
     * This counter and the next are updated modulo 128 from each other's values, so they stay
     * within 0..127. No visibility, validation or navigation decision in this class reads them.
     */
    static int counterA = 0;

    static int counterB = 1;

    /**
     * The password input. Its text is cleared on every resume and after every server error.
     */
    ClearableEditText passwordField;

    /**
     * A label next to the password field, switched between focused and unfocused states by
     * `applyFieldLabelsRes`.
     */
    TextView passwordHintView;

    /**
     * A trimmed copy of the password field, refreshed by the text watcher, the focus listener and
     * `signIn`.
     */
    String password;

    /**
     * Taken from the inflater in `onCreateView` and used later for screen tracking in `onResume`.
     */
    private Context context;

    /**
     * The inflated root view, returned as the fragment's view and scrolled back to the top when a
     * server error is shown.
     */
    private ScrollView scrollView;

    /**
     * The session's user account. It supplies the remembered username and holds the
     * remember-this-user flag that this screen sets and clears.
     */
    UserAccount signInController;
    private Button signInButton;
    private TextView titleView;
    private TextView forgotPasswordView;
    TextView usernameHintView;

    ClearableEditText usernameField;

    /**
     * Stays null until the user types, a username is prefilled, or `signIn` reads the field.
     */
    String username;

    static {
        // The field has no initializer of its own, so the array assigned here in class
        // initialization is not reset when its later declaration is reached. That ordering makes
        // the table available to every instance method that indexes it.
        SignInFragment.encryptedStrings = new byte[] { 3, 37, -60, -113, -11, -11, 3, 5, 68, -85, 2, 14, -13, 4, 13, -12, 8, -19, -10, 18, 32, -34, -17, 11, -13, 13, -11, -5, 89, -78, -1, -5, 84, -89, 20, -15, 84, -67, -15, 13, 4, -19, 15, 1, 56, 12, -69, -19, 15, -11, 11, -5, 7, 1, 28, -19, -14, -2, 8, 8, 1, 43, -47, 13, 4, -19, 15, -53, 10, 2, -7, 37, -37, 43, -41, 3, 6, -8, 6, 1, -49, 1, 41, -49, 17, -9, -6, 84, -26, 26, -44, -35, 8, -2, -5, 40, -27, -8, -3, 7, 1, 31, -49, 17, -9, -6, 84 };
    }

    private static byte[] encryptedStrings;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        final byte b = (byte) (SignInFragment.encryptedStrings[43] - 1);
        decryptString(b, b, SignInFragment.encryptedStrings[34]);
        super.onCreate(savedInstanceState);
        // Registration is guarded because greenrobot's `EventBus` rejects a second registration of
        // the same subscriber. `onResume` uses the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            final int i = SignInFragment.counterA + 89;
            SignInFragment.counterB = i % 128;
            EventBus.getDefault().register(this);
            if (i % 2 != 0) {
                SignInFragment.counterB = (SignInFragment.counterA + 77) % 128;
            }
        }
        // `onCreateView` reads the remembered username and the remember flag from this account, so
        // it must be set here first.
        this.signInController = CheckoutSession2.getInstance().getUserAccount();
        this.pageState = AnalyticsAction.SIGN_IN;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Marks sign-in as the active auth flow. `onEvent` ignores results whenever the flow has
        // been changed to something else.
        AuthTracker.getInstance().flow = AuthTracker.Flow.SIGN_IN;
        this.context = inflater.getContext();
        // Inflated with no parent, so the root takes no layout params from a container. The
        // `ScrollView` itself is what the method returns.
        this.scrollView = (ScrollView) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_signin_modal, (ViewGroup) null);

        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        this.usernameField = (ClearableEditText) this.scrollView.findViewById(R.id.com_pelvinex_checkout_etSignInUsername);
        this.passwordField = (ClearableEditText)this.scrollView.findViewById(R.id.com_pelvinex_checkout_etSignInPassword);
        this.usernameHintView = (TextView)this.scrollView.findViewById(R.id.com_pelvinex_checkout_tvSignInUsernameHint);
        this.passwordHintView = (TextView)this.scrollView.findViewById(R.id.com_pelvinex_checkout_tvSignInPasswordHint);
        this.signInButton = (Button)this.scrollView.findViewById(R.id.com_pelvinex_checkout_btSignIn);
        this.titleView = (TextView)this.scrollView.findViewById(R.id.com_pelvinex_checkout_tvSignInTitle);
        this.forgotPasswordView = (TextView)this.scrollView.findViewById(R.id.com_pelvinex_checkout_tvSignInForgotPassword);

        CheckoutUtils.setPasswordMasked(this.passwordField);
        this.bindServerErrorViews(this.scrollView);
        this.bindLegalLinks(this.scrollView);

        // These countries accept an e-mail address or a mobile number as username
        boolean mobileHint = this.getCountry2().equals(CountryCode.US);
        if (!mobileHint) {
            SignInFragment.counterA = (SignInFragment.counterB + 121) % 128;
            mobileHint = this.getCountry2().equals(CountryCode.CA) || this.getCountry2().equals(CountryCode.AU);
        }
        if (mobileHint) {
            this.usernameHintView.setText(R.string.com_pelvinex_checkout_username_hint_email_mobile);
            SignInFragment.counterA = (SignInFragment.counterB + 125) % 128;
        }
        // 0 is `View.VISIBLE`, so the hint shows whichever branch ran.
        this.usernameHintView.setVisibility(0);

        // Uses the scroll listener inherited from the base fragment.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        // Tapping the password field brings up the keyboard. The prefill path below triggers this
        // same handler through `performClick`.
        this.passwordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                SignInFragment.getVisaActivity().showOrHideKeyboard(SignInFragment.this.passwordField, true);
            }
        });
        // The click analytics event is sent before `signIn` runs and the checkout hit after it.
        // Both are sent whether or not validation passes.
        this.signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().category(AnalyticsBuilder.Category.SIGN_IN).action(AnalyticsBuilder.Action.CLICK).label(AnalyticsBuilder.Label.SIGN_IN_BUTTON).screen(SignInFragment.this.pageState)));
                SignInFragment.this.signIn();
                AnalyticsTracker2.sendCheckoutHit(AnalyticsEvents.Checkout.SIGN_IN, SignInFragment.this.pageState);
            }
        });
        // `b` is the new focus state. Validation runs only when focus leaves a non-empty field,
        // while the label is refreshed on both gaining and losing focus.
        this.passwordField.setOnFocusChangeListener(new FocusListener() {
            @Override
            public void onFieldFocusChanged(final View view, final boolean b) {
                SignInFragment.this.password = SignInFragment.this.getFieldText(SignInFragment.this.passwordField, SignInFragment.this.password);
                final boolean empty = TextUtils.isEmpty(SignInFragment.this.password);
                if (!b && !empty) {
                    SignInFragment.this.validatePassword(SignInFragment.this.password);
                }
                SignInFragment.this.applyFieldLabelsRes(SignInFragment.this.passwordField, SignInFragment.this.passwordHintView, R.string.com_pelvinex_checkout_password_hint, 0, b);
            }
        });
        this.usernameField.setOnFocusChangeListener(new FocusListener() {
            @Override
            public void onFieldFocusChanged(final View view, final boolean b) {
                SignInFragment.this.username = SignInFragment.this.getFieldText(SignInFragment.this.usernameField, SignInFragment.this.username);
                // Writing the cached value back fires the username text watcher below. When not
                // busy, that watcher re-trims the value and clears the prefilled flag.
                SignInFragment.this.usernameField.setText(SignInFragment.this.username);
                final boolean empty = TextUtils.isEmpty(SignInFragment.this.username);
                if (!b && !empty) {
                    SignInFragment.this.validateUsername(SignInFragment.this.username, true);
                }
                final VisaLocale locale = CheckoutSession2.getInstance().getLocale();
                int com_pelvinex_checkout_username_hint_email = R.string.com_pelvinex_checkout_username_hint_email;
                // These locales accept an e-mail address or a mobile number as username
                boolean mobileHint = locale == VisaLocale.US_ENGLISH || locale == VisaLocale.CANADA_ENGLISH;
                if (!mobileHint) {
                    final int i = SignInFragment.counterB + 109;
                    SignInFragment.counterA = i % 128;
                    mobileHint = locale == VisaLocale.AUSTRALIA_ENGLISH;
                    if (mobileHint && i % 2 == 0) {
                        SignInFragment.counterB = (SignInFragment.counterA + 93) % 128;
                    }
                }
                if (mobileHint) {
                    com_pelvinex_checkout_username_hint_email = R.string.com_pelvinex_checkout_username_hint_email_mobile;
                    SignInFragment.counterA = (SignInFragment.counterB + 53) % 128;
                }
                SignInFragment.this.applyFieldLabelsRes(SignInFragment.this.usernameField, SignInFragment.this.usernameHintView, com_pelvinex_checkout_username_hint_email, 0, b);
            }
        });
        // Edits are ignored while `isBusy()` is true. Otherwise the trimmed text is cached, and
        // the first real edit drops the prefilled flag so the value counts as typed.
        this.usernameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(final Editable editable) {
                if (!SignInFragment.this.isBusy()) {
                    SignInFragment.this.username = CheckoutUtils.trimToEmpty(editable.toString());

                    if (SignInFragment.this.usernameField.isPrePopulated()) {
                        SignInFragment.this.usernameField.setPrePopulatedFlag(false);
                    }
                }
            }

            @Override
            public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                super.onTextChanged(charSequence, n, n2, n3);
            }
        });


        // Clearing the username with the clear button turns remember-this-user off. Each new view
        // creation turns it back on at the prefill step.
        this.usernameField.setListener(new ClearableEditText.Listener() {
            @Override
            public final void didClearText() {
                SignInFragment.this.signInController.setRememberThisUser(false);
            }
        });

        this.passwordField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(final Editable editable) {
                if (!SignInFragment.this.isBusy()) {
                    SignInFragment.this.password = CheckoutUtils.trimToEmpty(editable.toString());

                    // An empty password with no validity entry yet, for example right after
                    // `onResume` deletes the entry and blanks the field, is validated only if
                    // `checkPassword` reports VALID. This keeps a required error from appearing
                    // just because the field was reset. Any other text is always validated.
                    if (TextUtils.isEmpty(CheckoutUtils.trimToEmpty(SignInFragment.this.password)) && SignInFragment.this.fieldValidity.indexOfKey(SignInFragment.this.passwordField.getId()) < 0) {
                        if (AddressFieldValidator.ValidationResult.VALID.equals(AddressFieldValidator.checkPassword(SignInFragment.this.password))) {
                            SignInFragment.this.validatePassword(SignInFragment.this.password);
                        }
                    } else {
                        SignInFragment.this.validatePassword(SignInFragment.this.password);
                    }

                    // Rerun after every accepted password edit so the form-level check follows the
                    // new value.
                    SignInFragment.this.validateFields();

                    // The flag is kept true only while the field has focus and holds text. The
                    // early return skips the reset to false below.
                    if (SignInFragment.this.password.length() > 0 && SignInFragment.this.passwordField.hasFocus()) {
                        SignInFragment.counterA = (SignInFragment.counterB + 91) % 128;
                        SignInFragment.this.passwordField.setPrePopulatedFlag(true);
                        return;
                    }

                    SignInFragment.this.passwordField.setPrePopulatedFlag(false);
                }
            }

            @Override
            public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                super.onTextChanged(charSequence, n, n2, n3);
            }
        });

        this.passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
                // 6 is `EditorInfo.IME_ACTION_DONE`. Returning false leaves the action unconsumed,
                // so the keyboard's default handling still happens.
                if (n == 6) {
                    SignInFragment.this.signIn();
                }
                return false;
            }
        });


        this.forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Posts on `AppBus`, not on the greenrobot bus, carrying the cached username,
                // which is null if nothing was typed or prefilled.
                AppBus.INSTANCE.post(new StatusEvent(SignInFragment.this.username, true));
                AnalyticsTracker2.sendSocialHit(AnalyticsEvents.Social.FORGOT_PASSWORD, SignInFragment.this.pageState);
            }
        });

        this.hideServerError();
        CheckoutSession2.getInstance().getCheckoutConfig().getVisaMerchantInfo().isAllowEnrollment();
        VisaActivity.getInstance().showNavLeftActionIcon(true);
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));

        final String username = this.signInController.getUsername();
        // Remember-this-user is switched on each time the view is built. Only the clear button in
        // this class switches it off.
        this.signInController.setRememberThisUser(true);
        this.usernameField.setFocusableInTouchMode(true);
        // With a remembered username, the field is prefilled and validated, focus moves to the
        // password with its label in the focused state, and the click opens the keyboard through
        // the listener above. Otherwise the username field takes focus instead.
        if (!CheckoutUtils.isNullOrBlank(username)) {
            this.usernameField.setPrePopulatedText(true, username);
            this.username = username;
            this.validateUsername(this.username, false);
            this.passwordField.requestFocus();
            this.applyFieldLabelsRes(this.passwordField, this.passwordHintView, R.string.com_pelvinex_checkout_password_hint, 0, true);
            this.passwordField.performClick();
            this.usernameField.setPrePopulatedFlag(false);
        }
        else {
            SignInFragment.counterA = (SignInFragment.counterB + 47) % 128;
            this.usernameField.requestFocus();
            this.usernameField.performClick();
        }
        return this.scrollView;
    }

    /**
     * Reads fresh trimmed text from both fields instead of trusting the cached copies. The
     * username is stored on the account before validation, so even an invalid entry is kept.
     */
    public final void signIn() {
        decryptString((byte)-SignInFragment.encryptedStrings[80], SignInFragment.encryptedStrings[76], SignInFragment.encryptedStrings[14]);
        this.hideServerError();
        this.username = CheckoutUtils.getTrimmedText(this.usernameField);
        this.signInController.setUsername(this.username);
        this.password = CheckoutUtils.getTrimmedText(this.passwordField);
        // Both fields are validated before the combined check so that each one shows its own
        // error. Login starts only if `validateFields` passes.
        this.validateUsername(this.username, true);
        this.validatePassword(this.password);
        if (this.validateFields()) {
            SignInFragment.counterB = (SignInFragment.counterA + 3) % 128;
            VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
            // The session is marked logged out before the request goes out. The result comes back
            // later through `onEvent`.
            CheckoutSession2.getInstance().setLoggedIn(false);
            AuthTracker.getInstance().login(this.username, this.password);
        }
    }

    /**
     * Under greenrobot's naming convention, `onEvent` runs on the posting thread. The error is
     * therefore reposted as a `ValidationException` so that `onEventMainThread` can update views
     * on the main thread.
     */
    public void onEvent(final ResultCode resultCode) {
        decryptString((byte)-SignInFragment.encryptedStrings[80], SignInFragment.encryptedStrings[34], (byte)(SignInFragment.encryptedStrings[43] - 1));
        if (VisaActivity.getInstance() != null) {
            if (AuthTracker.getInstance().flow == AuthTracker.Flow.SIGN_IN) {
                // If another screen is on top, the back stack is unwound to this fragment before
                // the result is handled.
                if (!this.isVisible()) {
                    VisaActivity.getInstance().popTillThisFragment(SignInFragment.TAG);
                    SignInFragment.counterB = (SignInFragment.counterA + 57) % 128;
                }
                // A positive code is treated as a string resource id and turned into the shown
                // message. Zero or a negative code ends this fragment's `AuthTracker`
                // subscription.
                if (resultCode.getCode() > 0) {
                    final ValidationException event = new ValidationException();
                    event.setMessage(VisaActivity.getInstance().getString(resultCode.getCode()));
                    EventBus.getDefault().post(event);
                } else {
                    AuthTracker.getInstance().unregister(this);
                }
            }
            return;
        }
        SignInFragment.counterA = (SignInFragment.counterB + 23) % 128;
        final byte b = (byte)(SignInFragment.flagMask & 0x79);
        final byte b1 = (byte)(b + 4);
        decryptString(b, b1, (byte)(b1 | 0x22));
    }

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    // Decodes a string from the byte table, starting at 111 - b and subtracting successive table bytes
    private static String decryptString(final short b, final byte b2, final byte b3) {
        int first = 111 - b;
        final byte[] encryptedStrings = SignInFragment.encryptedStrings;
        int n2 = 80 - b3;
        final byte[] b4 = new byte[b2 + 8];
        final int third = b4.length - 1;
        int n3 = -1;
        while (true) {
            // Each running value is narrowed to a byte on store, so sums outside -128..127 wrap.
            b4[++n3] = (byte)first;
            if (n3 == third) {
                break;
            }
            first -= encryptedStrings[n2++];
            SignInFragment.counterB = (SignInFragment.counterA + 93) % 128;
        }
        // The `String(byte[], int hibyte)` constructor with `hibyte` 0 maps each byte to the char
        // 0..255 with the same low eight bits. `intern` returns the pooled instance.
        return new String(b4, 0).intern();
    }

    /**
     * `b` is not read. A username passes if the US username check returns VALID or VALID_MOBILE,
     * or else if the CA mobile-number check returns VALID. When the fallback runs, its result is
     * the one that selects the error text.
     */
    private boolean validateUsername(final String s, final boolean b) {
        AddressFieldValidator.ValidationResult result = AddressFieldValidator.checkUsername(s, CountryCode.US);
        boolean valid = result == AddressFieldValidator.ValidationResult.VALID;
        if (!valid && result == AddressFieldValidator.ValidationResult.VALID_MOBILE) {
            SignInFragment.counterA = (SignInFragment.counterB + 41) % 128;
            valid = true;
        }
        if (!valid) {
            SignInFragment.counterB = (SignInFragment.counterA + 49) % 128;
            result = AddressFieldValidator.checkMobileNumber(s, CountryCode.CA);
            valid = result == AddressFieldValidator.ValidationResult.VALID;
        }
        if (valid) {
            SignInFragment.decryptString((byte)(SignInFragment.flagMask & 0x79), SignInFragment.encryptedStrings[76], (byte)76);
            this.fieldValidity.put(this.usernameField.getId(), true);
            return true;
        }
        // Only a REQUIRED result gets the required message. Every other failing result gets the
        // generic invalid-username message.
        if (result == AddressFieldValidator.ValidationResult.REQUIRED) {
            CheckoutUtils.showFieldError(this.usernameField, this.getResources().getString(R.string.com_pelvinex_checkout_username_required_error));
            SignInFragment.counterA = (SignInFragment.counterB + 63) % 128;
        } else {
            CheckoutUtils.showFieldError(this.usernameField, this.getResources().getString(R.string.com_pelvinex_checkout_sin_sup_username_invalid_error));
        }
        this.fieldValidity.put(this.usernameField.getId(), false);
        return false;
    }

    /**
     * Only REQUIRED fails. Every other result from `checkPassword` clears the field error and
     * marks the password valid.
     */
    private boolean validatePassword(final String s) {
        switch (AddressFieldValidator.checkPassword(s)) {
            default: {
                CheckoutUtils.setFieldError(this.passwordField, null);
                this.fieldValidity.put(this.passwordField.getId(), true);
                SignInFragment.counterB = (SignInFragment.counterA + 13) % 128;
                return true;
            }
            case REQUIRED: {
                CheckoutUtils.setFieldError(this.passwordField, this.getString(R.string.com_pelvinex_checkout_error_password_required));
                this.fieldValidity.put(this.passwordField.getId(), false);
                return false;
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives both the reposted login errors and any other `ValidationException` posted on the
     * default bus while this fragment is registered.
     */
    public void onEventMainThread(final ValidationException ex) {
        this.showServerError(ex.getMessage());
    }

    @Override
    public void onResume() {
        decryptString((byte)(SignInFragment.encryptedStrings[43] - 1), (byte)(SignInFragment.encryptedStrings[43] - 1), (byte)-SignInFragment.encryptedStrings[96]);
        super.onResume();
        // Screen tracking is skipped when no country is set.
        if (this.getCountry2() != null) {
            AnalyticsTracker2.trackScreen(this.context, AnalyticsTracker2.ActionMapper.forCountry(this.getCountry2()), AnalyticsTracker2.Screen.SIGN_IN.getName());
            SignInFragment.counterB = (SignInFragment.counterA + 3) % 128;
        }
        // Shown again (back from a challenge or the terms, whose start took it off the bus): it listens again
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The config is read through a static accessor, so the instance fetched on this line is
        // not used for it.
        CheckoutSession2.getInstance();
        final boolean disableFBAppEvents = CheckoutSession2.getCheckoutConfig().isDisableFBAppEvents();
        if (!disableFBAppEvents) {
            SessionTracker.INSTANCE.setAppId(AppConfig.APP_ID.getValue());
            SessionTracker.INSTANCE.logActivation();
        }
        this.getActivity().setTitle(this.getString(R.string.com_pelvinex_checkout_sin_tvSignInTitleSignIn));
        // 32 is `AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED`. It is sent so accessibility
        // services announce the new title.
        this.getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);
        // The validity entry is deleted before the text is blanked. The password watcher therefore
        // sees no entry for the empty field and does not flag it as required (see that watcher).
        this.fieldValidity.delete(this.passwordField.getId());
        this.passwordField.setText((CharSequence)null);
        this.passwordField.sendAccessibilityEvent(32);
    }

    @Override
    public final void showServerError(final String s) {
        // After the base class shows the message, the password is cleared, its validity entry is
        // dropped and the view scrolls to the top so the message is visible.
        super.showServerError(s);
        try {
            this.setBusy(false);
            this.passwordField.setText((CharSequence)null);
            this.fieldValidity.delete(this.passwordField.getId());
            this.scrollView.scrollTo(0, 0);
        }
        finally {
            this.setBusy(true);
            this.passwordField.requestFocus();
        }
    }

    @Override
    public final String getPageTitle() {
        return SignInFragment.TAG;
    }

    @Override
    public final void onSubmit() {
        // Pops one screen only when this is not the last fragment on the stack. On the last
        // fragment, submit does nothing.
        if (!VisaActivity.getInstance().isLastFragmentInStack()) {
            SignInFragment.counterA = (SignInFragment.counterB + 63) % 128;
            VisaActivity.getInstance().popBackOnce();
        }
    }
}
