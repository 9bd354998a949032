/*
 * Shows one stored checkout address, with no alternatives offered, and lets the user edit it or
 * save it. newInstance puts the address text and an edit flag into the arguments, and onCreate
 * reads them back using the same computed keys. onCreateView uses the flag to choose the
 * user-entered address or the other session address, then fills the views from it. The fragment is
 * registered on the default EventBus from onResume to onPause, so the onEvent handlers run only in
 * that window. Those handlers hide the loader, show server errors, clear session addresses, or
 * store the billing response and return to SignUpFragment.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.utils.CheckoutUtils;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * This fragment shows the users address without suggestions and has an option to edit it or save it.
 * </p>
 */
public class AddressVerificationNoSuggestionFragment extends BaseCheckoutFragment {

    /**
     * Read in two ways by decodeKey: single entries give the length base of a key, and runs of
     * entries give the step between its characters. The callers also pick bytes from it by fixed
     * index, so changing any byte changes the argument keys.
     */
    private static final byte[] ENCODED_KEY_BYTES;
    /**
     * Used as the page title as well as a name.
     */
    private static final String TAG;

    /**
     * Static, so it is shared by every instance; each write takes a value modulo 128, keeping it
     * in 0..127.
     */
    private static int recordCounter = 0;
    private static int recordIndex = 1;

    static {
        byte[] encodedKeyBytes = {
    		(byte) 0x1b,
    		(byte) 0xec,
    		(byte) 0x66,
    		(byte) 0xf6,
    		(byte) 0x06,
    		(byte) 0xff,
    		(byte) 0x08,
    		(byte) 0x1e,
    		(byte) 0xfc,
    		(byte) 0x25,
    		(byte) 0xed,
    		(byte) 0x0e,
    		(byte) 0x0b,
    		(byte) 0x19,
    		(byte) 0xfe,
    		(byte) 0x19,
    		(byte) 0x0b,
    		(byte) 0x17,
    		(byte) 0xf5,
    		(byte) 0x06,
    		(byte) 0x15,
    		(byte) 0x17,
    		(byte) 0xee,
    		(byte) 0x12,
    		(byte) 0x0e,
    		(byte) 0x0b,
    		(byte) 0x08,
    		(byte) 0x10,
    		(byte) 0x04,
    		(byte) 0x23,
    		(byte) 0xed,
    		(byte) 0x0e,
    		(byte) 0x0b,
    		(byte) 0x19,
    		(byte) 0xfe,
    		(byte) 0x19,
    		(byte) 0x0b,
    		(byte) 0x3c,
    		(byte) 0x0a,
    		(byte) 0xed,
    		(byte) 0x1c,
    		(byte) 0x1f,
    		(byte) 0x09,
    		(byte) 0xfd,
    		(byte) 0x3d,
    		(byte) 0x1e,
    		(byte) 0x09,
    		(byte) 0x0d,
    		(byte) 0x0f,
    		(byte) 0x18,
    		(byte) 0xfa,
    		(byte) 0x0a,
    		(byte) 0xc7,
    		(byte) 0x4d,
    		(byte) 0x22,
    		(byte) 0xae
    	};
        ENCODED_KEY_BYTES = encodedKeyBytes;
        TAG = AddressVerificationNoSuggestionFragment.class.getSimpleName();
    }

    private TextView nameView;
    private TextView line1View;
    private TextView line2View;
    private TextView line3View;
    private TextView cityStateZipView;
    private Button editButton;
    private Button saveButton;
    /**
     * Chosen from the arguments: true shows the user-entered address, false shows the other
     * session address.
     */
    private boolean editable;
    /**
     * Holds the address argument, or an empty string when none was stored.
     */
    String addressText;


