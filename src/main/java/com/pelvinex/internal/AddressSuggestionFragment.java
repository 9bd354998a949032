/*
 * Runs a checkout screen that shows the address the user typed next to a suggested address, each
 * in its own child list fragment, and reacts to checkout bus events while it is on screen.
 * newInstance packs a BillingAddress and a ChangedFields profile into one arguments Bundle; some
 * of its keys are plain StringConstants and others are strings built at runtime by decodeString.
 * onCreateView reads the title and verify flag from those arguments and inflates the layout;
 * onStart rebuilds both models from the Bundle and hands them to two SuggestionListFragments,
 * which onDestroyView removes again. The fragment is registered on the default EventBus only
 * between onResume and onPause, so its onEvent handlers run only in that window. The static
 * counters flowCounter and flowState are shared by every instance and by decodeString, and are
 * rewritten modulo 128 on many paths.
 */
package com.pelvinex.internal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.AccountCard;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.StringConstants;

import de.greenrobot.event.EventBus;

/**
 * Shows the address the user entered next to the suggested address.
 */
public class AddressSuggestionFragment extends BaseCheckoutFragment {


    /**
     * Inflated layout kept between callbacks; onStart adds the child fragments only when this is
     * non-null, so a failed inflation leaves the screen without them.
     */
    private View rootView = null;

    /**
     * Static counter shared by all instances and by decodeString; each update keeps it in 0..127,
     * and its parity picks between branches that do the same work.
     */
    private static int flowCounter = 0;
    private static int flowState = 1;
    private SuggestionListFragment enteredFragment;
    private SuggestionListFragment suggestedFragment;
    private String titleText;

    /**
     * Read from the arguments in onCreateView and passed unchanged to both child lists in onStart;
     * false when the Bundle lacks the entry.
     */
    private boolean verifyFlag;

    /**
     * Returned by getPageTitle.
     */
    private static final String className = AddressSuggestionFragment.class.getCanonicalName();

    /**
     * Byte table read by decodeString for its per-step increments; several call sites also take
     * their length and seed arguments from entries of this table.
     */
    private static final byte[] encodedKeys={19, 127, 90, 97, -38, 1, -8, -30, 4, 25, -46, -11, -25, 2, -25, -11, 31, -38,
            -45, 3, -11, -9, -25, -12, 4, -10, -19, -8, -16, -2, 39, -45, 3, -11, -9, -25, -12, 4, -10, -19, -8, -16,
            -2, 40, -45, 3, -11, -9, -25, -12, 4, -10, -19, -8, -16, -2, 41, -45, 3, -11, -9, -25, -12, 4, -10, 22, -48,
            -4, -24, -4, -9, -10, -21, -23, 18, -18, -14, -11, -8, -16, -4, -35, 19, -14, -11, -25, 2, -25, -11, -60,
            -10, 19, -28, -31, -9, 3, -45, 3, -11, -9, -25, -12, 4, -10, -61, -30, -9, -13, -15, -24, 6, -10, 57, -77,
            -34, 78, -8, -16, -2, 41, 0, -35, -1, -17, -10, 10, -21, -16, -3, -17, 0, -30, 4, -24, -8, -16, -2, 39, -8,
            -16, -2, 40};
    /**
     * Also used masked with bitwise AND to derive decodeString arguments at some call sites.
     */
    private static int keySeed=94;

