/*
 * Runs the sign-up screen, which collects a first name, last name, notification e-mail and locale,
 * checks them, and on submit passes them to the enrollment controller. onCreateView binds the
 * views and attaches listeners that write trimmed text into the session's user account and keep
 * fieldValidity current. A static UiHandler holds the fragment weakly and handles the
 * cookie-banner show, dismiss and animate actions and the help action, all posted as message codes
 * 1001 to 1004. Contact import checks or requests a permission and launches a picker with request
 * code 100, then fills the fields from the chosen contact's rows. Error events received on the
 * EventBus between onResume and onPause are reposted as ValidationException and shown on the main
 * thread.
 */
package com.pelvinex.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaUserInfo;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.AppConfigLoader;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.KeyboardVisibilityListener;
import com.pelvinex.checkout.utils.SimpleTextWatcher;
import com.pelvinex.checkout.utils.VisaLocale;
import com.pelvinex.checkout.widget.ClearableEditText;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Sign-up screen collecting name, e-mail and locale of a new user.
 */
public class SignUpFragment extends BaseCheckoutFragment {

    /**
     * Set by the spinner listener from the same sorted array that getLocales builds. The handler
     * reads it for message 1002 to decide whether the cookie banner applies.
     */
    VisaLocale selectedLocale;
    /**
     * Looked up in onCreate, before any view exists. Whether it has loaded decides which locale
     * list both getLocales and the spinner listener use, so the two must agree.
     */
    AppConfigLoader localeConfig;
    /**
     * Name inputs that support a pre-populated flag. The flag is set from the session's user info
     * and cleared on the first edit.
     */
    ClearableEditText firstNameField;
    ClearableEditText lastNameField;
    EditText emailField;
    /**
     * Floating hint labels. Their text appearance switches between the focused and the normal
     * style whenever focus on the matching field changes.
     */
    TextView firstNameHint;
    TextView lastNameHint;
    TextView emailHint;
    /**
     * Besides showing consent text, its visibility is read in submitForm and in the sign-in click
     * to decide whether the consent flag should be recorded.
     */
    LinearLayout cookieBanner;
    private Spinner localeSpinner;
    ScrollView scrollView;
    /**
     * This is the scroll view's own layout params object and not a copy, so setMargins in the
     * keyboard listener changes the live layout directly.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Watches the main layout for the on-screen keyboard appearing and disappearing, and drives
     * the import button and scroll margins.
     */
    private KeyboardVisibilityListener layoutWatcher;
    private ViewGroup rootView;
    private TextView learnMoreText;
    private TextView cookiesText;
    private View goToSignInView;
    private TextView cookiesLinkText;
    private TextView goToSignInText;
    private RelativeLayout signUpContainer;
    /**
     * Bound to the continue button id. A click runs submitForm between analytics hits.
     */
    private Button resetButton;
    /**
     * Makes dismissal run its side effects at most once per fragment instance, however many
     * touches or clicks post message 1001.
     */
    private boolean cookieBannerDismissed = false;

    /**
     * Static table read only by decryptString. Call sites also use some of its entries as seed
     * arguments, so changing any value changes every string built from it.
     */
    static final byte[] encoded = {77, 14, 61, -24, -1, -9, 3, -20, -10, 4, 6, 64, -34, 24, -36, 26, -38, -18, 5, 31, -72,
            -17, -4, -11, 14, -7, -22, 16, -15, 0, 63, -34, 24, -11, -8, -13, 19, 6, -42, 4, 6, -2, -24, 14, 43, -2,
            -24, 14, 42, -2, -24, 14, 41, -54, -4, 38, -52, 8, -1, -24, 10, 10, -24, -1, -23, -14, 8, -6, -15, 2, 1,
            -26, 0, -11, 13, -10, 4, -15, 0, -4, 36, -54, 12, -14, -11, 79, -31, -5, -17, -4, -11, 14, -7, -22, 16, -15,
            0, 63, -34, 24, -36, -17, -3, 9, -28, 8, -15, 13, -3, -9, -10, -2, -3, -13, -9, -11, -4, 16, -9, -17, -5,
            -1, -3, -1, 1, -22, -4, -2, -2, 1, -27, 21, -28, 8, -1, -23, 13, -4, -8, 3, -7, -10, 10, -25, -6, 14, -24,
            -6, -3, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -39, 2, 1,
            -13, 5, -3, -12, 20, -32, 40, -46, -2, 1, -13, 1, -4, -18, -5, -2, -8, 32, -43, 7, -18, 5, -19, -2, 1, 0,
            49, -71, 6, -18, 0, -1, -15, -5, 5, -11, -4, 59, -41, 8, -1, -8, -32, 23, -17, -4, -11, 14, -7, -22, -4,
            -78, -15, 52, 21, -4, 38, -52, 8, -1, -24, 10, -17, -4, -11, 14, -7, -22, 16, -22, 6, -18, 0, -1, -15, -5,
            5, -11, -4, -10, -16, -16, -2, 0, -10, -16, -10, 84, -75, -14, -8, 77, -83, -6, -10, 6, -2, -8, 1, -3, -24,
            6, -11, -4, -10, 78, -74, -13, 7, -13, -8, 45, 21, 2, 5, -6, -6, -8, -10, 4, -4, -61, 16, -16, -2, 0, -2,
            -24, 10, 26, -46, -8, 0, 3, 5, 49, -56, -18, 5, -19, -2, 1, 0, 49, -58, -23, -2, -6, -1, -8, 63, -64, -16,
            10, -13, 57, -68, 8, -17, 3, 6, -12, -11, 4, 3, 12, -26, -12, -13, 32, -24, -17, -9, 11, -19, -6, 31, -26,
            -18, 0, -1, -15, -5, 5, -11, -4, 23, -20, -24, 6, -11, -4, 8, -16, 2, 34, -5};

    /**
     * Combined with masks and shifts to form decryptString arguments. For example, seed & 0x1e0
     * gives 122 & 480 = 96, seed >>> 2 gives 30, and seed & 180 gives 48.
     */
    static int seed = 122;

    /**
     * Serves both as the page title and as the back-stack name that popTillThisFragment uses to
     * return to this screen.
     */
    private static String tag = SignUpFragment.class.getCanonicalName();

