/*
 * Shows the wallet session's billing addresses in a horizontal ViewPager carousel, where page i
 * displays the address at list index size - 1 - i. A shared static callback is told whether the
 * current page's address may be used. newInstance stores the add-new-address flag in the arguments
 * and sets the callback, and onCreate reads the flag back. onCreateView then wires up the pager
 * found in the host activity, picks the starting page from the session and selects it. The scroll,
 * selection and transformer callbacks scale, highlight and fade the child views whose ids equal
 * page positions, and each selection updates the selected address and the suppressed flag read by
 * callers.
 */
package com.pelvinex.internal;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.CheckoutUtils;

import java.util.List;

public class CarouselFragment extends BaseCheckoutFragment implements ViewPager.OnPageChangeListener
{
    private static String simpleName;
    /**
     * Static, so one value is shared by every instance: newInstance overwrites it and
     * clearCallback nulls it. onCreateView and onPageSelected call it without a null check, so it
     * must be set before a view is created.
     */
    private static BooleanCallback callback;
    /**
     * Byte table that decodeString reads. It is filled once in the static block.
     */
    private static final byte[] encodedData;
    private static int keySeed;
    private AddressCarouselAdapter adapter;
    private List<BillingAddress> addresses;
    private BillingAddress selectedAddress;
    private ViewPager viewPager;

    private CheckoutSession2 walletSession;

    /**
     * -1 means no page has been chosen yet; onCreateView replaces any out-of-range value with the
     * last index.
     */
    private int currentPosition;

    /**
     * When true, acceptance is judged by isBillingAccepted and the start page comes from the
     * add-new-address index. Otherwise getAccepted and the default index are used.
     */
    private boolean showAddNewAddress;

    /**
     * Set to true after a selection outside the address list and to false after a valid one.
     */
    private boolean suppressed;
    private VisaActivity activity;

    public CarouselFragment()
    {
        showAddNewAddress = false;
        suppressed = false;

        currentPosition = -1;

        walletSession = CheckoutSession2.getInstance();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        activity = VisaActivity.getInstance();
        // The key must match the one newInstance writes, and both lines build it with identical
        // decodeString arguments. A fragment created without newInstance has no arguments bundle,
        // so this line relies on newInstance having run.
        showAddNewAddress = getArguments().getBoolean(decodeString((byte)(encodedData[80] - 1), (short)(0x140 & keySeed), (byte)-encodedData[9]));
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        decodeString(30, (short)(0x17b & keySeed), (byte)encodedData[178]);
        getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_carousel_item_width_px);
        int halfScreenWidth = (int)(0.5D * (double)CheckoutUtils.getScreenWidth(getActivity()));
        viewPager = null;
        // Without a wrapper in the session, no pager is set up and only the base view is returned.
        IntentCreateWrapper wrapper = walletSession.getIntentCreateWrapper();
        if(wrapper != null)
        {
            addresses = wrapper.getAddressList();
            adapter = new AddressCarouselAdapter(VisaActivity.getInstance(), activity, showAddNewAddress);
            // The pager is looked up in the host activity rather than inflated here. If the
            // activity's layout lacks it, the method returns null and no view is created.
            viewPager = (ViewPager)VisaActivity.getInstance().findViewById(R.id.com_pelvinex_checkout_vp_address_carousel_container);
            if(viewPager == null)
                return null;
            viewPager.removeAllViews();
            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(false, new CarouselPageTransformer());
            viewPager.setDrawingCacheEnabled(false);
            // A negative margin of half the screen width makes neighbouring pages overlap. On a
            // 1080 px screen, halfScreenWidth is 540 and the margin is -540.
            viewPager.setPageMargin(-halfScreenWidth);
            viewPager.setOnPageChangeListener(this);
            // A null or empty list hides the carousel through the callback and returns before the
            // page limit and start position are set.
            if(CheckoutUtils.isNullOrEmpty(addresses))
            {
                callback.onVisibilityChanged(false);
                return super.onCreateView(layoutinflater, viewgroup, bundle);
            }
            // Keeping as many offscreen pages as there are addresses keeps the pages attached as
            // children, which the child loops below iterate over.
            viewPager.setOffscreenPageLimit(addresses.size());
            int lastIndex = addresses.size() - 1;
            // The start page comes from the session index that matches the mode; a missing index
            // leaves currentPosition at -1.
            if(showAddNewAddress)
            {
                if(walletSession.hasAddNewAddressIndex())
                    currentPosition = walletSession.getAddNewAddressIndex();
            } else
            if(walletSession.hasDefaultAddressIndex())
            {
                currentPosition = walletSession.getDefaultAddressIndex();
            }
            // Fall back to the last address when the stored position is out of range
            if(currentPosition < 0 || currentPosition >= addresses.size())
                currentPosition = lastIndex;
            // The page's address: pages show the last address first
            BillingAddress billingaddress = addresses.get(addresses.size() - 1 - currentPosition);
            // Example: with three addresses and no stored index, -1 becomes 2 and billingaddress
            // is list index 0. Outside add-new mode the carousel is always shown; in that mode it
            // is shown only if this address is billing-accepted.
            if(!showAddNewAddress || billingaddress.isBillingAccepted())
            {
                callback.onVisibilityChanged(true);
                // The page switch runs 100 ms later on the pager's queue. The runnable rechecks
                // viewPager because onDestroy may have set it to null in the meantime.
                viewPager.postDelayed(new Runnable() {
                                public final void run()
                                {
                                    if(CarouselFragment.this.viewPager != null)
                                        CarouselFragment.this.viewPager.setCurrentItem(CarouselFragment.this.currentPosition);
                                }
                            }, 100L);
                // Called directly so that selectedAddress, the callback and the suppressed flag
                // are set at once, before the delayed setCurrentItem runs.
                onPageSelected(currentPosition);
            } else
            {
                callback.onVisibilityChanged(false);
            }
        }
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public void onPageSelected(int i)
    {
        decodeString((byte)encodedData[27], (short)163, (byte)-encodedData[100]);
        // A null list or a position outside it clears the selection, hides the carousel and marks
        // it suppressed.
        if(addresses == null || i < 0 || i >= addresses.size())
        {
            selectedAddress = null;
            callback.onVisibilityChanged(false);
            suppressed = true;
            updateAddNewAddressVisibility(17);
        } else
        {
            // Pages are shown in reverse order of the address list
            selectedAddress = addresses.get((addresses.size() - 1) - i);
            if(showAddNewAddress)
                callback.onVisibilityChanged(selectedAddress.isBillingAccepted());
            else
                callback.onVisibilityChanged(selectedAddress.getAccepted().booleanValue());
            suppressed = false;
            updateAddNewAddressVisibility(3);
        }

        // Page identity is taken from each child's id, not from its child index.
        for(int index = 0; index < viewPager.getChildCount(); index++)
        {
            RelativeLayout relativelayout = (RelativeLayout)viewPager.getChildAt(index);
            assert relativelayout != null;
            // Child ids are compared with page positions. A match is marked as selected and the
            // others are cleared.
            relativelayout.setSelected(relativelayout.getId() == i);
        }
    }

