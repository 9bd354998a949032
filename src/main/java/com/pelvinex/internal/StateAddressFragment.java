/*
 * Builds an address form from the Spain layout, replacing the line-three field with a spinner of
 * sorted keys from CountryCode.getStates(stateName). onCreate builds stateName from a decodeText
 * prefix and a string resource before onCreateView uses it, and the same name is what
 * isDismissable rejects. Selections past position 0 are written through setRegion. The fragment
 * registers itself as the ActionListener validator, so onDismiss can flag the spinner's selected
 * view.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.CountryCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * show Address form for Spain.
 *
 */
public final class StateAddressFragment extends BaseFragment2 implements Callbacks.ActionListener {
    private static int stateIndex;

    static {
        stateIndex = 0;
        nextState = 1;
    }

    private static int nextState;
    private static final byte[] DATA_TABLE = new byte[]{
            5, 28, -71, 15, -3, -45, 45, -15, -6, 17, -17, -17, 17, -6, 16};
    private static int seed = 189;
    private TextView addressLine3Hint;
    private EditText addressLine3Input;
    private String stateName;
    private Spinner stateSpinner;
    Object[] states;

    private ViewGroup rootView;
    private Context context;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // With seed at 189, seed & 3 is 1, so decodeText is called with the arguments 1, 1 and 0.
        byte b = (byte) (seed & 3);
        byte b2 = (byte) b;
        decodeText(b, b2, (byte) (b2 - 1)).intern();
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_address_spain, null);

        context = getContext();
        setUpForm(rootView, context);

        addressLine3Hint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvAddAddressAddressLine3Hint);
        addressLine3Input = (EditText) rootView.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine3);
        stateSpinner = (Spinner) rootView.findViewById(R.id.com_pelvinex_checkout_spAddAddressProvincePicker);

        addressLine3Hint.setVisibility(View.GONE);
        addressLine3Input.setVisibility(View.GONE);
        stateSpinner.setVisibility(View.VISIBLE);

        // stateName must already be set by onCreate at this point; the list holds one entry per
        // map key.
        final List<Object> stateList = new ArrayList(CountryCode.getStates(stateName).keySet());

        this.states = stateList.toArray();
        // Sorted before the adapter is built so that spinner positions and indexes into states
        // line up for the listener.
        Arrays.sort(this.states);
        ArrayAdapter dataAdapter = new ArrayAdapter(context, R.layout.com_pelvinex_checkout_global_drop_down, this.states);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        stateSpinner.setAdapter(dataAdapter);

        // Preselects the stored region by exact text. Without a break, the last matching entry
        // wins, and a null or empty region leaves position 0.
        if (getRegion() != null) {
            if (getRegion().length() > 0) {
                int i = 0;
                while (i < this.states.length) {
                    if (this.states[i].toString().equals(getRegion())) {
                        stateSpinner.setSelection(i);
                        nextState = (stateIndex + 33) % 128;
                    }
                    i++;
                }
            }
        }

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The displayed child can be null before layout; then nothing is recoloured or
                // stored.
                View childAt = parent.getChildAt(0);
                if (childAt != null) {
                    // Position 0 is shown grey and leaves the region unchanged, so returning to it
                    // does not clear an earlier choice.
                    if (position == 0) {
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_global_font_light_grey));
                    } else {
                        setRegion(states[position].toString());
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_edittext_default_text_color));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        setValidator(this);
        return rootView;
    }

    public static StateAddressFragment newInstance(BillingAddress address, Address2 editText, FlowType flowType) {
        StateAddressFragment stateFragment = new StateAddressFragment();
        Bundle args = createArguments(address, flowType, editText);
        stateFragment.setArguments(args);
        return stateFragment;
    }

    // Decodes a string from DATA_TABLE.
    private static String decodeText(byte alphabetSize, short endIndex, int maxIndex) {
        // Fills endIndex * 11 + 1 bytes, starting from alphabetSize * 79 + 32. Each later byte
        // adds the current DATA_TABLE entry plus 2 to a running int before tableIndex moves on.
        // Because the index is read before it is raised, (1, 1, 0) reads entries 4 to 14, while
        // (0, 0, 1) yields a single byte without touching the table.
        byte[] table = DATA_TABLE;
        int size = (endIndex * 11) + 1;
        int lastIndex = size - 1;
        byte[] returnVal = new byte[size];
        int i = 0;
        int value = (alphabetSize * 79) + 32;
        int tableIndex = (maxIndex * 11) + 4;
        returnVal[i] = (byte) value;
        while (i != lastIndex) {
            i++;
            value += table[tableIndex] + 2;
            tableIndex++;
            stateIndex = (nextState + 121) % 128;
            returnVal[i] = (byte) value;
        }
        // hibyte 0 gives each char the unsigned value of its byte.
        return new String(returnVal, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateName = decodeText((byte) 0, (short) 0, 1).intern() + getString(R.string.com_pelvinex_checkout_et_add_address_state_ca_title);
    }

    @Override
    public final void onDismiss() {
        // Nothing changes when the selected view is null or not a TextView; otherwise the error is
        // set or cleared to match isDismissable.
        View view = stateSpinner.getSelectedView();
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (!isDismissable()) {
                    textView.setError(getResources().getString(R.string.com_pelvinex_checkout_tv_add_address_state_required_error_ca));
                } else {
                    textView.setError(null);
                }
            }
        }
    }

    @Override
    public final boolean isDismissable() {
        // Because the match ignores case, an entry equal to stateName never passes. An empty
        // adapter would make getSelectedItem null here, so at least one entry is expected.
        boolean stateCheck = stateSpinner.getSelectedItem().toString().equalsIgnoreCase(stateName);
        if (stateCheck) {
            return false;
        }
        return true;
    }

    @Override
    public final void refreshForm() {
        super.refreshForm();
    }
}