    /**
     * Argument keys of the suggested address
     */
    private static final String keyProfileFirst = decodeString(encodedKeys[8],encodedKeys[56]+1,51)+StringConstants.KEY_PERSON_NAME;
    /**
     * Each profile key here and on the line above is the same decoded prefix followed by a
     * StringConstants key, so it stays distinct from the bare constant that holds the entered
     * address in the same Bundle. The constant only sets the key apart: this one, for example,
     * stores the last name although it ends in KEY_CITY.
     */
    private static final String keyProfileLast = decodeString(encodedKeys[8],encodedKeys[56]+1,51)+StringConstants.KEY_CITY;
    private static final String keyProfilePhone = decodeString(encodedKeys[8],encodedKeys[56]+1,51)+StringConstants.KEY_STATE_PROVINCE_CODE;
    private static final String keyProfileEmail = decodeString(encodedKeys[8],encodedKeys[56]+1,51)+StringConstants.KEY_POSTAL_CODE;
    private static final String keyProfileMiddle = decodeString(encodedKeys[8],encodedKeys[56]+1,51)+StringConstants.KEY_PHONE;
    private static final String keyProfileAddress = decodeString(encodedKeys[8],encodedKeys[56]+1,51)+StringConstants.KEY_COUNTRY_CODE;
    private static final String keyProfileFlag = decodeString(encodedKeys[8],encodedKeys[56]+1,51)+StringConstants.KEY_DEFAULT;


