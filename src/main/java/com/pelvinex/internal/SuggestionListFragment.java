package com.pelvinex.internal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.CheckoutUtils;

/**
 * One of the two lists of AddressSuggestionFragment: the address as entered or as suggested,
 * under a title, with a button that uses it.
 */
public class SuggestionListFragment extends BaseCheckoutFragment {

    public enum SuggestionType {
        ENTERED, SUGGESTED, ADDRESS
    }

    SuggestionType type;
    BillingAddress billingAddress;
    private String title;
    private boolean verify;
    private View rootView;

    /**
     * The list shows the address once its view exists, whether this runs before or after.
     */
    public final void populate(BillingAddress address, SuggestionType type, String title, boolean verify) {
        this.billingAddress = address;
        this.type = type;
        this.title = title;
        this.verify = verify;
        if (rootView != null) {
            bindAddress();
        }
    }

    static Address2 getAddress(BillingAddress address) {
        return address;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.com_pelvinex_checkout_suggestion_list, container, false);
        if (billingAddress != null) {
            bindAddress();
        }
        return rootView;
    }

    private void bindAddress() {
        ((TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_suggestion_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_suggestion_name)).setText(billingAddress.getPersonName());
        ((TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_suggestion_line1)).setText(billingAddress.getLine1());
        ((TextView) rootView.findViewById(R.id.com_pelvinex_checkout_tv_suggestion_citystatezip))
                .setText(CheckoutUtils.formatCityStatePostal(billingAddress));
        Button use = rootView.findViewById(R.id.com_pelvinex_checkout_bt_suggestion_use);
        use.setOnClickListener(new ConsentClickListener(this, verify, title));
    }

    @Override
    public String getPageTitle() {
        return SuggestionListFragment.class.getCanonicalName();
    }

    @Override
    public void onSubmit() {
        goBack();
    }
}