    /**
     * Creates a new instance of this fragment with its arguments.
     *
     * @param address     Address text, stored only if it is not empty.
     * @param editAddress Flag that selects which stored address is shown.
     * @return The new instance of this fragment.
     */
    public static AddressVerificationNoSuggestionFragment newInstance(String address, boolean editAddress) {
        AddressVerificationNoSuggestionFragment fragment;
        Bundle args;

        args = new Bundle();

        // An empty or null address is not stored at all, so onCreate falls back to an empty string
        // for it.
        switch (TextUtils.isEmpty(address) ? 0 : 1) {
            case 1:
                int i = recordIndex + 33;
                recordCounter = i % 128;
                // Both branches store the same key and value; only the bookkeeping differs.
                switch (i % 2 != 0 ? 11 : 5) {
                    case 5:
                        args.putString(decodeKey((byte) 40, (byte) ENCODED_KEY_BYTES[42], (short) 53).intern(), address);
                        break;
                    default:
                        args.putString(decodeKey((byte) 40, (byte) ENCODED_KEY_BYTES[42], (short) 53).intern(), address);
                        break;
                }

        }


        // The flag is always stored, so onCreate reads it back as false only if it was passed as
        // false.
        args.putBoolean(decodeKey((byte) ENCODED_KEY_BYTES[49], (byte) ENCODED_KEY_BYTES[38], (short) 41).intern(), editAddress);

        fragment = new AddressVerificationNoSuggestionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a string of lengthBase + 8 characters. The first character is value + 32; each later
     * one adds table[position] - 11 to the one before, where position starts at 43 - position and
     * moves up by one before each read. With position 40 the walk starts at 3, so the first byte
     * read is table[4].
     */
    private static String decodeKey(byte position, int lengthBase, short value) {
        int length = lengthBase + 8;
        int index = 0;

        byte[] table = ENCODED_KEY_BYTES;
        byte[] out = new byte[length];

        int last = length - 1;
        // Arithmetic is done in byte and short, so the index and the running value wrap rather
        // than grow.
        position = (byte) (43 - position);
        value = (short) (value + 32);
        while (true) {
            out[index] = ((byte) value);
            if (index == last) {
                break;
            }

            ++position;
            ++index;
            // Runs for length - 1 steps, so it reads exactly that many consecutive table bytes
            // after the start index.
            value = (short) (value + (table[position] - 11));
        }

        // This constructor takes each byte as the low 8 bits of a char with high byte 0, giving
        // one char per byte.
        return new String(out, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String address;
        // The key must be built with the same arguments as in newInstance, or the stored value
        // will not be found.
        if (getArguments().getString(decodeKey((byte) 40, (byte) ENCODED_KEY_BYTES[42], (short) 53).intern()) == null) {
            address = "";
            int i = recordIndex + 125;
            recordCounter = i % 128;
        } else {
            address = getArguments().getString(decodeKey((byte) 40, (byte) ENCODED_KEY_BYTES[42], (short) 53).intern());
        }
        addressText = address;
        // getBoolean returns false when the key is absent.
        editable = getArguments().getBoolean(decodeKey((byte) ENCODED_KEY_BYTES[49], (byte) ENCODED_KEY_BYTES[38], (short) 41).intern());
        // Tags the page for the base fragment's analytics handling.
        pageState = AnalyticsAction.ADDRESS_VERIFICATION_NO_SUGGESTION;
    }

    @Override
    public final String getPageTitle() {
        return TAG;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.
                com_pelvinex_checkout_fragment_address_verification_no_suggestion, null);
        nameView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_address_verification_no_suggestion_name);
        line1View = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_address_verification_no_suggestion_line1);
        line2View = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_address_verification_no_suggestion_line2);
        line3View = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_address_verification_no_suggestion_line3);
        cityStateZipView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_address_verification_no_suggestion_citystatezip);
        editButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_address_verification_no_suggestion_edit);
        // The listeners get this fragment so they can act on it.
        editButton.setOnClickListener(new EditClickListener(this));
        saveButton =
                (Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_address_verification_no_suggestion_save);
        saveButton.setOnClickListener(new SaveClickListener(this));

        // recordIndex/recordCounter bookkeeping only; it does not change what is shown
        Address2 noSuggestAddress;
        int i;
        // The address is read at each view creation, so it reflects the session at that moment,
        // not at newInstance.
        switch (editable ? 1 : 0) {
            case 1:
                noSuggestAddress = CheckoutSession2.getInstance().getUserEnteredAddress();
                i = recordIndex + 15;
                break;
            default:
                noSuggestAddress = CheckoutSession2.getInstance().getUserYodleeAddress();
                i = recordIndex + 23;
                break;
        }
        recordCounter = i % 128;

        // An empty name hides its view rather than showing a blank line.
        if (!TextUtils.isEmpty(noSuggestAddress.getPersonName())) {
            nameView.setText(noSuggestAddress.getPersonName());
        } else {
            // Only the bookkeeping depends on this flag; the view is hidden either way.
            boolean countHidden = true;
            if (i % 2 == 0) {
                int step = recordCounter + 117;
                recordIndex = step % 128;
                countHidden = step % 2 != 0;
            }
            nameView.setVisibility(View.GONE);
            if (countHidden) {
                int hiddenStep = recordIndex + 51;
                recordCounter = hiddenStep % 128;
            }
        }

        line1View.setText(noSuggestAddress.getLine1());
        // Lines two and three are only ever made visible here and never hidden, so when empty they
        // keep their inflated visibility.
        if (!TextUtils.isEmpty(noSuggestAddress.getLine2())) {
            line2View.setVisibility(View.VISIBLE);
            line2View.setText(noSuggestAddress.getLine2());
            int lineStep = recordCounter + 71;
            recordIndex = lineStep % 128;
        }
        if (!TextUtils.isEmpty(noSuggestAddress.getLine3())) {
            line3View.setVisibility(View.VISIBLE);
            line3View.setText(noSuggestAddress.getLine3());
        }

        // City, state and postal code are joined into one line by the helper.
        cityStateZipView.setText(CheckoutUtils.formatCityStatePostal(noSuggestAddress));
        bindServerErrorViews(rootView);
        bindLegalLinks(rootView);
        // Shows the back-style action and routes its taps to this fragment.
        VisaActivity.getInstance().showNavLeftActionIcon(true);
        VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        // Registers only when not already registered, so repeated resumes do not register twice.
        switch (EventBus.getDefault().isRegistered(this) ? 1 : 0) {
            case 1:
                break;
            default:
                int i = recordCounter + 55;
                recordIndex = i % 128;
                EventBus.getDefault().register(this);
                if (i % 2 != 0) {
                    int next = recordIndex + 7;
                    recordCounter = next % 128;
                }
        }

        // Sending the window-state event prompts accessibility services to take note of the new
        // title.
        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_tv_label_address_suggestion_verify));
        getActivity().getWindow().getDecorView().
                sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only when registered, pairing with onResume so no events arrive while
        // paused.
        switch (EventBus.getDefault().isRegistered(this) ? 1 : 0) {
            case 0:
                break;
            default:
                EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onSubmit() {
        // Saving goes back to the previous screen.
        VisaActivity.getInstance().popBackOnce();
    }

    /**
     * This method listens to {@link EmptyRecord} event.
     */
    public void onEvent(EmptyRecord event) {

        // Acts only while the fragment is visible; otherwise the event is ignored.
        switch (isVisible() ? 1 : 0) {
            case 0:
                break;
            default:
                int i = recordIndex + 111;
                recordCounter = i % 128;
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        }

    }

    /**
     * This method listens to {@link EmptyEvent2} event.
     */
    public void onEvent(EmptyEvent2 event) {

        switch (isVisible() ? 1 : 0) {
            case 0:
                break;
            default:
                int i = recordIndex + 39;
                recordCounter = i % 128;
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        }

    }

    /**
     * This method listens to {@link ValueHolder} event.
     */
    public void onEvent(ValueHolder event) {
        // Shows the event's value as a server error, but only while visible.
        if (isVisible()) {
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
            showServerError(event.getValue());
        }

    }


    /**
     * This method listens to {@link ClearAddressEvent} event.
     */
    public void onEvent(ClearAddressEvent event) {

        // Uses isAdded rather than isVisible, so it acts whenever the fragment is attached.
        switch (isAdded() ? 1 : 0) {
            case 0:
                break;
            default:
                // Clears both stored addresses and the card to authenticate, so a later view
                // creation would see them reset.
                CheckoutSession2 session = CheckoutSession2.getInstance();
                session.setUserEnteredAddress(null);
                session.setUserYodleeAddress(null);
                session.setCardToAuthenticate(null);
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        }

    }


    /**
     * This method listens to {@link EmptyRequestEvent} event.
     */
    public void onEvent(EmptyRequestEvent event) {
        switch (isAdded() ? 1 : 0) {
            case 0:
                break;
            default:
                int i = recordIndex + 87;
                recordCounter = i % 128;
                CheckoutSession2 session = CheckoutSession2.getInstance();
                session.setUserEnteredAddress(null);
                session.setUserYodleeAddress(null);
                session.setCardToAuthenticate(null);
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        }

    }

    /**
     * This method listens to {@link ResultEvent} event.
     */
    public void onEvent(ResultEvent event) {
        // Handles any result while attached, not only while visible.
        switch (isAdded() ? 1 : 0) {
            case 0:
                break;
            default:
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                // The response is stored before navigating, so the next screens can read it from
                // the session.
                CheckoutSession2.getInstance().setBillingAddressResponse(event.getPayload());
                // Pops back to the SignUpFragment entry, then starts the next step.
                VisaActivity.getInstance().popTillThisFragment(SignUpFragment.class.getCanonicalName());
                AppBus.INSTANCE.form3DToProvisionToken();

        }
    }


    /**
     * This method listens to {@link EventPayload} event.
     */
    public void onEvent(EventPayload event) {
        // Handled exactly like ResultEvent.
        switch (isAdded() ? 1 : 0) {
            // Same guard as the ResultEvent handler: it acts only while attached.
            case 0:
                break;
            default:
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                CheckoutSession2.getInstance().setBillingAddressResponse(event.getPayload());
                VisaActivity.getInstance().popTillThisFragment(SignUpFragment.class.getCanonicalName());
                AppBus.INSTANCE.form3DToProvisionToken();
        }
    }


}
