/*
 * Shows the screen for when a password-reset code did not arrive, and lets the user resend it or
 * follow one of two help links. onCreate reads an email address and a channel flag from the
 * fragment arguments. onCreateView registers the fragment on the default EventBus and builds the
 * views. A resend posts an event carrying the email, and the type of that event depends on the
 * flag. Help-link taps come back as HelpTopic events, which are answered on AppBus and tracked
 * under the page state chosen in onCreate. Argument keys and topic names are built at runtime by
 * decode.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.checkout.VisaActivity;

import de.greenrobot.event.EventBus;

public class ForgotPasswordCodeNotSentFragment extends BaseCheckoutFragment {
    /**
     * Running table that decode reads as deltas from a start index. Some entries are also read
     * directly to build decode's key arguments.
     */
    private static final byte[] DATA = {91, -124, -99, -99, 26, 7, 2, -8, -2, -69, 83, -6, -80, 69, 2, 4, -11, -69, 83,
            -13, -4, -70, 81, -14, 13, -4, -12, -3, 16, -12, 12, -18, -70, 64, 12, -12, 4, 6, 2, -83, 75, -4, 4, -4, -7,
            -2, -69, -1, 25, -1, -11, -3, 6, -6, 4, -3, -15, 12, -42, 26, 20, 19, -8, -12, 4, 0, 4, -8, -72, 50, 21, -3,
            6, -6, 4, -79, 50, 15, 14, -14, -1, 8, -79, -1, 25, -1, 48, -2, -44, 46, -14, -5, 18, -16, -16, 18, -5, 17,
            9, -46, 40, 2, -12, 7, 4, -37, 16, 17, -1, 3, -9, 2, -15, 20, 19, -8, -12, 4, 0, 4, -8, -72, 50, 21, -3, 6,
            -26, 26, -81, 50, 15, 14, -14, -1, 8, -79, -1, 25, -1, -11, -3, 6, 6, -6};
    private static int decodeSeed = 190;
    private static String TAG = ForgotPasswordCodeNotSentFragment.class.getCanonicalName();
    private TextView adviceTextView;
    private TextView resendCodeView;
    private ViewGroup rootView;
    private String emailAddress;
    private boolean useAlternateChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // getArguments must be non-null here, or this line throws. The email is kept for
        // resendCode, which posts it unchanged.
        this.emailAddress = this.getArguments().getString(decode((byte) (DATA[100] + 1), (short) (DATA[10] + 1), (byte) 55));
        Bundle arguments = this.getArguments();
        short keyOffset = (short) (DATA[100] + 1);
        // The channel flag decides which event resendCode posts and which analytics page state
        // this screen reports.
        this.useAlternateChannel = arguments.getBoolean(decode((byte) 31, keyOffset, (byte) (keyOffset + 2)));
        this.pageState =
                this.useAlternateChannel == true ?
                        AnalyticsAction.CODE_NOT_SENT_ALTERNATE : AnalyticsAction.CODE_NOT_SENT;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        decode((byte) (decodeSeed & 0x63), (short) 53, (byte) DATA[65]);
        // An unregistered fragment takes case 'O', registers, then falls through into default. An
        // already registered one goes straight to default. This way a recreated view never
        // registers twice before onDestroy unregisters.
        switch (EventBus.getDefault().isRegistered(this) ? '`' : 'O') {
            case 'O':
                EventBus.getDefault().register(this);
            default:
                this.rootView =
                        (ViewGroup)
                                inflater.inflate(
                                        com.pelvinex.checkout.R.layout.com_pelvinex_checkout_forgot_password_code_not_sent, null);
                this.adviceTextView =
                        (TextView)
                                this.rootView.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_tv_code_not_sent_advicetext);
                this.resendCodeView =
                        (TextView)
                                this.rootView.findViewById(com.pelvinex.checkout.R.id.com_pelvinex_checkout_tv_resend_code);
                this.setLinkedText(com.pelvinex.checkout.R.string.com_pelvinex_checkout_tv_dont_see_email_adviceText,
                        this.adviceTextView,
                        false,
                        this.getResources().getColor(
                                com.pelvinex.checkout.R.color.com_pelvinex_checkout_global_font_hyperlink));
                // Hides the loader, so one still showing from an earlier resendCode call is
                // cleared once this view is built.
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

                this.resendCodeView.setOnClickListener(new ResendClickListener(this));
                this.bindLegalLinks(this.rootView);

                VisaActivity.getInstance().showNavLeftActionIcon(true);
                VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
                return this.rootView;
        }
    }

    /**
     * Shows the loader first. The alternate channel posts a TokenHolder and the normal one a
     * StatusMessage, each built from the stored email.
     */
    public final void resendCode() {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        if (this.useAlternateChannel) {
            EventBus.getDefault().post(new TokenHolder(this.emailAddress));
        } else {
            EventBus.getDefault().post(new StatusMessage(this.emailAddress));
        }
    }

    @Override
    public final void onSubmit() {
        // Submitting only leaves this screen by popping the back stack one step.
        VisaActivity.getInstance().popBackOnce();
    }

    /**
     * Builds a string of 47 - lengthKey bytes. The first byte is valueKey + 62, and each later
     * byte is the previous one plus data[index] + 1, with index starting at 139 - indexKey. For
     * example, lengthKey 46 gives a one-byte string holding just valueKey + 62. A length of zero
     * or less makes the array allocation or the first store throw.
     */
    private static String decode(byte lengthKey, short indexKey, byte valueKey) {
        byte[] data = DATA;
        int length = 47 - lengthKey;
        byte[] out = new byte[length];
        int index = 139 - indexKey;
        int value = valueKey + 62;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            pos++;
            if (pos == length) {
                // The hibyte constructor turns each byte into a char with high byte 0, so a
                // negative byte becomes a char from 128 to 255. intern returns the pooled
                // instance.
                return new String(out, 0).intern();
            }
            value = value + data[index] + 1;
            index++;
        }
    }

    @Override
    public final String getPageTitle() {
        // The page title is the class's canonical name.
        return TAG;
    }

    /**
     * greenrobot EventBus calls onEvent for each posted HelpTopic. The first matching name posts
     * DefaultBaseModel and tracks the primary link, and the second posts SecondaryBaseModel and
     * tracks the secondary link.
     */
    public void onEvent(HelpTopic topic) {
        if (TextUtils.equals(decode((byte) (DATA[100] + 1), (short) 89, (byte) 53), topic.getName())) {
            decode((byte) DATA[60], (short) -DATA[75], (byte) DATA[78]);
            AppBus.DEFAULT.post(new DefaultBaseModel());
            AnalyticsTracker2.trackEvent(AnalyticsEvent.CodeNotSent.PRIMARY_LINK, this.pageState);
        } else {
            byte lengthKey = (byte) (DATA[100] + 1);
            short indexKey = (short) DATA[65];
            if (TextUtils.equals(decode(lengthKey, indexKey, (byte) (indexKey | 0x35)), topic.getName())) {
                decode((byte) DATA[60], (short) DATA[4], (byte) DATA[78]);
                AppBus.DEFAULT.post(new SecondaryBaseModel());
                AnalyticsTracker2.trackEvent(AnalyticsEvent.CodeNotSent.SECONDARY_LINK, this.pageState);
            } else {
                // A topic matching neither name is neither posted nor tracked.
                byte otherLengthKey = (byte) DATA[65];
                decode(otherLengthKey, (short) (otherLengthKey | 0x87), (byte) DATA[81]);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, pairing with the registration done in
        // onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
