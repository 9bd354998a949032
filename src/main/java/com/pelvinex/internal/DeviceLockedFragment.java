/*
 * Shows a lock screen in the checkout flow, for either a locked device or a locked account.
 * onCreate reads a locked-account flag and an advice message id from the fragment arguments, using
 * keys built by decodeString, and picks the analytics page state from the flag. onCreateView then
 * inflates the layout, fills the title and advice text, binds the shared views and wires the
 * return button. The return button and onSubmit both end in the activity's confirmExit with that
 * page state.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Trace;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.AnalyticsBuilder;

/**
 * This fragment is displayed when the device or the account is locked
 *
 */
public class DeviceLockedFragment extends BaseCheckoutFragment 
{
    private static int stateIndex = 0;
    private static int stateStep = 1;
    /**
     * decodeString reads this table as deltas, and callers also take its entries as offsets and
     * seeds.
     */
    private static final byte[] encodedTable = { 35, -8, -42, -68, -11, 2, 5, -1, 39, -22, -12, 2, 20, -4, 4, -47, 3, 45, -45, 15, 6, -17, 17, 17, -17, 6, -16, -8, 47, -39, -1, 13, -6, -3, 38, -15, -16, 2, -2, 10, -1, 16 };

    private static String TAG = DeviceLockedFragment.class.getCanonicalName();

    @Trace
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	decodeString((byte) -encodedTable[7], (byte) encodedTable[39], (byte) (encodedTable[7] + 1)).intern();
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_device_locked, null);

        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);

        returnButton = (Button) rootView.findViewById(R.id.com_pelvinex_checkout_bt_return_to_merchant);
        titleView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_device_locked_title);
        adviceView = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_device_locked_advice_text);

        // If the argument was absent, getInt returned 0 and getString would throw here.
        adviceView.setText(getResources().getString(messageResId));

        // In the locked-account case the account title is set, then control falls through so both
        // cases bind the same shared views. The device case keeps the layout's default title.
        switch (accountLocked ? 92 : 65) {
            case 92:
                int step = stateStep + 19;
                stateIndex = (step % 128);
                titleView.setText(R.string.com_pelvinex_checkout_account_locked_title);
                if (step % 2 == 0) {
                    stateIndex = ((stateStep + 113) % 128);
                }
                //$FALL-THROUGH$
            case 65:
                bindServerErrorViews(rootView);
                bindAlertViews(rootView);
                bindLegalLinks(rootView);
                break;
        }
                    
        // A click sends two analytics events tagged with pageState before asking the activity to
        // confirm the exit.
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AnalyticsTracker2.sendCheckoutHit(AnalyticsEvents.Event.RETURN_TO_MERCHANT, pageState);
            	SessionTracker.getInstance().sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.ConfigBuilderStep().setCategory(AnalyticsBuilder.Category.LOCK_SCREEN).setEventType(AnalyticsBuilder.EventType.CLICK).setLabel(AnalyticsBuilder.Label.RETURN_TO_MERCHANT).setPage(pageState)));
            	getVisaActivity().confirmExit(pageState);
            }
        });

        VisaActivity.getInstance().showNavLeftActionIcon(false);
        return rootView;
    }

    @Override
    public final void onSubmit() {
        VisaActivity.getInstance().confirmExit(pageState);
    }

    // Each following byte is the previous one minus the next table entry, plus 2
    static private String decodeString(byte lengthOffset, byte tableOffset, short seed) {
        byte[] table = encodedTable;
        int length = lengthOffset + 12;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int tableIndex = tableOffset + 4;
        int value = seed + 62;
        int position = 0;
        decoded[position] = (byte) value;
        while (position != last) {
            position++;
            tableIndex++;
            byte delta = table[tableIndex];
            // These static counters change on each pass, but the byte written does not depend on
            // them.
            stateStep = ((stateIndex + 109) % 128);
            value = ((value - delta) + 2);
            stateIndex = ((stateStep + 121) % 128);
            decoded[position] = (byte) value;
        }
        // This constructor fills each char with its byte's low 8 bits and a high byte of 0.
        return new String(decoded, 0);
    }
    /*
     * Flag for locked account
     */
    private boolean accountLocked;
    /*
     * Message resource id corresponding advice displayed for this screen
     */
    private int messageResId;
    
    private ViewGroup rootView;
    private TextView titleView;
    private TextView adviceView;
    private Button returnButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        
        // Get arguments containing information about lock state
        Bundle args = getArguments();
        // A missing flag reads as false, which selects the device-locked state.
        this.accountLocked = args.getBoolean(com.pelvinex.internal.DeviceLockedFragment.decodeString((byte) encodedTable[14], (byte) -encodedTable[9], (short) 43).intern());
        this.messageResId = args.getInt(com.pelvinex.internal.DeviceLockedFragment.decodeString((byte) (encodedTable[7] + 1), (byte) encodedTable[7], (byte) encodedTable[8]).intern());
        // pageState feeds the analytics calls and confirmExit in both exit paths.
        switch ((!accountLocked)? 0 : 1) {
            case 0:
            	this.pageState = AnalyticsAction.DEVICE_LOCKED;
                break;
            default:
            	this.pageState = AnalyticsAction.ACCOUNT_LOCKED;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public final String getPageTitle() {
		// The page title is TAG, the class's canonical name.
		return TAG;
	}
}
