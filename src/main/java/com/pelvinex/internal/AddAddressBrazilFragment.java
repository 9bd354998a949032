package com.pelvinex.internal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvinex.checkout.R;

/**
 * Add address fragment for Brazil.
 */
public final class AddAddressBrazilFragment extends BaseFragment2 {

    /**
     * Return a new instance of the add address fragment.
     * @param address           BillingAddress object.
     * @param countryDetails    Country information.
     * @param flowType          Flow type.
     * @return                  A new instance of fragment.
     */
    public static AddAddressBrazilFragment newInstance(
            com.pelvinex.checkout.model.walletservices.external.common.BillingAddress address,
            com.pelvinex.checkout.model.walletservices.external.common.Address2 countryDetails,
            FlowType flowType) {
        // Arguments go through setArguments before the fragment is added anywhere. Android rejects
        // setArguments once an added fragment has saved its state.
        AddAddressBrazilFragment fragment = new AddAddressBrazilFragment();
        Bundle args = createArguments(address, flowType, countryDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns root view of fragment
     * @param inflater              LayoutInflater
     * @param container             Parent view
     * @param savedInstanceState    Fragment state
     * @return                      Root view of fragment
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root must be a ViewGroup or this cast throws. It is inflated without a
        // parent, so the framework adds the returned view to the container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_address_brazil, null);
        // getContext is non-null here because onCreateView runs only while the fragment is
        // attached.
        setUpForm(rootView, getContext());
        return rootView;
    }

    @Override
    public final void refresh() {
        super.refresh();
    }
}
