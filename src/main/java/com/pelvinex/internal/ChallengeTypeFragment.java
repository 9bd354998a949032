/*
 * Builds the challenge screen, where each of the three choices first records the same screen
 * analytics action and then sends a social hit with its own option constant. The card number
 * passed to newInstance travels in the fragment arguments under argumentKey. onCreate reads it
 * back before onCreateView wires the handlers, so the verification-code handler can forward it.
 * argumentKey is rebuilt from BYTES once, in the static initializer.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import com.pelvinex.checkout.utils.CheckoutUtils;

/**
 * Challenge screen that offers three ways on: the card number challenge, the verification code, or
 * signing in as a different user. Each choice posts its own event on AppBus.
 */
public class ChallengeTypeFragment extends BaseCheckoutFragment {
    private static final byte[] BYTES = {(byte) 17, (byte) -109, (byte) -86, (byte) -47, (byte) 46, (byte) -4, (byte) -46, (byte) 44, (byte) -16, (byte) -7, (byte) 16, (byte) -18, (byte) -18, (byte) 16, (byte) -7, (byte) 15, (byte) 5, (byte) -15, (byte) 5, (byte) 0, (byte) -38, (byte) -8};
    /**
     * Returned by getPageTitle, so the page title is the fully qualified class name.
     */
    public static final String CANONICAL_NAME = ChallengeTypeFragment.class.getCanonicalName();
    /**
     * Filled by the static block at the end of the class; newInstance and onCreate both rely on it
     * holding the same value.
     */
    private static String argumentKey;
    static final String SIMPLE_NAME = ChallengeTypeFragment.class.getSimpleName();
    private Context context;
    /**
     * Set in onCreate from the arguments; it is null if newInstance was given null.
     */
    String cardNumber;
    private TextView cardNumberChallengeView;
    private View rootView;
    private TextView signInDiffUserView;
    private TextView verificationCodeView;

    @Override
    public final String getPageTitle() {
        return CANONICAL_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater's context is kept for styling the sign-in view's arrow icon below.
        this.context = inflater.getContext();
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; the view is returned for the framework to attach.
        this.rootView = inflater.inflate(R.layout.com_pelvinex_checkout_fragment_challenge_type_index, null);
        // pageState is set before the handlers exist, and each handler reads it at click time for
        // analytics and the social hit.
        this.pageState = AnalyticsAction.CHALLENGE_TYPE;
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        VisaActivity.getInstance().showNavLeftActionIcon(true);
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        this.cardNumberChallengeView = (TextView) this.rootView.findViewById(R.id.com_pelvinex_checkout_tvCardNumberChallenge);
        this.verificationCodeView = (TextView) this.rootView.findViewById(R.id.com_pelvinex_checkout_tvVerificationCode);
        this.signInDiffUserView = (TextView) this.rootView.findViewById(R.id.com_pelvinex_checkout_tvSignInDiffUser);
        CheckoutUtils.setRightArrowIcon(this.context, this.signInDiffUserView);
        // Any server error or alert left from an earlier display is cleared each time the view is
        // built.
        hideServerError();
        hideAlert();
        this.cardNumberChallengeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String tag = ChallengeTypeFragment.SIMPLE_NAME;
                RequestDispatcher.getInstance();
                RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.ConfigKey.ACTION).with(AnalyticsBuilder.ConfigGroup.SCREEN).with(AnalyticsBuilder.ConfigSource.PAGE).with(ChallengeTypeFragment.this.pageState)));
                // The session token is read from AuthTracker when the user clicks, not when the
                // view is created.
                AuthRequest request = new AuthRequest(AuthTracker.getInstance().getSession().getToken());
                AppBus.bus.post(request);
                AnalyticsTracker2.sendSocialHit(TrackingConstants.SocialNetwork.OPTION_ONE, ChallengeTypeFragment.this.pageState);
            }
        });
        this.verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RequestDispatcher.getInstance();
                RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.ConfigKey.ACTION).with(AnalyticsBuilder.ConfigGroup.SCREEN).with(AnalyticsBuilder.ConfigSource.PAGE).with(ChallengeTypeFragment.this.pageState)));
                StringHolder holder = new StringHolder();
                // Forwards the card number captured in onCreate; a null value is posted as it is.
                holder.setValue(ChallengeTypeFragment.this.cardNumber);
                AppBus.bus.post(holder);
                AnalyticsTracker2.sendSocialHit(TrackingConstants.SocialNetwork.OPTION_TWO, ChallengeTypeFragment.this.pageState);
            }
        });
        this.signInDiffUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RequestDispatcher.getInstance();
                RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.ConfigKey.ACTION).with(AnalyticsBuilder.ConfigGroup.SCREEN).with(AnalyticsBuilder.ConfigSource.PAGE).with(ChallengeTypeFragment.this.pageState)));
                // The logged-in flag is cleared before the event is posted, so code reacting to
                // the event afterwards sees the user as signed out.
                CheckoutSession2.getInstance().setLoggedIn(false);
                AppBus.bus.post(new DefaultBaseModel());
                AnalyticsTracker2.sendSocialHit(TrackingConstants.SocialNetwork.OPTION_THREE, ChallengeTypeFragment.this.pageState);
            }
        });
        bindLegalLinks(this.rootView);
        return this.rootView;
    }

    @Override
    public final void onSubmit() {
        // Asks the host activity to pop back to the entry tagged CHALLENGE_TYPE.
        VisaActivity.getInstance().popTillThisFragment(FragmentTag.CHALLENGE_TYPE);
    }

    public static ChallengeTypeFragment newInstance(String cardNumber) {
        ChallengeTypeFragment fragment = new ChallengeTypeFragment();
        Bundle args = new Bundle();
        // Stores the number under the decoded argumentKey; onCreate must read it with that same
        // key.
        args.putString(argumentKey, cardNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without newInstance or setArguments, which
        // would throw here.
        this.cardNumber = getArguments().getString(argumentKey);
        setHasOptionsMenu(true);
    }

    // Rebuilds the argument key from the running differences stored in BYTES
    static {
        // Relies on BYTES already being set, which holds because static initializers run in source
        // order.
        byte base = (byte) BYTES[19];
        byte step = (byte) (base + 1);
        byte[] source = BYTES;
        // The output length is 13 - 6 * step and the first byte is 39 * step + 62; the table index
        // starts at 15 - 12 * base.
        int length = 13 - (byte) step * 6;
        byte[] result = new byte[length];
        int value = step * 39 + 62;
        int index = 15 - base * 12;
        int position = 0;
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            // With a length of 1, only the seed byte is written; the interned result is stored
            // once for the life of the class.
            if (next == length) {
                argumentKey = new String(result, 0).intern();
                break;
            }
            // The index is advanced before reading, so the first table byte used is one past the
            // start index; each byte is table byte + previous + 3, so a previous value of 100 and
            // a table byte of -7 give 96.
            index++;
            value = source[index] + value + 3;
            position = next;
        }
    }
}