    /**
     * A single handler per fragment. Messages are delivered on the looper of the thread that
     * created the fragment.
     */
    final UiHandler handler = new UiHandler(this);
    /**
     * Cached field values. The name caches change on focus change and on submit, while email also
     * changes on every keystroke through its TextWatcher.
     */
    String firstName;
    String lastName;
    String email;
    Button importContactsButton;
    /**
     * The session's user account, taken in onCreate. The afterTextChanged callbacks write the
     * trimmed field text into it after each edit.
     */
    UserAccount model;
    /**
     * Taken from the inflater in onCreateView, so it is null before the view is created.
     */
    Context context;

    /**
     * A static nested class has no implicit reference to the fragment. The WeakReference lets
     * queued messages outlive the fragment without keeping it in memory.
     */
    static final class UiHandler extends Handler {

        private final WeakReference<SignUpFragment> fragmentRef;

        /**
         * Simple handler for Ui thread
         */
        public UiHandler(SignUpFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {

            // Returns null once the fragment has been collected. In that case the message is
            // dropped without effect.
            SignUpFragment mSignUpFragment = fragmentRef.get();
            if (mSignUpFragment != null) {
                switch (msg.what) {
                    // Dismiss the cookie banner
                    case 1001:
                        // Hides the banner and stores the consent flag under the same key that
                        // message 1002 checks, because the decryptString arguments are identical.
                        // It also sends a dismissed hit.
                        if (!mSignUpFragment.cookieBannerDismissed) {
                            mSignUpFragment.cookieBanner.setVisibility(View.GONE);
                            RememberedDataStore.getInstance().setFlagValue(decryptString((short) (seed & 0x1e0), 67, (byte) 33), true);
                            AnalyticsTracker2.sendConsentHitWithFlag(AnalyticsEvents.Consent.DISMISSED, mSignUpFragment.pageState, true);
                            mSignUpFragment.cookieBannerDismissed = true;
                        }
                        break;
                    // Show the cookie banner once for region locales
                    case 1002:

                        // The banner is considered only for locales that CheckoutUtils treats as
                        // region locales. Other locales leave it in whatever state it is in.
                        if (CheckoutUtils.isRegionLocale(mSignUpFragment.selectedLocale)) {
                            // The flag is written at the moment the banner is shown, not only on
                            // dismissal. So the banner appears at most once for as long as the
                            // remembered store keeps the key.
                            if (!RememberedDataStore.getInstance().contains(decryptString((short) (seed & 0x1e0), 67, (byte) 33))) {
                                mSignUpFragment.cookieBanner.setVisibility(View.VISIBLE);
                                RememberedDataStore.getInstance().setFlagValue(decryptString((short) (seed & 0x1e0), 67, (byte) 33), true);
                                AnalyticsTracker2.sendConsentHit(AnalyticsEvents.Consent.SHOWN, mSignUpFragment.pageState);
                            }

                        }
                        break;
                    // Animate the cookie banner out
                    case 1003:
                        // Plays the slide-out animation over the banner and cookie text when the
                        // cookie text is tapped.
                        CheckoutUtils.showWithAnimation(mSignUpFragment.getActivity(), R.anim.com_pelvinex_checkout_slide_out, mSignUpFragment.cookieBanner, mSignUpFragment.cookiesText, null);
                        break;
                    // Open the cookie information
                    case 1004:
                        // Reached through onEvent(HelpTopic), so opening the cookie information
                        // runs on the handler's looper rather than on the event's posting thread.
                        mSignUpFragment.openCookies();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * @return new instance of SignUpFragment showing the given server error, if any
     */
    public static SignUpFragment newInstance(String errorMessage) {
        // Puts the error into the arguments under a key built by decryptString(181, 69,
        // encoded[6]). onCreateView reads it back with the same arguments, so both sides yield the
        // same key.
        SignUpFragment fragment = new SignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString(decryptString(181, 69, (byte) encoded[6]), errorMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final String getPageTitle() {
        // The page title is the class's canonical name, not user-visible text.
        return tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        decryptString(223, (byte) encoded[85], (byte) encoded[6]);

        super.onCreate(savedInstanceState);

        // Lets this fragment contribute items to the options menu.
        setHasOptionsMenu(true);
        //grab a copy of our existing model
        model = CheckoutSession2.getInstance().getUserAccount();

        //save the current time of our session creation
        CheckoutSession2.getInstance().setSessionStartTime(System.currentTimeMillis());

        // Tags every analytics hit sent from this screen as sign-up.
        pageState = AnalyticsAction.SIGN_UP;

        // Stores two flow parameters in the tracker before any hit from this screen is sent, so
        // later hits carry them.
        AnalyticsTracker2.putParam(decryptString((short) (encoded[2] - 1), 69, (byte) encoded[60]),
                decryptString(281, (byte) (encoded[260] + 1), (byte) encoded[9]));
        AnalyticsTracker2.putParam(decryptString((short) -encoded[104], 70, (byte) encoded[9]), AnalyticsEvents.Flow.SIGN_UP.getValue());

        //Now grab the instance of our AppConfigLoader
        localeConfig = SingletonRegistry.getInstance().lookup(AppConfigLoader.class);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        // Chooses the spinner position that matches the session locale. If none matches, position
        // 0 is used. For example, with locales [A, B, C] and session locale B, the loop stops at i
        // = 1.
        super.onStart();

        //preselect the current session locale in the picker
        VisaLocale[] locales = getLocales();
        VisaLocale currentLocale = CheckoutSession2.getInstance().getLocale();
        int selection = 0;
        for (int i = 0; i < locales.length; i++) {
            // Relies on VisaLocale.equals, and breaks at the first match. When the selection
            // changes, the item-selected listener writes that locale back to the session and posts
            // 1002.
            if (locales[i].equals(currentLocale)) {
                selection = i;
                break;
            }
        }
        // The adapter was set in onCreateView, so positions index the same array that getLocales
        // returns here.
        localeSpinner.setSelection(selection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        decryptString((short) (seed & 180), (byte) (seed >>> 2), (byte) encoded[57]);

        // Saved for the text-appearance and adapter calls below.
        context = inflater.getContext();
        super.onCreateView(inflater, container, savedInstanceState);


        //now inflate our view and grab references to all of our UI elements
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_signup, null);
        cookieBanner = (LinearLayout) rootView.findViewById(R.id.com_pelvinex_checkout_tv_signup_cookie_banner_lyt);
        cookiesText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_signup_use_cookies);
        // Makes the cookie text partly clickable. Its click listener below posts message 1003.
        setLinkedText(R.string.com_pelvinex_checkout_sup_use_cookies, cookiesText, true, -1);
        firstNameField = (ClearableEditText) rootView.findViewById(R.id.com_pelvinex_checkout_etSignUpFirstName);
        lastNameField = (ClearableEditText) rootView.findViewById(R.id.com_pelvinex_checkout_etSignUpLastName);
        emailField = (EditText) rootView.findViewById(R.id.com_pelvinex_checkout_etSignUpConfirmationEmail);
        firstNameHint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvSignUpFirstNameHint);
        lastNameHint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvSignUpLastNameHint);
        emailHint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvSignUpConfirmationEmailHint);
        scrollView = (ScrollView) rootView.findViewById(R.id.com_pelvinex_checkout_sv_signup_container);
        localeSpinner = (Spinner) rootView.findViewById(R.id.com_pelvinex_checkout_spSignUpLocalePicker);
        goToSignInView = rootView.findViewById(R.id.com_pelvinex_checkout_signUpGoToSignIn);
        importContactsButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_btImoprtFromContacts);
        resetButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_btSignUpContinue);
        goToSignInText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvSignUpGoToSignIn);
        learnMoreText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_learn_more);
        // Read once here. The keyboard listener later mutates this instance.
        layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // Must run before hideServerError and showServerError, which are called later in this
        // method.
        bindServerErrorViews((View) rootView);


