/*
 * Builds the France address-entry form. newInstance creates the fragment and stores the billing
 * address, flow type and picked shipping address as its arguments through createArguments.
 * onCreateView inflates the France layout and passes it with the current context to setUpForm. It
 * then finds the third address line's hint and input and hides both. onCreate and onCancel only
 * forward to BaseFragment2.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;

/**
 * Only the layout and how the third address line is shown are specific to this class; everything
 * else comes from BaseFragment2.
 */
public final class AddressFranceFragment extends BaseFragment2 {

    private ViewGroup rootView;

    private TextView addressLine3Hint;

    private EditText addressLine3Input;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's params are not resolved against
        // container, and the view is not attached here; the framework attaches the returned view.
        rootView = (ViewGroup) inflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_address_france, null);
        // setUpForm runs before the third-line views are looked up, so it works on the form while
        // both are still visible.
        setUpForm(rootView, getContext());
        addressLine3Hint = (TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tvAddAddressAddressLine3Hint);
        addressLine3Input = (EditText) rootView.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine3);
        // GONE removes the hint and input from layout so they take no space. The India form
        // instead keeps the input visible and only blanks the hint.
        addressLine3Hint.setVisibility(View.GONE);
        addressLine3Input.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Creates a new instance of this fragment with the given arguments.
     *
     * @param billingAddress the billing address.
     * @param pickedShippingAddress the picked shipping address.
     * @param flowType the flow type.
     * @return A new instance of AddressFranceFragment.
     */
    public static AddressFranceFragment newInstance(BillingAddress billingAddress, Address2 pickedShippingAddress, BaseFragment2.FlowType flowType) {
        AddressFranceFragment fragment = new AddressFranceFragment();
        // createArguments takes flowType before pickedShippingAddress, the reverse of this
        // method's parameter order, so keep the order when editing the call.
        Bundle args = createArguments(billingAddress, flowType, pickedShippingAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    //region event handlers
    @Override
    public final void onCancel() {
        super.onCancel();
    }
    //endregion event handlers
}