    /**
     * Inflates the suggestion layout and reads the title and verify flag from the arguments.
     *
     * @param inflater  The LayoutInflater object that can be used to inflate views 
     *                  in the fragment.
     * @param container If non-null, a parent view that this fragment's UI should 
     *                  be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed 
     *                           from a previous saved state as given here.
     * 
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored state Bundle takes precedence over the creation arguments when handing a
        // Bundle to the base class.
        Bundle arguments = savedInstanceState;
        switch (arguments != null ? 55 : 95){
            case 55: {
                break;
            }
            default:{
                // Worked trace with flowCounter 0: tmp is 25, flowState becomes 25, and 25 is odd,
                // so the first branch runs and sets flowCounter to (25 + 101) % 128 = 126; both
                // branches read getArguments().
                int tmp=flowCounter+25;
                flowState = tmp%128;
                switch (tmp%2!=0?95:51){
                    case 95:{
                        arguments = getArguments();
                        int tmp1=flowState+101;
                        flowCounter = tmp1%128;
                        break;
                    }
                    default:{
                        arguments = getArguments();
                    }
                }
            }
        }

        // The chosen Bundle goes only to the base class; the title and flag below are read from
        // getArguments() directly.
        super.onCreateView(inflater, container, arguments);
        // Hides the shared loader as soon as the screen starts building.
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        // The title is optional: newInstance stores it only when non-empty, so a missing entry
        // reads back as null here.
        switch (getArguments().getString(decodeString(encodedKeys[125],134,53)) != null ? 53:0){
            case 53:{
                titleText = getArguments().getString(decodeString(encodedKeys[125],134,53));
                break;
            }
            default:{
                int tmp1=flowCounter+105;
                flowState = tmp1%128;
                // Fallback so titleText is never null when passed to the child lists.
                titleText = "";
                break;
            }
        }

        // getBoolean yields false when newInstance skipped the Bundle because address or profile
        // was null.
        verifyFlag = getArguments().getBoolean(decodeString((byte) -encodedKeys[107],keySeed&483,encodedKeys[56]));

        try{
            LayoutInflater layoutInflater;
            // The inflater comes from the activity's system services, not from the inflater
            // parameter; if it is null, rootView keeps its previous value.
            layoutInflater = (LayoutInflater) VisaActivity.getInstance().getSystemService(decodeString(encodedKeys[125],encodedKeys[74],keySeed&493));

            switch (layoutInflater != null?1:54){
                case 1:
                    // inflate the layout
                    rootView = layoutInflater.inflate(R.layout.com_pelvinex_checkout_fragment_add_address_suggestions, container, false);
                    break;

                default:{
                    break;
                }
            }
        } catch(InflateException ex){
            // An inflation failure is swallowed, so the method returns whatever rootView holds,
            // possibly null.
            ex.getLocalizedMessage();
        }

        // Navigation icon, listener and error/legal views are set up only when a view exists; both
        // paths return rootView.
        switch (rootView != null ? 66 : 0){
            case 66:{
                int tmp=flowCounter+107;
                flowState = tmp%128;
                VisaActivity.getInstance().showNavLeftActionIcon(true);
                // NavLeftListener receives this fragment as its target.
                VisaActivity.getInstance().setNavLeftListener(new NavLeftListener(this));

                // Binds the base class's server-error views, which showServerError later fills.
                bindServerErrorViews(rootView);
                bindLegalLinks(rootView);
                return rootView;
            }
            default:{
                break;
            }
        }
        return rootView;
    }
    @Override
	public void onStart() {
        super.onStart();
        // Child fragments go into containers inside rootView, so nothing is added when inflation
        // produced no view.
        switch (rootView == null ? 9 : 1){
            case 1:{
                // Each child is added in its own transaction, committed before the next one
                // starts.
                suggestedFragment = new SuggestionListFragment();

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.com_pelvinex_checkout_fragment_container_suggestion_suggested, suggestedFragment).commit();

                enteredFragment = new SuggestionListFragment();

                ft = getFragmentManager().beginTransaction();
                ft.add(R.id.com_pelvinex_checkout_fragment_container_suggestion_you_entered, enteredFragment).commit();

                // The activity's support fragment manager is only checked for null here; the
                // children were added through getFragmentManager().
                FragmentManager fm = VisaActivity.getInstance().getSupportFragmentManager();
                Bundle arguments = getArguments();
                switch (fm == null ? 12 : 65){
                    case 65:{
                        // Both models are rebuilt from the Bundle made by newInstance; an absent
                        // Bundle or a missing child leaves the lists unpopulated.
                        switch (arguments == null ? 51 : 5){
                            case 51:{
                                break;
                            }
                            default:{
                                switch (enteredFragment != null ? 56: 5){
                                    case 5:{
                                        break;
                                    }
                                    default:{
                                        switch (suggestedFragment == null ? 1:0){
                                            case 1:{
                                                break;
                                            }
                                            default:{
                                                // The parity check only picks between two identical
                                                // pairs of populate calls.
                                                int tmp=flowState+59;
                                                flowCounter = tmp%128;
                                                switch (tmp%2==0?47:76){
                                                    case 47:{
                                                        // The entered side receives the address model and
                                                        // the suggested side the profile model, each with
                                                        // the same title and verify flag.
                                                        enteredFragment.populate(toAddressModel(arguments), SuggestionListFragment.SuggestionType.ENTERED, titleText, verifyFlag);
                                                        suggestedFragment.populate(toProfileModel(arguments), SuggestionListFragment.SuggestionType.SUGGESTED, titleText, verifyFlag);
                                                        break;
                                                    }
                                                    default:{
                                                        enteredFragment.populate(toAddressModel(arguments), SuggestionListFragment.SuggestionType.ENTERED, titleText, verifyFlag);
                                                        suggestedFragment.populate(toProfileModel(arguments), SuggestionListFragment.SuggestionType.SUGGESTED, titleText, verifyFlag);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    default:{
                        break;
                    }
                }
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Removes both children in one transaction on the activity's support manager before
            // the base class tears down the view; a null manager or transaction skips the removal.
            FragmentManager fm = VisaActivity.getInstance().getSupportFragmentManager();
            switch (fm==null?0:1){
                case 1:{
                    int tmp=flowState+55;
                    flowCounter = tmp%128;
                    switch (tmp%2 == 0 ? 51 : 90){
                        case 51:{
                            // Either parity branch removes whichever children are non-null,
                            // commits, and hides the loader.
                            FragmentTransaction ft = fm.beginTransaction();
                            switch (ft == null? 0 : 1){
                                case 1:{
                                    switch (suggestedFragment == null ?70:26){
                                        case 70:{
                                            break;
                                        }
                                        default:{
                                            ft.remove(suggestedFragment);
                                        }
                                    }
                                    switch (enteredFragment==null?25:26){
                                        case 26:{
                                            ft.remove(enteredFragment);
                                            break;
                                        }
                                        default:{
                                            break;
                                        }
                                    }
                                    ft.commit();
                                    VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                                    break;
                                }
                                default:{
                                    break;
                                }
                            }
                            break;
                        }
                        default:{
                            FragmentTransaction ft = fm.beginTransaction();
                            switch (ft==null?81:64){
                                case 81:{
                                    break;
                                }
                                default:{
                                    switch (suggestedFragment==null?70:26){
                                        case 26:{
                                            ft.remove(suggestedFragment);
                                            break;
                                        }
                                        default:{
                                            break;
                                        }
                                    }
                                    switch (enteredFragment==null?70:26){
                                        case 26:{
                                            ft.remove(enteredFragment);
                                            break;
                                        }
                                        default:{
                                            break;
                                        }
                                    }
                                    ft.commit();
                                    VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                default:{
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure during removal is ignored so that super.onDestroyView() below still
            // runs.
            e.getLocalizedMessage();
        }
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registers only when not yet registered, so repeated resumes do not register twice;
        // onPause undoes it.
        switch (!EventBus.getDefault().isRegistered(this) ? 46:1){
            case 46:{
                EventBus.getDefault().register(this);
                int tmp=flowState+91;
                flowCounter = tmp%128;
                switch (tmp%2 == 0 ? 31 : 15){
                    case 15:{
                        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_tv_label_address_suggestion_verify));
                        // Event type 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, so
                        // accessibility services pick up the new title; every branch sets the same
                        // title and sends it.
                        getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);
                        break;
                    }
                    default:{
                        getActivity().setTitle(getString(R.string.com_pelvinex_checkout_tv_label_address_suggestion_verify));
                        getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);
                    }
                }
                break;
            }
            default:{
                getActivity().setTitle(getString(R.string.com_pelvinex_checkout_tv_label_address_suggestion_verify));
                getActivity().getWindow().getDecorView().sendAccessibilityEvent(32);
                break;
            }
        }
    }
    @Override
    public void onPause() {
        decodeString(encodedKeys[19],49,(byte) -encodedKeys[7]);
        super.onPause();
        // Unregistering in onPause means the onEvent handlers below never fire while the fragment
        // is paused.
        switch (EventBus.getDefault().isRegistered(this) ?37:91){
            case 37:{
                int tmp=flowState+41;
                flowCounter = tmp%128;
                switch (tmp%2 == 0 ? 60 : 27) {
                    case 27:{
                        EventBus.getDefault().unregister(this);
                        break;
                    }
                    default:{
                        EventBus.getDefault().unregister(this);
                    }
                }
                break;
            }
            default:{
                break;
            }
        }
    }
    @Override
    public final void onSubmit() {

        // Submitting returns to the previous screen by popping one back-stack entry.
        VisaActivity.getInstance().popBackOnce();
    }

    /**
     * Hides the loader only while the fragment is visible, leaving it untouched for whatever
     * screen is showing otherwise.
     */
    public void onEvent(EmptyRecord e){
        switch (!isVisible()?6:57){
            case 6:{
                break;
            }
            default:{
                int tmp1=flowCounter+121;
                flowState = tmp1%128;
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                break;
            }
        }
    }