    /**
     * Finds the page carrying a fixed tag, resets its inner layout's background, and swaps which
     * of two images is shown. Code 17 shows the add-new image and hides the left one; any other
     * code, such as 3, does the reverse. Any Exception, including one from a missing tagged page,
     * is caught, and only a message is built.
     */
    private void updateAddNewAddressVisibility(int position)
    {
        try
        {
            decodeString((byte)encodedData[0], (short)141, (byte)-encodedData[9]);
            if(position != 3)
                decodeString((byte)-encodedData[90], (short)encodedData[48], (byte)encodedData[71]);
            else
                decodeString((byte)encodedData[69], (short)(0x52 | encodedData[69]), (byte)encodedData[119]);
            decodeString((byte)encodedData[119], (short)encodedData[119], (byte)encodedData[141]);
            viewPager.getChildCount();
            decodeString((byte)encodedData[119], (short)(0x5b | encodedData[119]), (byte)-encodedData[124]);
            addresses.size();
            RelativeLayout relativelayout = (RelativeLayout)viewPager.findViewWithTag(decodeString((byte)encodedData[135], (short)129, (byte)encodedData[178]));
            RelativeLayout relativelayout1 = (RelativeLayout)relativelayout.findViewById(R.id.com_pelvinex_checkout_ll_visa_address_carousel_item);
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT < 16)
                relativelayout1.setBackgroundDrawable(VisaActivity.getInstance().getResources().getDrawable(R.drawable.com_pelvinex_checkout_carousel_bkgnd));
            else
                relativelayout1.setBackground(VisaActivity.getInstance().getResources().getDrawable(R.drawable.com_pelvinex_checkout_carousel_bkgnd));

            ImageView imageview = (ImageView)relativelayout.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address_left);
            ImageView imageview1 = (ImageView)relativelayout.findViewById(R.id.com_pelvinex_checkout_iv_add_new_address);
            // Visibility 0 is VISIBLE and 8 is GONE.
            if(position == 17)
            {
                imageview1.setVisibility(0);
                imageview.setVisibility(8);
            } else
            {
                imageview1.setVisibility(8);
                imageview.setVisibility(0);
            }
        }
        catch(Exception exception)
        {
            new StringBuilder().append(decodeString((byte)-encodedData[90], (short)-encodedData[130], (byte)-encodedData[90])).append(exception.getCause());
        }
    }

    /**
     * Because the callback is static, creating a new instance replaces the callback used by any
     * earlier instance.
     */
    public static CarouselFragment newInstance(boolean flag, BooleanCallback booleancallback)
    {
        CarouselFragment carouselfragment = new CarouselFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(decodeString((byte)(encodedData[80] - 1), (short)(0x140 & keySeed), (byte)-encodedData[9]), flag);
        carouselfragment.setArguments(bundle);
        callback = booleancallback;
        return carouselfragment;
    }

    // Decodes a string of length + 4 characters from encodedData, starting at offset + 4
    private static String decodeString(int start, short offset, byte length)
    {
        // The first output byte is start + 32 and is not read from the table. Each later byte is
        // the previous one minus the next table byte minus one. Example: start 0 with table bytes
        // 1 and 2 gives 32, 30, 27.
        byte abyte2[] = encodedData;
        int size = length + 4;
        byte abyte3[] = new byte[size];
        int last = size - 1;
        int value = start + 32;
        int index = offset + 4;
        int l = 0;
        while(true)
        {
            // Storing before the check means exactly size bytes are written, so length must be at
            // least -3 to leave room for one byte.
            abyte3[l] = (byte)value;
            if(l == last)
                break;
            l++;
            value = value - abyte2[index] - 1;
            index++;
        }
        // With a high byte of 0, each byte becomes the char with the same unsigned value, from 0
        // to 255. intern returns the canonical instance, so equal keys are the same object.
        return (new String(abyte3, 0)).intern();
    }

    /**
     * Must not be called while a view may still be created or a page selected, since those paths
     * call the callback without a null check.
     */
    public static void clearCallback()
    {
        callback = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The adapter is released once and then nulled, so a second onDestroy does not release it
        // again.
        if(adapter != null)
        {
            adapter.release();
            adapter = null;
        }
        // With viewPager null, a pending delayed runnable does nothing.
        viewPager = null;
        scrollListener = null;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
        // f runs from 0 to 1 as page i scrolls away. Page i shrinks from 1.0 to 0.75 while both of
        // its neighbours grow from 0.75 to 1.0; at f = 0.4 the scales are 0.9 and 0.85.
        for(int index = 0; index < viewPager.getChildCount(); index++)
        {
            RelativeLayout relativelayout = (RelativeLayout)viewPager.getChildAt(index);
            assert relativelayout != null;
            int id = relativelayout.getId();
            if(id == i)
            {
                // Only page i is marked selected here; the other pages' selected state is left
                // unchanged.
                relativelayout.setSelected(true);
                relativelayout.setScaleX(1.0F - f / 4.0F);
                relativelayout.setScaleY(1.0F - f / 4.0F);
            }
            if(id == i + 1 || id == i - 1)
            {
                relativelayout.setScaleX(f / 4.0F + 0.75F);
                relativelayout.setScaleY(f / 4.0F + 0.75F);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public final boolean isSuppressed()
    {
        return suppressed;
    }

    /**
     * Null until a page is selected, and again after an out-of-range selection.
     */
    public final BillingAddress getSelectedAddress()
    {
        return selectedAddress;
    }

    @Override
    public final String getPageTitle()
    {
        return simpleName;
    }

    @Override
    public final void onSubmit()
    {
    }

    static
    {
        encodedData = (new byte[] {
            52, -118, 77, 120, 21, -23, -87, 12, 3, -19, 
            6, 14, -7, 1, -14, 81, -68, -6, -2, -4, 
            7, 67, -68, -13, -7, 6, -7, 83, -14, 12, 
            -45, -7, 8, 7, 67, -79, -2, -6, 83, -77, 
            -4, 13, -4, 67, -87, 12, 3, -19, 86, -85, 
            -3, 52, -36, -1, 67, -74, -6, 77, -87, 12, 
            3, -19, 6, 14, -7, 1, -14, 81, -43, 44, 
            -45, 2, 1, 28, -18, -25, 11, 7, -10, -7, 
            42, -38, -6, -2, 1, -4, 7, 7, -10, -7, 
            -35, -10, -7, 14, -14, 21, -23, -66, -4, -1, 
            -15, 12, -15, -1, 82, -77, 2, -11, -2, 83, 
            -68, -13, -7, 6, -7, 83, -14, 12, -50, 0, 
            42, -48, 12, 3, -20, 14, 14, -20, 3, -19, 
            -26, -2, -15, -36, -1, 33, -52, 0, -1, 4, 
            0, 23, -20, 3, -19, -31, -8, 88, -85, 4, 
            78, -66, -12, 2, 1, -8, 77, -72, -12, 16, 
            -22, 12, -12, -6, 88, -14, 12, 13, -8, 6, 
            1, -18, 14, 0, 67, -81, 0, -5, 9, -12, 
            10, -7, 0, 51, 25
        });
        keySeed = 0xf6;
        // Returned by getPageTitle as the fragment's title.
        simpleName = CarouselFragment.class.getSimpleName();
    }

    /**
     * Ignores its view and position arguments. On every call it sets the alpha of every child: 1.0
     * for the child whose id equals the current item and 0.6 for the rest.
     */
    public final class CarouselPageTransformer implements ViewPager.PageTransformer {

        @Override
        public final void transformPage(View view, float arg2) {
            for(int index = 0; index < viewPager.getChildCount(); index++) {
                RelativeLayout relativelayout = (RelativeLayout)viewPager.getChildAt(index);
                assert relativelayout != null;
                if(relativelayout.getId() == viewPager.getCurrentItem())
                    relativelayout.setAlpha(1.0F);
                else
                    relativelayout.setAlpha(0.6F);
            }
        }
    }
}
