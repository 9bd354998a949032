/*
 * Builds the Ireland address form, replacing the line-three field with a spinner of sorted keys
 * from CountryCode.getCounties. onCreate has to run first, because it builds countyName from a
 * decodeText prefix plus a string resource. That name is both the lookup argument for the map and
 * the value isAvailable rejects. The spinner listener writes each selection past position 0
 * through setRegion. The fragment registers itself as the ActionCallback validator, so onAccept
 * marks the selected view with an error while isAvailable is false.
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

public final class IrelandAddressFragment extends BaseFragment2 implements Callbacks.ActionCallback {

    private static int stateIndex;

    static {
        stateIndex = 0;
        nextState = 1;
    }

    private static int nextState;
    private static final byte[] DATA_TABLE = new byte[]{97, 105, -15, 84, -3, -45, 45, -15, -6, 17, -17, -17, 17, -6, 16};
    private TextView addressLine3Hint;
    private EditText addressLine3Input;
    private String countyName;
    private ViewGroup rootView;
    private Spinner provinceSpinner;
    Object[] provinces;
    private Context context;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        decodeText((short) 0, (byte) 0, (byte) 1).intern();
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_address_ireland, null);

        context = getContext();
        setUpForm(rootView, context);
        addressLine3Hint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvAddAddressAddressLine3Hint);
        addressLine3Input = (EditText) rootView.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine3);
        provinceSpinner = (Spinner) rootView.findViewById(R.id.com_pelvinex_checkout_spAddAddressProvincePicker);


        addressLine3Hint.setVisibility(View.GONE);
        addressLine3Input.setVisibility(View.GONE);
        provinceSpinner.setVisibility(View.VISIBLE);

        // The entries are the key set of the map returned for countyName, so countyName must
        // already be set by onCreate, which Android runs before onCreateView.
        provinces = new ArrayList(CountryCode.getCounties(countyName).keySet()).toArray();
        // Sorting has to happen before the adapter is built, because the listener indexes
        // provinces by spinner position and both rely on this order.
        Arrays.sort(provinces);
        ArrayAdapter dataAdapter = new ArrayAdapter(context, R.layout
                .com_pelvinex_checkout_global_drop_down, provinces);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        provinceSpinner.setAdapter(dataAdapter);
        // Preselects the stored region by exact text. The loop does not stop at a hit, so if two
        // entries render the same text the later one is chosen. A null or empty region leaves
        // position 0.
        if (getRegion() != null) {
            if (getRegion().length() > 0) {
                if (provinces.length > 0) {
                    for (int i = 0; i < provinces.length; i++) {
                        if (provinces[i].toString().equals(getRegion())) {
                            provinceSpinner.setSelection(i);
                        }
                    }
                }
            }
        }

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view showing the current choice and can be null before layout;
                // then neither the colour nor the region changes.
                if (parent.getChildAt(0) != null) {
                    // Position 0 is only turned grey and never reaches setRegion, so going back to
                    // it keeps whatever region was set earlier.
                    if (position == 0) {
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color
                                .com_pelvinex_checkout_global_font_light_grey));
                    } else {
                        setRegion(provinces[position].toString());
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color
                                .com_pelvinex_checkout_edittext_default_text_color));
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

    public static IrelandAddressFragment newInstance(BillingAddress address, Address2 editText, FlowType flowType) {
        IrelandAddressFragment fragment = new IrelandAddressFragment();
        Bundle args = createArguments(address, flowType, editText);
        fragment.setArguments(args);
        return fragment;
    }

    // Decodes a string from DATA_TABLE.
    private static String decodeText(short length, byte edgeMapIterations, byte keyMaxValue) {
        // Fills 12 - edgeMapIterations * 11 bytes. The first byte is 111 - length * 79, and each
        // later byte is the previous running int plus the next DATA_TABLE entry plus 2, cut to a
        // byte. tableIndex is raised before each read, so keyMaxValue 1 starts it at 3 and reads
        // entries 4 to 14. When edgeMapIterations is 1 the size is 1 and the loop never runs.
        byte[] table = DATA_TABLE;
        int size = 12 - edgeMapIterations * 11;
        byte[] returnVal = new byte[size];
        int lastIndex = size - 1;
        int value = 111 - length * 79;
        int tableIndex = 14 - keyMaxValue * 11;
        int position = 0;
        returnVal[position] = (byte) value;
        while (position != lastIndex) {
            tableIndex++;
            position++;
            nextState = (stateIndex + 69) % 128;
            value = value + table[tableIndex] + 2;
            returnVal[position] = (byte) value;
        }
        // The String constructor with hibyte 0 maps each byte to the char of its unsigned value,
        // so negative bytes become chars 128 to 255.
        return new String(returnVal, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countyName = decodeText((short) 1, (byte) 1, (byte) 0).intern() +
                getString(R.string.com_pelvinex_checkout_et_add_address_county);
    }

    @Override
    public final void onAccept() {
        // No error is set when the selected view is null or not a TextView; otherwise the error
        // text is set or cleared to match isAvailable.
        View view = provinceSpinner.getSelectedView();
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (!isAvailable()) {
                    stateIndex = (nextState + 81) % 128;
                    textView.setError(getResources().getString(R.string
                            .com_pelvinex_checkout_tv_add_address_county_required_error));
                } else {
                    textView.setError(null);
                }
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        // The comparison ignores case, so an entry matching countyName in any case is rejected.
        // getSelectedItem is null on an empty adapter, so at least one entry is expected here.
        boolean countyRequirement = provinceSpinner.getSelectedItem().toString().equalsIgnoreCase(countyName);
        if (countyRequirement) {
            nextState = (stateIndex + 95) % 128;
            return false;
        }
        return true;
    }

    @Override
    public final void refreshForm() {
        super.refreshForm();
    }
}