    /**
     * Same visibility rule as the handler above.
     */
    public void onEvent(EmptyEvent2 event) {
        switch (!isVisible()?0:30){
            case 0:{
                break;
            }
            default:{
                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                break;
            }
        }
    }
    /**
     * Shows the server error while this fragment is visible.
     */
    public void onEvent(final ValueHolder valueHolder) {
        // Skips hidden fragments so an error is not written into a screen the user cannot see.
        switch (isVisible()?62:4){
            case 4:{
                return;
            }
            default:{
                break;
            }
        }
        decodeString((byte) -encodedKeys[6],-encodedKeys[114],encodedKeys[120]);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        // The holder's value is passed straight to the base class's error display.
        showServerError(valueHolder.getValue());
    }

    
    /**
     * Clears the address, profile and card of the session.
     */
    public void onEvent(EmptyResponseV1 event) {
        switch(isAdded() ? 28: 20){
            case 28:
                break;
            case 20:
            default:
                return;
        }
        // Runs only while the fragment is attached; the casts pick the overloads taking Address2
        // and AccountCard when passing null.
        CheckoutSession2 session = CheckoutSession2.getInstance();
        session.setAddress((Address2) null);
        session.setProfile(null);
        session.setCard((AccountCard) null);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
    }
    
    /**
     * Clears the address, profile and card of the session.
     */
    public void onEvent(EmptyResponseV2 event) {
        switch(isAdded() ? 28: 3){
            case 28:
                break;
            case 3:
            default:
                return;
        }
        CheckoutSession2 session = CheckoutSession2.getInstance();
        session.setAddress((Address2) null);
        session.setProfile(null);
        session.setCard((AccountCard) null);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
    }

