/*
 * Shows the welcome screen and sends the user toward sign-in or sign-up. onCreateView sets
 * isEnrolled from the shared CheckoutSession2 and the merchant's enrollment flag. initViews then
 * loads the merchant logo and headlines and relabels the controls for that state. Two click
 * listeners post events on AppBus.bus and log analytics with pageState. The link and the button
 * branch on isEnrolled in opposite directions, and every sign-up branch clears the session's
 * enrollment, shipping, payment, card and billing data before posting. isEnrolled must be set
 * before initViews runs, because initViews reads it.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.CheckoutUtils;

public class WelcomeFragment extends BaseCheckoutFragment {
    private TextView headerText;
    private TextView subHeaderText;
    private TextView signInText;
    private View goToSignInView;
    private Button continueButton;
    private ImageView merchantLogo;
    private ViewGroup rootView;
    /**
     * Starts false and is never reset to false in this class; onCreateView only ever sets it true.
     */
    boolean isEnrolled;
    CheckoutSession2 checkoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view the base call returns is ignored; this fragment inflates and returns its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        // Each time the view is created, the activity records the welcome screen on its back stack
        // and hides its progress loader.
        VisaActivity.getInstance().addWelcomeToBackStack();
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        // Inflating with a null parent means the root's layout params are not resolved against
        // container.
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_welcome_screen, null);

        checkoutManager = CheckoutSession2.getInstance();

        boolean isCardSelected = checkoutManager.getSelectedCard() != null;
        boolean isConsumerAlreadyEnrolled =
                RememberedDataStore.hasUnrememberedFlag();
        // Example: a selected card with the remembered flag set gives true. No card, or a card
        // without the flag, gives false.
        boolean showCreateAccountButton = isCardSelected && isConsumerAlreadyEnrolled;

        boolean allowEnrollment = CheckoutSession2.getSessionData().getVisaMerchantInfo()
                .isAllowEnrollment();
        // If enrollment is disallowed, the user counts as enrolled whatever the card. If it is
        // allowed, they count as enrolled only when showCreateAccountButton is true.
        if (!allowEnrollment || showCreateAccountButton) {
            isEnrolled = true;
        }
        // Must follow the isEnrolled decision, since initViews picks labels and the arrow icon
        // from it.
        initViews();

        goToSignInView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Enrolled users take this link to sign-in; everyone else gets the session
                        // reset and the sign-up event.
                        if (isEnrolled) {
                            AppBus.bus.post(new FingerprintAuthStub());
                            AnalyticsTracker2.sendEvent(AnalyticsConstants.Event.SIGN_IN, pageState);
                        } else {
                            // Each setter clears one piece of session state, and DefaultBaseModel
                            // is posted only after all are cleared.
                            CheckoutSession2 checkoutSession = CheckoutSession2.getInstance();
                            checkoutSession.setEnrolled(false);
                            checkoutSession.setShippingAddress(null);
                            checkoutSession.setPaymentMethod(null);
                            checkoutSession.setAccountCard(null);
                            checkoutSession.setBillingAddress(null);
                            checkoutSession.setSavedCard(false, null);
                            checkoutSession.setBillingAddressSelected(false, null);
                            checkoutSession.setResetFlags(false, null);
                            AppBus.bus.post(
                                    new DefaultBaseModel());
                            AnalyticsTracker2.sendEvent(AnalyticsConstants.Event.SIGN_UP, pageState);
                        }
                    }
                });

        continueButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Three outcomes. Enrolled with the RNC action posts EmptyNotice. Enrolled
                        // with any other action resets the session and posts DefaultBaseModel,
                        // logged as SIGN_UP. Not enrolled posts FingerprintAuthStub, logged as
                        // SIGN_IN.
                        if (isEnrolled) {
                            if (checkoutManager.getCheckoutAction() == CheckoutSession2.CheckoutAction.RNC) {
                                AppBus.bus.post(new EmptyNotice());
                                AnalyticsTracker2.sendEvent(AnalyticsConstants.Event.RNC_SIGN_IN, pageState);
                            } else {
                                // Same reset sequence as the link's sign-up branch; change both
                                // together to keep them in step.
                                CheckoutSession2 checkoutSession = CheckoutSession2.getInstance();
                                checkoutSession.setEnrolled(false);
                                checkoutSession.setShippingAddress(null);
                                checkoutSession.setPaymentMethod(null);
                                checkoutSession.setAccountCard(null);
                                checkoutSession.setBillingAddress(null);
                                checkoutSession.setSavedCard(false, null);
                                checkoutSession.setBillingAddressSelected(false, null);
                                checkoutSession.setResetFlags(false, null);
                                AppBus.bus.post(
                                        new DefaultBaseModel());
                                AnalyticsTracker2.sendEvent(AnalyticsConstants.Event.SIGN_UP, pageState);
                            }
                        } else {
                            AppBus.bus.post(new FingerprintAuthStub());
                            AnalyticsTracker2.sendEvent(AnalyticsConstants.Event.SIGN_IN, pageState);
                        }
                    }
                }
        );

        // bindContent gets the root only after its views are found and both listeners are
        // attached.
        bindContent(rootView);

        return rootView;
    }

    @Override
    public final void onSubmit() {
        // Submitting on this screen asks the activity to confirm leaving, passing pageState along.
        VisaActivity.getInstance().confirmExit(pageState);
    }

    /**
     * No arguments bundle is set; all state comes from CheckoutSession2 when the view is created.
     */
    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }

    private void initViews() {
        goToSignInView = rootView.findViewById(R.id.com_pelvinex_checkout_welcome_go_to_sign_in);
        continueButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_welcome_continue);
        merchantLogo = (ImageView) rootView
                .findViewById(R.id.com_pelvinex_checkout_iv_welcome_merchant_logo);
        headerText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_welcome_header);
        subHeaderText = (TextView) rootView
                .findViewById(R.id.com_pelvinex_checkout_tv_welcome_sub_header);
        signInText = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvSignUpGoToSignIn);
        // The display data comes from getMerchantInfo, while onCreateView reads the enrollment
        // flag through getSessionData instead.
        MerchantInfo merchantInfo = checkoutManager.getMerchantInfo();
        // Picasso loads the logo URL asynchronously into the ImageView, using the activity as its
        // context.
        Picasso.with(getActivity()).load(merchantInfo.getMerchantLogoUrl()).into(merchantLogo);
        headerText.setText(merchantInfo.getMerchantHeadline());
        // END ellipsizing is turned on only above 68 characters: a 69-character headline gets it,
        // a 68-character one keeps the layout's setting.
        if (headerText.getText().length() > 68) {
            headerText.setEllipsize(TextUtils.TruncateAt.END);
        }
        subHeaderText.setText(merchantInfo.getMerchantSubHeadline());
        // Same rule for the sub-headline, with a threshold of 82 characters.
        if (subHeaderText.getText().length() > 82) {
            subHeaderText.setEllipsize(TextUtils.TruncateAt.END);
        }

        // When not enrolled, the layout's labels stay and only an arrow icon is added to the
        // sign-in link.
        if (!isEnrolled) {
            CheckoutUtils.setRightArrowIcon(getActivity(), signInText);
        } else {
            // Looked up only in this branch, since only the enrolled case changes it.
            TextView alreadyHasAccount = 
            (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvSignUpAlreadyHaveAccount);
            // For any action other than RNC, the button, the account text and the link are
            // relabelled. For RNC, the account text and link are hidden, leaving the continue
            // button.
            if (checkoutManager.getCheckoutAction() != CheckoutSession2.CheckoutAction.RNC) {
                continueButton.setText(R.string.com_pelvinex_checkout_welcome_continue_to_signin);
                alreadyHasAccount.setText(R.string.com_pelvinex_checkout_sin_tvSignInNoVisaCheckoutAccount);
                signInText.setText(R.string.com_pelvinex_checkout_sup_btSignUpContinue);
            } else {
                continueButton.setText(R.string.com_pelvinex_checkout_bt_continue);
                alreadyHasAccount.setVisibility(View.GONE);
                signInText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On each creation a key/value pair is added to AnalyticsTracker2. Both parts come from
        // decodeString and are interned, so equal strings share one instance.
        AnalyticsTracker2.putParam(decodeString((byte) -encodedBytes[27], (byte) encodedBytes[10], (byte) encodedBytes[19]).intern(),
                decodeString((short) 33, (byte) encodedBytes[41], (byte) (encodedBytes[41] + 1)).intern());
    }

    @Override
    public final String getPageTitle() {
        // Returns the fully qualified class name, not user-visible text.
        return screenName;
    }

    // encoded data and method decoding the data
    private static final byte[] encodedBytes = {15, -36, 36, -39, 46, -4, -46, 44, -16, -7, 16, -18, -18, 16, -7, 15, 6, -16, -2, 7, -10, -9, 18, -8, 3, -21, 2, -12, 7, -8, -4, -46, 44, -16, -7, 16, -18, -10, -13, -2, -2, 0, 2, -12, -4};

    /**
     * Builds a string of lengthKey + 8 bytes. The first byte is 117 - seedKey, and each later byte
     * is the previous one plus a table byte plus 3. Table bytes are read from encodedBytes
     * starting at offsetKey + 4. Unlike the DeviceInfo2 variant, the table byte is added rather
     * than subtracted. For example, lengthKey 0 gives 8 bytes and reads 7 table entries. A
     * lengthKey below -8 or a read past the table throws. Each byte becomes the char of its
     * unsigned value through the hibyte-0 String constructor.
     */
    private static String decodeString(short offsetKey, short seedKey, int lengthKey) {
        byte[] data = encodedBytes;
        byte[] result = new byte[lengthKey + 8];
        int index = offsetKey + 4;
        int value = 117 - seedKey;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            if (++position == result.length) {
                return new String(result, 0);
            }
            byte delta = data[index];
            ++index;
            value = value + delta + 3;
        }

    }

    /**
     * Shared by all instances and returned by getPageTitle.
     */
    private static String screenName = WelcomeFragment.class.getCanonicalName();
}
