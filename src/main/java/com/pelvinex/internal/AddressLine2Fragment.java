/*
 * Builds an address screen from the Poland layout in which, of the views it looks up, only the
 * line-two input stays visible. Its hint is set up for Poland through setUpField before the shared
 * set-up in setUpForm runs. newInstance stores the billing address, the line-two data and the flow
 * type in the arguments bundle. The onCreate and refreshForm overrides only pass through to
 * BaseFragment2.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.CountryCode;

public final class AddressLine2Fragment extends BaseFragment2 {

    private ImageView showAddressLine2Icon;
    private TextView addressLine2Hint;
    private TextView addressLine3Hint;
    private EditText addressLine2Input;
    private EditText addressLine3Input;
    private ViewGroup rootView;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container; the fragment framework attaches the returned view itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_address_poland, null);
        this.addressLine2Hint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvAddAddressAddressLine2Hint);
        this.addressLine3Hint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvAddAddressAddressLine3Hint);
        this.addressLine2Input = (EditText) rootView.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine2);
        this.addressLine3Input = (EditText) rootView.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine3);
        this.showAddressLine2Icon = (ImageView) rootView.findViewById(R.id.com_pelvinex_checkout_ivAddAddressShowAddressLine2);

        // INVISIBLE keeps the line-two hint's space in the layout, while GONE removes the
        // line-three views and the show icon entirely.
        this.addressLine2Hint.setVisibility(View.INVISIBLE);
        this.addressLine3Hint.setVisibility(View.GONE);
        this.addressLine2Input.setVisibility(View.VISIBLE);
        this.addressLine3Input.setVisibility(View.GONE);
        this.showAddressLine2Icon.setVisibility(View.GONE);
        // The focus flag is read now, before the view is attached, so it is the input's state
        // straight after inflation.
        setUpField(this.addressLine2Input,
                this.addressLine2Hint,
                getHint(CountryCode.PL), 0, this.addressLine2Input.isFocused());
        setUpForm(rootView, getContext());
        return rootView;
    }

    public static AddressLine2Fragment newInstance(BillingAddress address, Address2 editText, FlowType flowType) {
        AddressLine2Fragment fragment = new AddressLine2Fragment();
        Bundle args = createArguments(address, flowType, editText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void refreshForm() {
        super.refreshForm();
    }
}