    /**
     * Only while attached: hides the loader, stores the event's message in the session, pops the
     * back stack back to the add-card screen, then re-posts the same event on AppBus for other
     * subscribers.
     */
    public void onEvent(DefaultWalletContext event) {
			 switch(isAdded()?28:3){
          case 28:
            VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
            CheckoutSession2.getInstance().setMessage(event.getMessage());
            // Popping before re-posting means the event is posted after this screen has been
            // dropped from the stack.
            VisaActivity.getInstance().popTillThisFragment(AddCardFragment.TAG);
		        AppBus.INSTANCE.post(event);
            break;
          case 3:
          default:
            break;
			}
    }
    
    /**
     * Same steps as the DefaultWalletContext handler, for MessageContainer events.
     */
    public void onEvent(MessageContainer event) {
        switch (!isAdded() ? 0 : 48) {
            case 0:
                break;
            case 48:
            default:
                int tmp = flowCounter + 7;
                flowState = tmp % 128;

                VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                CheckoutSession2.getInstance().setMessage(event.getMessage());
                VisaActivity.getInstance().popTillThisFragment(AddCardFragment.TAG);
                AppBus.INSTANCE.post(event);
                break;
        }
    }

    /**
     * Reads back the entered address written by newInstance; any key missing from the Bundle
     * leaves that field null, and the default flag false.
     */
    private static BillingAddress toAddressModel(Bundle arguments) {
        BillingAddress model = new BillingAddress();
        model.setPersonName(arguments.getString(StringConstants.KEY_PERSON_NAME));
        model.setLine1(arguments.getString(decodeString(encodedKeys[120],encodedKeys[65],keySeed&493)));
        model.setLine2(arguments.getString(decodeString(encodedKeys[120],encodedKeys[120],(byte) (encodedKeys[120]|0x4c))));
        model.setCity(arguments.getString(StringConstants.KEY_CITY));
        model.setStateProvinceCode(arguments.getString(StringConstants.KEY_STATE_PROVINCE_CODE));
        model.setPostalCode(arguments.getString(StringConstants.KEY_POSTAL_CODE));
        model.setPhone(arguments.getString(StringConstants.KEY_PHONE));
        model.setCountryCode(arguments.getString(StringConstants.KEY_COUNTRY_CODE));
        model.setDefault(Boolean.valueOf(arguments.getBoolean(StringConstants.KEY_DEFAULT)));
        return model;
    }


