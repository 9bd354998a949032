/*
 * Fragment showing the add-address form with the third address line removed. newInstance stores
 * the billing address, flow type and Address2 as arguments through createArguments. onCreateView
 * inflates the layout, lets BaseFragment2 set up the form on it, and then hides the line-3 hint
 * and input. onCreate and onSubmit only delegate to the base class.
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

public final class PaymentFlow extends BaseFragment2 {
    private ViewGroup rootView;
    private TextView addressLine3Hint;
    private EditText addressLine3Input;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with a null parent, so no parent layout params are applied; the returned view
        // is attached by the fragment framework.
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_address_uk, null);
        this.rootView = viewGroup2;
        // The form is set up before the line-3 views are looked up and hidden, so the hiding comes
        // after any setup on those views.
        setUpForm(viewGroup2, getContext());
        this.addressLine3Hint = (TextView) this.rootView.findViewById(R.id.com_pelvinex_checkout_tvAddAddressAddressLine3Hint);
        this.addressLine3Input = (EditText) this.rootView.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine3);
        // 8 is View.GONE, so the hint and input take no space in the layout.
        this.addressLine3Hint.setVisibility(8);
        this.addressLine3Input.setVisibility(8);
        return this.rootView;
    }

    public static PaymentFlow newInstance(BillingAddress billingAddress, Address2 address2, BaseFragment2.FlowType flowType) {
        PaymentFlow paymentFlow = new PaymentFlow();
        // createArguments takes the flow type second and the Address2 third, the reverse of this
        // method's parameter order.
        paymentFlow.setArguments(createArguments(billingAddress, flowType, address2));
        return paymentFlow;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onSubmit() {
        super.onSubmit();
    }
}