        //hide the progress loader
        showProgress(false);

        CheckoutUtils.setRightArrowIcon(context, goToSignInText);

        //used for detecting when keyboard is visible
        layoutWatcher = new KeyboardVisibilityListener(rootView.findViewById(R.id.com_pelvinex_checkout_sv_activity_main_layout));
        cookiesLinkText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_cookies_link);

        signUpContainer = (RelativeLayout) rootView.findViewById(R.id.com_pelvinex_checkout_sv_signup_RL);

        // Scroll changes of the form are reported to scrollListener.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        //hook up listeners for our buttons
        goToSignInView.setOnClickListener(new View.OnClickListener() {
            // This private table shadows the outer static encoded inside the listener, so
            // decodeString reads this array and not the class table.
            private final byte[] encoded = {85, 40, 53, 9, -13, 1, 13, -24, 12, -11, 17, 1, -5, -6, 2, 1, -9, -5, -7, 0, 20,
                    -5, -13, -1, 3, 1, 3, 5, -18, 0, 2, 2, 5, -23, 25, -24, 12, 3, -19, 17, 0};

            @Override
            public final void onClick(View v) {
                // When the user leaves for sign-in while the banner is visible, a flag is stored
                // under the key that decodeString yields.
                if (cookieBanner.getVisibility() == View.VISIBLE) {
                    RememberedDataStore.getInstance().setFlagValue(decodeString(), true);
                }
                // The session is reset before the sign-in message is posted, so whatever handles the
                // message sees a fresh session.
                CheckoutSession2.getInstance().resetSession();
                // Posted after the session reset, so whatever handles the bus message sees a fresh
                // session.
                AppBus.INSTANCE.post(new FingerprintAuthStub());
                AnalyticsTracker2.sendSocialHit(AnalyticsEvents.Social.GO_TO_SIGN_IN, pageState);
            }

            // Builds a string of 38 - encoded[19] * 4 bytes. The first byte is 99 - encoded[19] *
            // 4, and each next byte is the previous one minus encoded[index] minus 1, with index
            // starting at encoded[23] + 5. The legacy String(byte[], hibyte) constructor with
            // hibyte 0 maps each byte to a character from 0 to 255.
            private String decodeString() {
                byte valueSeed = encoded[19];
                byte indexSeed = encoded[23];
                byte lengthSeed = encoded[19];
                int length = 38 - lengthSeed * 4;
                byte[] out = new byte[length];
                int index = indexSeed + 4;
                int value = 99 - valueSeed * 4;
                int pos = 0;
                while (true) {
                    int next = pos + 1;
                    out[pos] = (byte) value;
                    if (next == length) {
                        return new String(out, 0).intern();
                    }
                    index++;
                    value = value - encoded[index] - 1;
                    pos = next;
                }
            }
        });
        // The analytics request is sent before validation, so it fires even when submitForm finds
        // invalid fields.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RequestDispatcher.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep()
                                .withAction(AnalyticsBuilder.Action.CONTINUE)
                                .withCategory(AnalyticsBuilder.Category.SIGN_UP)
                                .withType(AnalyticsBuilder.EventType.CLICK)
                                .withScreen(pageState)
                ));
                submitForm();
                // Reports the session locale, which the spinner listener keeps in step with the
                // selection.
                AnalyticsTracker2.sendEventHit(AnalyticsEvents.LocaleEvent.SELECTED, pageState, CheckoutSession2.getInstance().getLocale().toString());
                AnalyticsTracker2.sendCheckoutHit(AnalyticsEvents.Checkout.CONTINUE, pageState);
            }
        });

        importContactsButton.setOnClickListener(new View.OnClickListener() {
            // This table shadows the outer static one inside the contacts listener.
            private final byte[] encoded = new byte[]{
                    (byte) 127, (byte) -41, (byte) -64, (byte) 109, (byte) -15, (byte) 8,
                    (byte) -16, (byte) 1, (byte) 4, (byte) 3, (byte) 52, (byte) -61,
                    (byte) -7, (byte) -8, (byte) 13, (byte) -11, (byte) -8, (byte) 68,
                    (byte) -53, (byte) -4, (byte) -19, (byte) 9, (byte) -8, (byte) -1,
                    (byte) 62, (byte) -36, (byte) 5, (byte) 4, (byte) -10, (byte) -15,
                    (byte) 8, (byte) -16, (byte) 1, (byte) 4, (byte) 3, (byte) 52,
                    (byte) -68, (byte) 9, (byte) -15, (byte) 3, (byte) 2, (byte) -12,
                    (byte) -2, (byte) 8, (byte) -8, (byte) -1, (byte) 62, (byte) -38,
                    (byte) 11, (byte) 2, (byte) -5, (byte) -29, (byte) 26, (byte) -14,
                    (byte) -1, (byte) -8, (byte) 17, (byte) -4, (byte) -19, (byte) -1
            };

            // Builds byte2 * 6 + 26 bytes. The first byte is 97 - short1 * 3, and each next byte
            // is the previous one minus encoded[index] minus 2, with index starting at byte0 + 5.
            // Callers pass byte values, which widen to short.
            private String decodeString(byte byte0, short short1, byte byte2) {
                int length = byte2 * 6 + 26;
                int index = byte0 + 4;
                int i = 97 - short1 * 3;
                int pos = -1;
                byte[] abyte0 = new byte[length];
                int last = length - 1;

                while (true) {
                    pos++;
                    abyte0[pos] = (byte) i;
                    index++;

                    if (pos == last) {
                        return new String(abyte0, 0);
                    }

                    i = i - encoded[index] - 2;
                }
            }

            @Override
            public final void onClick(View v) {
                // Checks the permission named by decodeString(24, encoded[7] - 1, encoded[7]). The
                // request below uses identical arguments, so the permission checked and the
                // permission requested are the same.
                int i = ContextCompat.checkSelfPermission(getVisaActivity(),
                        this.decodeString((byte) 24, (byte) (encoded[7] - 1), (byte) encoded[7]).intern());

                // Granted goes straight to the picker. Otherwise the permission is requested
                // first.
                boolean flag = i == PackageManager.PERMISSION_GRANTED;

                if (flag) {
                    // The action string's seeds come from the listener's own table, with the
                    // second seed one greater than the first.
                    byte byte0 = encoded[23];
                    byte byte1 = (byte) (byte0 + 1);
                    Intent intent = new Intent(decodeString(byte0, byte1, byte1).intern(), ContactsContract.Contacts.CONTENT_URI);
                    // Request code 100 is the case that onActivityResult handles to read the
                    // picked contact.
                    startActivityForResult(intent, 100);
                } else {
                    // We do not have this permission. Let's ask the user
                    requestPermissions(new String[]{decodeString((byte) 24, (byte) (encoded[7] - 1), (byte) encoded[7]).intern()}, 100);
                }
            }
        });

        // Live validation starts only once fieldValidity holds an entry for this field, which
        // first happens on focus loss or submit. Before that, typing shows no errors.
        firstNameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

                // Dynamically validate first name field
                if (fieldValidity.indexOfKey(firstNameField.getId()) >= 0) {
                    validateFirstName(s.toString(), false);
                }

                // The first edit clears the pre-populated state that was set from the session's
                // user info.
                if (firstNameField.isPrePopulated()) {
                    firstNameField.setPrePopulatedFlag(false);
                }

                validateFields();
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Keeps the account model's first name equal to the trimmed field text after each
                // edit.
                model.setFirstName(CheckoutUtils.getTrimmedText(firstNameField));
            }
        });

        firstNameField.setOnFocusChangeListener(new BaseCheckoutFragment.FocusListener() {
            @Override
            public final void onFieldFocusChanged(View v, boolean hasFocus) {
                // Setting the text fires this field's TextWatcher, which re-validates and updates
                // the model.
                firstName = getFieldText(firstNameField, firstName);
                firstNameField.setText(firstName);
                applyFieldLabelsRes(firstNameField, firstNameHint,
                        R.string.com_pelvinex_checkout_sup_etSignUpFirstName_hint, 0, hasFocus);

                // Validate first name field if we've just lost focus
                if (!hasFocus) {
                    // Writing false first creates the key, which turns on live validation while
                    // typing. validateFirstName then overwrites it with the real result.
                    fieldValidity.put(firstNameField.getId(), false);
                    validateFirstName(firstName, true);
                }

                // Switches the hint label style to match the new focus state.
                firstNameHint.setTextAppearance(context, hasFocus
                        ? R.style.com_pelvinex_checkout_VisaCheckoutHintLabelFocused :
                        R.style.com_pelvinex_checkout_VisaCheckoutHintLabel);
            }
        });

        // Mirrors the first-name watcher: live validation after the first check, clearing of the
        // pre-populated flag, and a model update after each edit.
        lastNameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dynamically validate last name field
                if (fieldValidity.indexOfKey(lastNameField.getId()) >= 0) {
                    validateLastName(s.toString(), false);
                }

                if (lastNameField.isPrePopulated()) {
                    lastNameField.setPrePopulatedFlag(false);
                }

                validateFields();
            }

            @Override
            public final void afterTextChanged(Editable s) {
                model.setLastName(CheckoutUtils.getTrimmedText(lastNameField));
            }
        });

        // Same flow as the first-name focus listener, using the last-name cache, hint and string.
        lastNameField.setOnFocusChangeListener(new BaseCheckoutFragment.FocusListener() {
            @Override
            public final void onFieldFocusChanged(View v, boolean hasFocus) {
                lastName = getFieldText(lastNameField, lastName);
                lastNameField.setText(lastName);
                applyFieldLabelsRes(lastNameField, lastNameHint,
                        R.string.com_pelvinex_checkout_sup_etSignUpLastName_hint, 0, hasFocus);

                // Validate last name field if we've just lost focus
                if (!hasFocus) {
                    fieldValidity.put(lastNameField.getId(), false);
                    validateLastName(lastName, true);
                }

                lastNameHint.setTextAppearance(context, hasFocus
                        ? R.style.com_pelvinex_checkout_VisaCheckoutHintLabelFocused
                        : R.style.com_pelvinex_checkout_VisaCheckoutHintLabel);
            }
        });

        // Only the Done action submits. Returning false leaves the event unconsumed, so the
        // default editor handling still runs.
        lastNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //submit the form when the keyboard's done action is pressed
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Trims in place before submitting. submitForm trims again when it reads the
                    // fields.
                    lastNameField.setText(CheckoutUtils.getTrimmedText(lastNameField));
                    submitForm();
                }
                return false;
            }
        });

        emailField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

                // Updated on every keystroke, untrimmed. onActivityResult depends on this to see
                // the address written by setText.
                email = s.toString();
                // Dynamically validate email field
                if (fieldValidity.indexOfKey(emailField.getId()) >= 0) {
                    validateEmail(s.toString(), false);
                }

                validateFields();
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The model receives the trimmed address, while the cached email keeps any
                // surrounding spaces.
                model.setNotificationsEmailAddress(CheckoutUtils.getTrimmedText(emailField));
            }
        });

        emailField.setOnFocusChangeListener(new BaseCheckoutFragment.FocusListener() {
            @Override
            public final void onFieldFocusChanged(View v, boolean hasFocus) {

                email = getFieldText(emailField, email);
                emailField.setText(email);
                // Uses the field's current focus rather than the hasFocus argument to pick the
                // label state.
                applyFieldLabelsRes(emailField, emailHint,
                        R.string.com_pelvinex_checkout_username_hint_email, 0, emailField.hasFocus());

                // Validate email field if we've just lost focus
                if (!hasFocus && !TextUtils.isEmpty(email)) {
                    fieldValidity.put(emailField.getId(), false);
                    validateEmail(email, true);
                }

                emailHint.setTextAppearance(context, hasFocus
                        ? R.style.com_pelvinex_checkout_VisaCheckoutHintLabelFocused
                        : R.style.com_pelvinex_checkout_VisaCheckoutHintLabel);
            }
        });

        localeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Both branches rebuild the same list as getLocales, so position maps to the item
                // the adapter shows. The two must stay in step.
                if (localeConfig.isLoaded()) {
                    selectedLocale = VisaLocale.getSortedLocalesExcludedRegulatedCountries(localeConfig.getValues())[position];
                } else {
                    selectedLocale = VisaLocale.getSortedLocales()[position];
                }
                // Writes the choice into the session so that the continue hit and the onStart
                // preselection use it.
                CheckoutSession2.getInstance().setLocale(selectedLocale);
                // Re-evaluates the cookie banner for the newly chosen locale.
                handler.sendEmptyMessage(1002);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
                //don't show anything
            }
        });

        layoutWatcher.addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public final void onKeyboardShown() {
                // Uses the same decryptString arguments as the permission check in onResume.
                // Without the permission the import button stays hidden while typing.
                if (!CheckoutUtils.hasPermission(getContext(), decryptString(188, (byte) encoded[162], (byte) -encoded[130]))) {
                    importContactsButton.setVisibility(View.GONE);
                } else {
                    importContactsButton.setVisibility(View.VISIBLE);
                    // Adds a bottom margin to the scroll view and scrolls to y = 300 so the fields
                    // stay visible above the keyboard.
                    layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_scroll_view_margin_bottom));
                    scrollView.smoothScrollTo(0, 300);
                }
            }

            @Override
            public final void onKeyboardHidden() {
                // Hides the import button again and removes the margin and scroll offset that were
                // added when the keyboard appeared.
                importContactsButton.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
                scrollView.smoothScrollTo(0, 0);
            }
        });

        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Shows a dialog from the host activity that contains the learn-more text.
                getVisaActivity().showAlertDialog(getActivity(), 9876548, null,
                        null, getString(R.string.com_pelvinex_checkout_sup_learn_more));
            }
        });

        cookiesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the cookie text animates the banner out through the handler.
                handler.sendEmptyMessage(1003);
            }
        });

        // This table shadows the outer static one inside the touch listener.
        signUpContainer.setOnTouchListener(new View.OnTouchListener() {
            private final byte[] encoded = {
                    (byte) 65, (byte) 24, (byte) 98, (byte) 19, (byte) -13,
                    (byte) 1, (byte) 13, (byte) -24, (byte) 12, (byte) -11,
                    (byte) 17, (byte) 1, (byte) -5, (byte) -6, (byte) 2,
                    (byte) 1, (byte) -9, (byte) -5, (byte) -7, (byte) 0,
                    (byte) 20, (byte) -5, (byte) -13, (byte) -1, (byte) 3,
                    (byte) 1, (byte) 3, (byte) 5, (byte) -18, (byte) 0,
                    (byte) 2, (byte) 2, (byte) 5, (byte) -23, (byte) 25,
                    (byte) -24, (byte) 12, (byte) 3, (byte) -19, (byte) 17,
                    (byte) 0
            };

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // If the store already has the key from decodeString, a touch anywhere on the form
                // dismisses the banner. The touch is consumed by returning true.
                if (RememberedDataStore.getInstance()
                        .contains(this.decodeString(encoded[19], encoded[23], encoded[19]))) {
                    handler.sendEmptyMessage(1001);
                    flag = true;
                }
                return flag;
            }


            private String decodeString(byte byte0, byte byte1, byte byte2) {
                // Builds 38 - byte2 * 2 bytes. The first byte is byte0 * 2 + 99, and each next
                // byte is the previous one minus encoded[k] minus 1, with k starting at byte1 + 5.
                // The result is interned.
                int length = 38 - byte2 * 2;
                byte[] abyte0 = new byte[length];
                int last = length - 1;
                int j = byte0 * 2 + 99;
                int k = byte1 + 4;
                int pos = 0;

                while (true) {
                    abyte0[pos] = (byte) j;

                    if (pos == last) {
                        return new String(abyte0, 0).intern();
                    }
                    k++;
                    pos++;
                    j = j - encoded[k] - 1;
                }
            }
        });


        // A tap on the banner itself dismisses it through message 1001.
        cookieBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                handler.sendEmptyMessage(1001);
            }
        });

        // Send off handler message to check for cookies
        handler.sendEmptyMessage(1002);

        // When the session configuration carries user info, each name is pre-filled independently,
        // and only if the validator accepts it.
        VisaUserInfo userInfo = CheckoutSession2.getInstance().getConfig().getVisaUserInfo();

        //check if we already have userInfo if so we pre-populate the valid fields
        if (userInfo != null) {
            if (AddressFieldValidator.validateName(userInfo.getFirstName()).equals(AddressFieldValidator.ValidationResult.VALID)) {
                firstNameField.setPrePopulatedText(true, userInfo.getFirstName());
            }

            if (AddressFieldValidator.validateName(userInfo.getLastName()).equals(AddressFieldValidator.ValidationResult.VALID)) {
                lastNameField.setPrePopulatedText(true, userInfo.getLastName());
            }
        }
        //make sure our error state is hidden
        hideServerError();

        //hook all legal links
        bindLegalLinks(rootView);

        //set up our nav bar

        VisaActivity.getInstance().showNavLeftActionIcon(true);
        // The navigation bar's left action is routed to a listener built around this fragment.
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        //passed to spinner for display of items
        VisaLocale[] locales = getLocales();

        // Adapter items come from getLocales, the same array that onStart searches and the spinner
        // listener indexes.
        ArrayAdapter<VisaLocale> dataAdapter = new ArrayAdapter<VisaLocale>(context,
                R.layout.com_pelvinex_checkout_global_drop_down, locales);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        localeSpinner.setAdapter(dataAdapter);


        // getArguments is used without a null check, so the fragment must be created through
        // newInstance. That call stores the key built from these same arguments.
        String errorMessage = getArguments().getString(decryptString(181, 69, (byte) encoded[6]));


        // Show error if not empty
        if (!TextUtils.isEmpty(errorMessage)) {
            showServerError(errorMessage);
        }

        // Hide keyboard
        VisaActivity.getInstance().showOrHideKeyboard(rootView, false);

        return rootView;
    }

    /**
     * After restore, refreshes the labels of fields that already have text. Focus then goes to the
     * first field that is empty or not marked valid, checked in the order e-mail, first name, last
     * name.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (!TextUtils.isEmpty(emailField.getText().toString())) {
            applyFieldLabelsRes(emailField, emailHint,
                    R.string.com_pelvinex_checkout_username_hint_email, 0, emailField.hasFocus());
        }
        if (!TextUtils.isEmpty(firstNameField.getText().toString())) {
            applyFieldLabelsRes(firstNameField, firstNameHint,
                    R.string.com_pelvinex_checkout_sup_etSignUpFirstName_hint, 0, firstNameField.hasFocus());
        }
        if (!TextUtils.isEmpty(lastNameField.getText().toString())) {
            applyFieldLabelsRes(lastNameField, lastNameHint,
                    R.string.com_pelvinex_checkout_sup_etSignUpLastName_hint, 0, lastNameField.hasFocus());
        }

        // Focus the first field that is empty or invalid
        if (TextUtils.isEmpty(emailField.getText().toString()) || !fieldValidity.get(emailField.getId())) {
            // Focus on the e-mail field is announced to accessibility services as a window state
            // change.
            emailField.requestFocus();
            // Send accessibility notification event
            emailField.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        } else if (TextUtils.isEmpty(firstNameField.getText().toString()) || !fieldValidity.get(firstNameField.getId())) {
            firstNameField.requestFocus();
            // Send accessibility notification event
            firstNameField.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        } else if (TextUtils.isEmpty(lastNameField.getText().toString()) || !fieldValidity.get(lastNameField.getId())) {
            lastNameField.requestFocus();
            // Send accessibility notification event
            lastNameField.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //register our event bus
        EventBus.getDefault().register(this);


        //only track successful locale selections
        if (getCountry2() != null) {
            // Sends a locale action only when a country is available.
            AnalyticsTracker2.trackAction(context, AnalyticsTracker2.ActionMapper.forCountry(getCountry2()), AnalyticsTracker2.Category.LOCALE.getValue());
        }
        // The e-mail label is refreshed only while it has focus. The name labels are refreshed
        // whenever the field has text.
        if (emailField.hasFocus()) {
            applyFieldLabelsRes(emailField, emailHint,
                    R.string.com_pelvinex_checkout_username_hint_email, 0, emailField.hasFocus());
        }
        if (!TextUtils.isEmpty(firstNameField.getText().toString())) {
            applyFieldLabelsRes(firstNameField, firstNameHint,
                    R.string.com_pelvinex_checkout_sup_etSignUpFirstName_hint, 0, firstNameField.hasFocus());
        }
        if (!TextUtils.isEmpty(lastNameField.getText().toString())) {
            applyFieldLabelsRes(lastNameField, lastNameHint,
                    R.string.com_pelvinex_checkout_sup_etSignUpLastName_hint, 0, lastNameField.hasFocus());
        }

        //send app events unless disabled by the account configuration
        if (!CheckoutSession2.getInstance().getConfig().isDisableFBAppEvents()) {
            // Logs an activation unless the account configuration disables these app events.
            SessionTracker.INSTANCE.setAppId(AppConfig.APP_ID.getValue());
            SessionTracker.INSTANCE.logActivation();
        }

        //set the title
        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_sup_tvSignUpTitle));
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, so the new title is announced.
        getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);

        // Decides the import button state. Without the permission, the button is enabled unless
        // the stored "do not ask again" boolean is true. With the permission, it is enabled and
        // the boolean is reset to false.
        int hasPerm = ContextCompat.checkSelfPermission(VisaActivity.getInstance(), decryptString(188, (byte) encoded[162], (byte) -encoded[130]));


        if (hasPerm != PackageManager.PERMISSION_GRANTED) {

            // This boolean is written in onRequestPermissionsResult as the inverse of
            // shouldShowRequestPermissionRationale.
            if (!RememberedDataStore.getInstance()
                    .getBooleanValue(decryptString(230, 67, (byte) encoded[1]))) {
                this.setContinueEnabled(true);
            } else {
                this.setContinueEnabled(false);
            }
        } else {
            this.setContinueEnabled(true);
            RememberedDataStore.getInstance()
                    .setBooleanValue(decryptString(230, 67, (byte) encoded[1]), false);
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so bus events are handled only while the
        // fragment is resumed.
        super.onPause();
        //unregister our event bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows or hides our progress spinner
     *
     * @param show
     */
    private void showProgress(final boolean show) {
        // Showing the loader clears any visible server error first. Hiding it leaves errors in
        // place.
        if (show) {
            //clear any pending errors that may be showing
            hideServerError();

        }
        VisaActivity.getInstance().setProgressBarLoaderVisibility(show);

        // Resets the scroll on every call, whether the loader is shown or hidden.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Hides the keyboard and goes back
     */
    @Override
    public final void onSubmit() {
        // Hide keyboard
        VisaActivity.getInstance().showOrHideKeyboard(rootView, false);

        // The keyboard is hidden before navigating back, so it does not stay open over the
        // previous screen.
        goBack();
    }

    /**
     * onEvent runs on the posting thread. Reposting a ValidationException routes the message to
     * onEventMainThread, which updates the views on the main thread.
     */
    public void onEvent(InvalidInputException inputException) {

        //pop back to this screen if it's not the visible one
        if (!isVisible()) {
            // Pops the back stack to this fragment by tag when another screen is on top.
            VisaActivity.getInstance().popTillThisFragment(tag);
        }

        // Show general error message
        ValidationException validationException = new ValidationException();
        validationException.setMessage(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_enroll_generic));
        EventBus.getDefault().post(validationException);
    }

    /**
     * The event value is used as a string resource id for the message shown.
     */
    public void onEvent(IntResult valueEvent) {

        //pop back to this screen if it's not the visible one
        if (!isVisible()) {
            VisaActivity.getInstance().popTillThisFragment(tag);
        }

        ValidationException validationException = new ValidationException();
        validationException.setMessage(VisaActivity.getInstance().getString(valueEvent.getValue()));
        EventBus.getDefault().post(validationException);
    }

    /**
     * Locales for the picker, excluding regulated countries once the configuration is loaded
     *
     * @return list of Locales
     */
    private VisaLocale[] getLocales() {

        // Until the configuration has loaded, all sorted locales are offered. After that,
        // regulated countries taken from the config values are left out.
        return (!localeConfig.isLoaded() ? VisaLocale.getSortedLocales() : VisaLocale
                .getSortedLocalesExcludedRegulatedCountries(localeConfig
                        .getValues()));

    }

    public void onEventMainThread(ValidationException e) {
        // Receives the messages reposted by both onEvent handlers and shows them on the main
        // thread.
        showServerError(e.getMessage());
    }

    public void onEvent(HelpTopic helpTopic) {
        decryptString((short) -encoded[279], (byte) encoded[85], (byte) encoded[18]);
        // Hands the help action to the UI handler so openCookies runs on its looper.
        handler.sendEmptyMessage(1004);
    }

    /**
     * Enables or disables the import-from-contacts button
     *
     * @param enabled Status of the button
     */
    private void setContinueEnabled(final boolean enabled) {
        // Gray with disabled state signals that contact import is unavailable, and black with
        // enabled state that it is available.
        Button button = importContactsButton;
        int buttonColor;
        if (enabled) {
            buttonColor = getResources().getColor(R.color.com_pelvinex_checkout_black);
        } else {
            buttonColor = getResources().getColor(R.color.com_pelvinex_checkout_gray);
        }
        button.setBackgroundColor(buttonColor);
        importContactsButton.setEnabled(enabled);
    }

    /**
     * Validates all fields and starts the enrollment when they are valid
     */
    private void submitForm() {
        decryptString(169, (byte) -encoded[265], (byte) encoded[57]);
        // Clears old errors and shows the loader before validation starts.
        showProgress(true);
        decryptString(289, (byte) (seed >>> 2), (byte) encoded[57]);

        // All three values are trimmed and cached before validation.
        firstName = CheckoutUtils.getTrimmedText(firstNameField);
        lastName = CheckoutUtils.getTrimmedText(lastNameField);
        email = CheckoutUtils.getTrimmedText(emailField);

        // Pre-creating the name keys turns on live validation for later edits, whatever the
        // outcome.
        fieldValidity.put(firstNameField.getId(), false);
        fieldValidity.put(lastNameField.getId(), false);

        // The results go into separate variables so that all three validators run and every field
        // shows its own error at once. A chained && would stop at the first failure.
        boolean firstNameValid = validateFirstName(firstName, true);
        boolean lastNameValid = validateLastName(lastName, true);
        boolean emailValid = validateEmail(email, true);

        if (firstNameValid && lastNameValid && emailValid) {
            // Submitting while the banner is visible stores the same consent flag as dismissal
            // does.
            if (cookieBanner.getVisibility() == View.VISIBLE) {
                RememberedDataStore.getInstance().setFlagValue(decryptString((short) (seed & 0x1e0), 67, (byte) 33), true);
            }
            AnalyticsTracker2.putParam(decryptString(133, (byte) (encoded[0] - 1), (byte) encoded[192]), AnalyticsEvents.Page.SIGN_UP.getValue());
            // The success path leaves the loader showing while enrollment runs. Any later errors
            // arrive as bus events.
            CheckoutSession2.getInstance().getUserAccount().setNotificationsEmailAddress(email);
            CheckoutSession2.getInstance().setEnrollmentStarted(true);
            EnrollmentController.getInstance().enroll(email, firstName, lastName);
        } else {
            // On any validation failure the loader is hidden again, leaving the field errors
            // visible.
            showProgress(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Code 100 is the one used by the import button's permission request.
        if (requestCode == 100) {

            // A request interrupted by the system arrives with empty results and is ignored.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Intent intent = new Intent(decryptString(144, (byte) encoded[162], (byte) encoded[131]), ContactsContract.Contacts.CONTENT_URI);
                // Once the permission is granted, the contact picker opens with the same code 100.
                this.startActivityForResult(intent, 100);
            } else if (grantResults.length > 0) {
                // Permission Denied
                decryptString(328, (byte) -encoded[265], (byte) (encoded[368] - 1));
                // After a denial, a false rationale flag means the system will not ask again. That
                // is stored as never_show_again.
                boolean showRationale =
                        shouldShowRequestPermissionRationale(permissions[0]);

                boolean never_show_again;
                if (!showRationale) {
                    never_show_again = true;
                } else {
                    never_show_again = false;
                }

                // Stored under the same key that onResume reads to keep the import button
                // disabled.
                RememberedDataStore.getInstance().setBooleanValue(decryptString(230, 67, (byte) encoded[1]), never_show_again);

                setContinueEnabled(false);

                // When the system will not prompt again, the settings dialog explains how to grant
                // contact access.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showSettingsDialog(R.string.com_pelvinex_checkout_permission_contact_dialog_msg);
                }
            }
        } else {
            // Other request codes are passed to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStop() {
        // Clears field errors when the screen is no longer visible.
        super.onStop();
        // Clearing error field if any errors
        emailField.setError(null);
        firstNameField.setError(null);
        lastNameField.setError(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        // Cancelled or failed picks are ignored. Only code 100 is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Uri contactData = data.getData();

                    // The last path segment of the picked contact's URI is its id, and it is
                    // appended to the selection text.
                    String id = contactData.getLastPathSegment();

                    String selection = decryptString((short) encoded[4], (byte) encoded[0], (byte) -encoded[143]) + id;

                    final String[] whereArgs = new String[]{decryptString(301, 86, (byte) encoded[216])};

                    // Each row that the loop reads overwrites both name fields, so the last row
                    // wins. A null cursor skips both the loop and close.
                    Cursor cursor = getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, whereArgs,
                            decryptString((short) encoded[179], (byte) -encoded[329], (byte) encoded[29]));

                    while (cursor != null && cursor.moveToNext()) {
                        String contactFirstName = cursor.getString(cursor.getColumnIndex(decryptString((short) encoded[179], (byte) -encoded[329], (byte) encoded[29])));

                        String contactLastName = cursor.getString(cursor.getColumnIndex(decryptString((short) (encoded[284] - 1), (byte) -encoded[329], (byte) encoded[29])));
                        firstNameField.setText(contactFirstName);
                        lastNameField.setText(contactLastName);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    short emailSelectionSeed = (short) -encoded[265];
                    // The contact id is passed as a selection argument. If several addresses come
                    // back, the last one stays in the field.
                    Cursor emailCur = getActivity().getContentResolver().query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            decryptString(emailSelectionSeed, (byte) (emailSelectionSeed & 0x1ef), (byte) encoded[103]), new String[]{id}, null);

                    while (emailCur != null && emailCur.moveToNext()) {
                        String emailAddress = emailCur.getString(
                                emailCur.getColumnIndex(decryptString((short) encoded[80], (byte) -encoded[329], (byte) encoded[29])));
                        // setText fires the e-mail TextWatcher, which updates the cached email
                        // that the check below reads.
                        emailField.setText(emailAddress);
                    }
                    if (emailCur != null) {
                        emailCur.close();
                    }

                    // With no address the label is just refreshed. A valid address moves focus to
                    // the first name, and the label is refreshed in every branch.
                    if (TextUtils.isEmpty(email)) {
                        applyFieldLabelsRes(emailField, emailHint,
                                R.string.com_pelvinex_checkout_username_hint_email, 0, emailField.hasFocus());

                    } else {
                        if (!validateEmail(email, true)) {
                            applyFieldLabelsRes(emailField, emailHint,
                                    R.string.com_pelvinex_checkout_username_hint_email, 0, emailField.hasFocus());
                        } else {
                            firstNameField.requestFocus();
                            applyFieldLabelsRes(emailField, emailHint,
                                    R.string.com_pelvinex_checkout_username_hint_email, 0, emailField.hasFocus());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds lengthSeed + 5 bytes. The first byte is start + 32, and each next byte is the
     * previous one minus encoded[offset + 5 + k] minus 5. It depends only on its arguments and the
     * static table, so identical calls give the same interned string. lengthSeed must be at least
     * -4.
     */
    private static String decryptString(int offset, int start, byte lengthSeed) {
        int length = lengthSeed + 5;
        int index = offset + 4;
        int value = start + 32;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            value = value - encoded[index] - 5;
        }
    }

    final boolean validateFirstName(String firstName, boolean checkLength) {
        boolean isValid = false;

        // Any result other than EMPTY or INVALID counts as valid and clears the field's error.
        switch (AddressFieldValidator.validateName(firstName)) {
            case EMPTY:
                CheckoutUtils.showFieldError(firstNameField, getString(R.string.com_pelvinex_checkout_tvSignUp_fname_error));
                break;

            case INVALID:
                CheckoutUtils.showFieldError(firstNameField, getString(R.string.com_pelvinex_checkout_tvSignUp_fname_error_invalid_chars));
                break;

            default:
                CheckoutUtils.showFieldError(firstNameField, null);
                isValid = true;
                break;
        }

        // Recording the result lets live typing validation and the restore-focus logic read it.
        fieldValidity.put(firstNameField.getId(), isValid);

        return isValid;
    }

    private boolean validateEmail(String emailAddress, boolean checkLength) {
        boolean isValid = false;

        // The shared validator decides between EMPTY, INVALID and the other results, and each maps
        // to a field error as with the names.
        AddressFieldValidator.ValidationResult result = AddressFieldValidator.validateEmail(emailAddress);

        StringBuilder builder = new StringBuilder().append(decryptString(248, (byte) -encoded[53], (byte) 29)).append(emailAddress);
        byte suffixSeed = (byte) encoded[29];
        builder.append(decryptString(219, suffixSeed, suffixSeed)).append(result);

        switch (result) {
            case EMPTY:
                CheckoutUtils
                        .showFieldError(emailField,
                                getResources().getString(R.string.com_pelvinex_checkout_sign_up_notifications_email_required_error));
                break;
            case INVALID:
                CheckoutUtils
                        .showFieldError(emailField,
                                getResources().getString(R.string.com_pelvinex_checkout_sign_up_notifications_email_invalid_error));
                break;
            default:
                CheckoutUtils.showFieldError(emailField, null);
                isValid = true;
                break;
        }

        // Records the outcome so that onViewStateRestored can focus the e-mail field when it is
        // invalid.
        fieldValidity.put(emailField.getId(), isValid);
        return isValid;
    }

    final boolean validateLastName(String lastName, boolean checkLength) {
        boolean isValid = false;

        // Same mapping as the first name, using the last-name error strings.
        switch (AddressFieldValidator.validateName(lastName)) {
            case EMPTY:
                CheckoutUtils.showFieldError(lastNameField, getString(R.string.com_pelvinex_checkout_tvSignUp_lname_error));
                break;
            case INVALID:
                CheckoutUtils.showFieldError(lastNameField, getString(R.string.com_pelvinex_checkout_tvSignUp_lname_error_invalid_chars));
                break;
            default:
                CheckoutUtils.showFieldError(lastNameField, null);
                isValid = true;
                break;
        }

        // The stored validity feeds live validation and the restore-focus order.
        fieldValidity.put(lastNameField.getId(), isValid);
        return isValid;
    }
}