    /**
     * Arguments are filled only when both address and profile are non-null; otherwise the fragment
     * gets an empty Bundle and later shows an empty title, null fields and a false verify flag.
     */
    public static AddressSuggestionFragment newInstance(ChangedFields profile, BillingAddress address, String titleText, boolean verifyFlag) {
        Bundle args = new Bundle();
        switch (address != null ? 0:1){
            case 0:{
                switch (profile != null ? 1 : 0){
                    case 1:{
                        int tmp=flowState+19;
                        flowCounter = tmp%128;
                        // Both parity branches write the same entries; they differ only in
                        // updating flowState in the title step.
                        switch (tmp%2 != 0 ? 0 : 1){
                            case 1:{
                                args.putString(StringConstants.KEY_PERSON_NAME, address.getPersonName());
                                args.putString(decodeString(encodedKeys[120],encodedKeys[65],keySeed&493), address.getLine1());
                                args.putString(decodeString(encodedKeys[120],encodedKeys[120],(byte) (encodedKeys[120]|0x4c)), address.getLine2());
                                args.putString(decodeString(encodedKeys[120],encodedKeys[8],(byte) (encodedKeys[8]|0x48)), address.getLine3());
                                args.putString(StringConstants.KEY_CITY, address.getCity());
                                args.putString(StringConstants.KEY_STATE_PROVINCE_CODE, address.getStateProvinceCode());
                                args.putString(StringConstants.KEY_POSTAL_CODE, address.getPostalCode());
                                args.putString(StringConstants.KEY_PHONE, address.getPhone());
                                args.putString(StringConstants.KEY_COUNTRY_CODE, address.getCountryCode());
                                args.putBoolean(StringConstants.KEY_DEFAULT, address.getDefault());
                                // Profile fields use the prefixed keys from the static fields or
                                // freshly decoded keys, which toProfileModel must rebuild with the
                                // same decodeString arguments to read them back.
                                args.putString(keyProfileFirst, profile.getFirstName());
                                args.putString(decodeString((byte) -encodedKeys[21],keySeed,51), profile.getSuffix());
                                args.putString(decodeString((byte) -encodedKeys[21],(byte) -encodedKeys[21]|0x62,51), profile.getPrefix());
                                args.putString(decodeString((byte) -encodedKeys[21],120,51), profile.getMiddleInitial());
                                args.putString(keyProfileLast, profile.getLastName());
                                args.putString(keyProfilePhone, profile.getPhone());
                                args.putString(keyProfileEmail, profile.getEmail());
                                args.putString(keyProfileMiddle, profile.getMiddleName());
                                args.putString(keyProfileAddress, profile.getAddress());
                                args.putStringArray(decodeString((byte) -encodedKeys[11],81,51), profile.getChanged());
                                args.putBoolean(keyProfileFlag, profile.isFlagged());
                                args.putBoolean(decodeString((byte) -encodedKeys[107],keySeed&483,encodedKeys[56]), verifyFlag);
                                // Worked case: an empty or null titleText is not stored, so
                                // onCreateView finds null and falls back to "".
                                switch (TextUtils.isEmpty(titleText) ? 0:1){
                                    case 1:{
                                        int tmp1=flowCounter+1;
                                        flowState = tmp1%128;
                                        args.putString(decodeString(encodedKeys[125],134,53), titleText);
                                        break;
                                    }
                                    default:{
                                        break;
                                    }

                                }
                                break;
                            }
                            default:{
                                args.putString(StringConstants.KEY_PERSON_NAME, address.getPersonName());
                                args.putString(decodeString(encodedKeys[120],encodedKeys[65],keySeed&493), address.getLine1());
                                args.putString(decodeString(encodedKeys[120],encodedKeys[120],(byte) (encodedKeys[120]|0x4c)), address.getLine2());
                                args.putString(decodeString(encodedKeys[120],encodedKeys[8],(byte) (encodedKeys[8]|0x48)), address.getLine3());
                                args.putString(StringConstants.KEY_CITY, address.getCity());
                                args.putString(StringConstants.KEY_STATE_PROVINCE_CODE, address.getStateProvinceCode());
                                args.putString(StringConstants.KEY_POSTAL_CODE, address.getPostalCode());
                                args.putString(StringConstants.KEY_PHONE, address.getPhone());
                                args.putString(StringConstants.KEY_COUNTRY_CODE, address.getCountryCode());
                                args.putBoolean(StringConstants.KEY_DEFAULT, address.getDefault());
                                args.putString(keyProfileFirst, profile.getFirstName());
                                args.putString(decodeString((byte) -encodedKeys[21],keySeed,51), profile.getSuffix());
                                args.putString(decodeString((byte) -encodedKeys[21],(byte) -encodedKeys[21]|0x62,51), profile.getPrefix());
                                args.putString(decodeString((byte) -encodedKeys[21],120,51), profile.getMiddleInitial());
                                args.putString(keyProfileLast, profile.getLastName());
                                args.putString(keyProfilePhone, profile.getPhone());
                                args.putString(keyProfileEmail, profile.getEmail());
                                args.putString(keyProfileMiddle, profile.getMiddleName());
                                args.putString(keyProfileAddress, profile.getAddress());
                                args.putStringArray(decodeString((byte) -encodedKeys[11],81,51), profile.getChanged());
                                args.putBoolean(keyProfileFlag, profile.isFlagged());
                                args.putBoolean(decodeString((byte) -encodedKeys[107],keySeed&483,encodedKeys[56]), verifyFlag);
                                switch (TextUtils.isEmpty(titleText) ? 0:1){
                                    case 1:{
                                        args.putString(decodeString(encodedKeys[125],134,53), titleText);
                                        break;
                                    }
                                    default:{
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    default:{
                        break;
                    }
                }
                break;
            }
            default:{
                break;
            }
        }

        // The Bundle is attached before the fragment is returned, so getArguments() is available
        // in every later callback.
        AddressSuggestionFragment fragment = new AddressSuggestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited pageState field to AnalyticsAction.SCREEN.
        pageState=AnalyticsAction.SCREEN;
    }

    @Override
    public final String getPageTitle() {
        // Uses the canonical class name rather than the user-visible title set in onResume.
        return className;
    }

    /**
     * Builds a string whose first char is seed + 32; each next char is the previous one
     * minus the table entry at (138 - tableOffset) onwards, minus 11.
     */
    private static String decodeString(byte lengthOffset, int tableOffset, int seed) {
        // Output length is lengthOffset + 5, and length - 1 table entries are read starting at
        // index 138 - tableOffset, so arguments must keep that run inside encodedKeys.
        byte[] decoded=new byte[lengthOffset+5];
        byte[] keys = encodedKeys;
        int index=138-tableOffset;
        int last=decoded.length-1;
        // Example with made-up numbers: seed 40 gives a first byte of 72; a table entry of -20
        // then gives 72 + 20 - 11 = 81 for the next byte.
        int value=seed+32;
        int i=0;
        do {
            decoded[i]=(byte) value;
            // Stops right after writing the last byte, so no table entry is read past the final
            // position.
            if (i++==last) {
                break;
            }
            byte key=keys[index];
            int tmp=flowCounter+71;
            flowState = tmp%128;
            index++;
            // Accumulates in an int; the byte cast above keeps only the low 8 bits, so for
            // instance 300 is stored as 44.
            value+=-key-11;
            int tmp1=flowState+51;
            flowCounter = tmp1%128;
        } while (true);
        // The high-byte String constructor with 0 maps each byte to a char from 0 to 255; intern
        // makes equal results share one instance.
        return new String(decoded, 0).intern();
    }


    /**
     * Reads back the profile written by newInstance using the same keys; the middle initial stored
     * there is not read here.
     */
    private static ChangedFields toProfileModel(Bundle arguments) {
        ChangedFields model = new ChangedFields();
        model.setFirstName(arguments.getString(keyProfileFirst));
        model.setSuffix(arguments.getString(decodeString((byte) -encodedKeys[21],keySeed,51)));
        model.setPrefix(arguments.getString(decodeString((byte) -encodedKeys[21],(byte) -encodedKeys[21]|0x62,51)));
        model.setLastName(arguments.getString(keyProfileLast));
        model.setPhone(arguments.getString(keyProfilePhone));
        model.setEmail(arguments.getString(keyProfileEmail));
        model.setMiddleName(arguments.getString(keyProfileMiddle));
        model.setAddress(arguments.getString(keyProfileAddress));
        model.setChanged(arguments.getStringArray(decodeString((byte) -encodedKeys[11],81,51)));
        // A missing flag entry yields false.
        model.setFlagged(Boolean.valueOf(arguments.getBoolean(keyProfileFlag)));
        return model;
    }
}
