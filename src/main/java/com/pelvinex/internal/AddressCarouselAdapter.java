package com.pelvinex.internal;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.CheckoutUtils;

import java.util.List;

/**
 * Pages of the billing-address carousel, one address each, the last address first (the order
 * CarouselFragment selects in). Each page's view id is its position.
 */
final class AddressCarouselAdapter extends PagerAdapter {
    private VisaActivity context;
    private VisaActivity activity;
    private final boolean showAddNewAddress;
    private List<BillingAddress> addresses;

    AddressCarouselAdapter(VisaActivity context, VisaActivity activity, boolean showAddNewAddress) {
        this.context = context;
        this.activity = activity;
        this.showAddNewAddress = showAddNewAddress;
        this.addresses = CheckoutSession2.getInstance().getIntentCreateWrapper().getAddressList();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout page = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.com_pelvinex_checkout_address_carousel_item, container, false);
        page.setId(position);
        final BillingAddress address = addresses.get(addresses.size() - 1 - position);
        ((TextView) page.findViewById(R.id.com_pelvinex_checkout_tv_address_carousel_name)).setText(address.getPersonName());
        ((TextView) page.findViewById(R.id.com_pelvinex_checkout_tv_address_carousel_line1)).setText(address.getLine1());
        ((TextView) page.findViewById(R.id.com_pelvinex_checkout_tv_address_carousel_line2)).setText(address.getLine2());
        ((TextView) page.findViewById(R.id.com_pelvinex_checkout_tv_address_carousel_citystatezip))
                .setText(CheckoutUtils.formatCityStatePostal(address));
        page.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address).setVisibility(showAddNewAddress ? View.VISIBLE : View.GONE);
        // The add-new icon opens the form of the page's country for a new address.
        page.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.addFragmentToView(BaseFragment2.forCountry(null, address, BaseFragment2.FlowType.ADD), true);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Lets go of the activity and the addresses once the carousel is gone.
     */
    final void release() {
        context = null;
        activity = null;
        addresses = null;
    }
}
