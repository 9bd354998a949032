package com.pelvinex.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.CountryCode;

import de.greenrobot.event.EventBus;

/**
 * Base of the per-country address forms: binds the common fields of
 * com_pelvinex_checkout_address_form, fills them from the address being edited, formats and checks
 * the postal code (FormattingWatcher) and, for Brazil, fills the address from its postal code
 * (AddressLookupCallback). Save checks the form and sends the address to the wallet (VisaFlowController).
 */
public abstract class BaseFragment2 extends BaseCheckoutFragment {
    public static final String TAG = BaseFragment2.class.getSimpleName();
    private static final String ARG_ADDRESS = "address";
    private static final String ARG_FLOW_TYPE = "flowType";
    private static final String ARG_COUNTRY_DETAILS = "countryDetails";

    public enum FlowType {
        ADD, EDIT
    }

    CountryCode countryCode;
    String currentText = "";
    EditText editText;
    boolean suppressed;
    String separator = "";
    int separatorPosition;
    boolean skipSeparator;
    String lastLookupText;
    View lookupContainer;
    EditText primaryField;
    EditText streetField;
    EditText complementField;
    EditText neighborhoodField;
    EditText cityField;
    EditText stateField;
    EditText nextField;
    TextView streetHint;
    TextView complementHint;
    TextView neighborhoodHint;
    TextView cityHint;
    TextView stateHint;
    private View lookupProgress;
    private BillingAddress billingAddress;
    private FlowType flowType;
    private String region;
    private Callbacks.ActionCallback actionCallback;
    private Callbacks.ActionListener actionListener;

    static Bundle createArguments(BillingAddress address, FlowType flowType, Address2 countryDetails) {
        Bundle arguments = new Bundle();
        Gson gson = new Gson();
        arguments.putString(ARG_ADDRESS, gson.toJson(address));
        arguments.putSerializable(ARG_FLOW_TYPE, flowType);
        arguments.putString(ARG_COUNTRY_DETAILS, gson.toJson(countryDetails));
        return arguments;
    }

    /**
     * The form of the country of countryDetails: Brazil, France, India, Poland, Ireland and Spain have their own,
     * the other countries the general one.
     */
    public static BaseFragment2 forCountry(BillingAddress address, Address2 countryDetails, FlowType flowType) {
        CountryCode country = CountryCode.fromCode(countryDetails.getCountryCode());
        if (country == CountryCode.BR) {
            return AddAddressBrazilFragment.newInstance(address, countryDetails, flowType);
        } else if (country == CountryCode.FR) {
            return AddressFranceFragment.newInstance(address, countryDetails, flowType);
        } else if (country == CountryCode.IN) {
            return AddressIndiaFragment.newInstance(address, countryDetails, flowType);
        } else if (country == CountryCode.PL) {
            return AddressLine2Fragment.newInstance(address, countryDetails, flowType);
        } else if (country == CountryCode.IE) {
            return IrelandAddressFragment.newInstance(address, countryDetails, flowType);
        } else if (country == CountryCode.ES) {
            return StateAddressFragment.newInstance(address, countryDetails, flowType);
        }
        return PaymentFlow.newInstance(address, countryDetails, flowType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Gson gson = new Gson();
        billingAddress = gson.fromJson(arguments.getString(ARG_ADDRESS), BillingAddress.class);
        flowType = (FlowType) arguments.getSerializable(ARG_FLOW_TYPE);
        Address2 countryDetails = gson.fromJson(arguments.getString(ARG_COUNTRY_DETAILS), Address2.class);
        if (countryDetails != null) {
            countryCode = CountryCode.fromCode(countryDetails.getCountryCode());
        } else if (billingAddress != null) {
            countryCode = CountryCode.fromCode(billingAddress.getCountryCode());
        }
        if (billingAddress != null) {
            region = billingAddress.getStateProvinceCode();
        }
        // Postal codes shown with a separator: Brazil 12345-678, Poland 12-345, Canada A1A 1A1
        if (countryCode == CountryCode.BR) {
            separator = "-";
            separatorPosition = 5;
        } else if (countryCode == CountryCode.PL) {
            separator = "-";
            separatorPosition = 2;
        } else if (countryCode == CountryCode.CA) {
            separator = " ";
            separatorPosition = 3;
        }
    }

    /**
     * Binds the common fields of the form in root and fills them from the address being edited.
     */
    protected final void setUpForm(ViewGroup root, Context context) {
        primaryField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressPersonName);
        streetField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine1);
        streetHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressAddressLine1Hint);
        complementField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressComplement);
        complementHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressComplementHint);
        // A form with its own address line 2 (Poland's) shows and saves that one in the complement's place
        EditText ownLine2 = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressAddressLine2);
        if (ownLine2 != null) {
            complementField.setVisibility(View.GONE);
            complementHint.setVisibility(View.GONE);
            complementField = ownLine2;
        }
        neighborhoodField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressNeighborhood);
        neighborhoodHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressNeighborhoodHint);
        cityField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressCity);
        cityHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressCityHint);
        stateField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressState);
        stateHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressStateHint);
        // A form with its own county or province picker (Ireland's, Spain's) shows it alone in the State's place
        if (root.findViewById(R.id.com_pelvinex_checkout_spAddAddressProvincePicker) != null) {
            stateField.setVisibility(View.GONE);
            stateHint.setVisibility(View.GONE);
        }
        editText = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode);
        nextField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressPhone);
        lookupContainer = root.findViewById(R.id.com_pelvinex_checkout_ll_add_address_lookup);
        lookupProgress = root.findViewById(R.id.com_pelvinex_checkout_pb_add_address_lookup);
        stateField.setFilters(new android.text.InputFilter[]{new InputPatternFilter(this)});
        refresh();
        editText.addTextChangedListener(new FormattingWatcher(this));
        bindServerErrorViews(root);
        bindLegalLinks(root);
        root.findViewById(R.id.com_pelvinex_checkout_bt_add_address_save).setOnClickListener(new NavLeftListener(this));
        // Back (the icon and the key) goes back one screen, to the form that opened this one
        VisaActivity.getInstance().setNavLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /**
     * Fills the fields from the address being edited (all empty when adding one).
     */
    public void refresh() {
        if (billingAddress == null) {
            return;
        }
        suppressed = true;
        primaryField.setText(billingAddress.getPersonName());
        streetField.setText(billingAddress.getLine1());
        complementField.setText(billingAddress.getLine2());
        neighborhoodField.setText(billingAddress.getLine3());
        cityField.setText(billingAddress.getCity());
        stateField.setText(billingAddress.getStateProvinceCode());
        editText.setText(billingAddress.getPostalCode());
        nextField.setText(billingAddress.getPhone());
        suppressed = false;
    }

    /**
     * Checks the postal code and the form's own validator, showing their errors.
     */
    public void refreshForm() {
        isPostalCodeValid(true);
        if (actionCallback != null) {
            actionCallback.onAccept();
        }
        if (actionListener != null) {
            actionListener.onDismiss();
        }
    }

    public void onCancel() {
        goBack();
    }

    protected final void setUpField(EditText field, TextView label, String hint, int secondaryHint, boolean focused) {
        label.setText(hint);
        field.setHint(hint);
        label.setVisibility(focused || field.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    protected final void updateFieldState(EditText field, TextView label, int hint, int secondaryHint, boolean focused) {
        applyFieldLabelsRes(field, label, hint, secondaryHint, focused);
    }

    protected final String getHint(CountryCode countryCode) {
        return getString(countryCode == CountryCode.BR ? R.string.com_pelvinex_checkout_et_hint_complement
                : R.string.com_pelvinex_checkout_et_add_address_line2);
    }

    final int getStreetHint(CountryCode countryCode) {
        return R.string.com_pelvinex_checkout_et_add_address_line1;
    }

    static int getCityHint(CountryCode countryCode) {
        return R.string.com_pelvinex_checkout_et_add_address_city;
    }

    static int getStateHint(CountryCode countryCode) {
        return countryCode == CountryCode.IE ? R.string.com_pelvinex_checkout_et_add_address_county
                : R.string.com_pelvinex_checkout_et_add_address_state;
    }

    static void focusField(View field) {
        field.requestFocus();
    }

    protected final String getRegion() {
        return region;
    }

    protected final void setRegion(String region) {
        this.region = region;
    }

    protected final void setValidator(Callbacks.ActionCallback callback) {
        this.actionCallback = callback;
    }

    protected final void setValidator(Callbacks.ActionListener listener) {
        this.actionListener = listener;
    }

    final boolean isEditing() {
        return flowType == FlowType.EDIT;
    }

    final boolean isPostalCodeValid(boolean showError) {
        boolean valid = AddressFieldValidator.validatePostalCode(currentText, countryCode)
                == AddressFieldValidator.ValidationResult.VALID;
        if (showError) {
            CheckoutUtils.setFieldError(editText, valid ? null : getString(R.string.com_pelvinex_checkout_tv_add_address_postal_code_error));
        }
        return valid;
    }

    /**
     * A complete postal code, of the country's full length, moves on to the next field (a shorter valid UK one may still grow).
     */
    final void onPostalCodeChanged() {
        if (isPostalCodeValid(false) && !TextUtils.isEmpty(currentText)
                && currentText.replaceAll("[\\s\\-]", "").length() == AddressFieldValidator.getPostalCodeLength(countryCode)) {
            focusField(nextField);
        }
    }

    /**
     * The address lookup is starting: the progress shows and the fields wait for its reply.
     */
    final AddressLookupCallback getAddressLookupCallback() {
        lookupProgress.setVisibility(View.VISIBLE);
        streetField.setEnabled(false);
        cityField.setEnabled(false);
        stateField.setEnabled(false);
        return new AddressLookupCallback(this);
    }

    final void hideLookupProgress() {
        lookupProgress.setVisibility(View.GONE);
    }

    final void enableAddressFields() {
        streetField.setEnabled(true);
        cityField.setEnabled(true);
        stateField.setEnabled(true);
    }

    final void showAddressFields() {
        lookupContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPageTitle() {
        return getClass().getCanonicalName();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Saves the address once the postal code and the form's own checks pass (the neighbourhood goes in line3).
     * The wallet's answer: saved (AuxiliaryUtils) goes back; refused (AddressWrapper), the form offers to retry.
     */
    @Override
    public void onSubmit() {
        refreshForm();
        if (!isPostalCodeValid(false) || actionCallback != null && !actionCallback.isAvailable()
                || actionListener != null && !actionListener.isDismissable()) {
            return;
        }
        BillingAddress address = new BillingAddress();
        address.setId(billingAddress == null ? null : billingAddress.getId());
        address.setPersonName(primaryField.getText().toString());
        address.setLine1(streetField.getText().toString());
        address.setLine2(complementField.getText().toString());
        address.setLine3(neighborhoodField.getText().toString());
        address.setCity(cityField.getText().toString());
        address.setStateProvinceCode(stateField.getVisibility() == View.VISIBLE && stateField.length() > 0 ? stateField.getText().toString() : region);
        // Poland's and Canada's labels (CheckoutUtils.formatCityStatePostal) put the separator in themselves
        address.setPostalCode(countryCode == CountryCode.PL || countryCode == CountryCode.CA ? currentText
                : editText.getText().toString());
        address.setPhone(nextField.getText().toString());
        address.setCountryCode(countryCode.getCode());
        CheckoutSession2.getInstance().setUserEnteredAddress(address);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        VisaFlowController.getInstance().loadData(false, "");
    }

    public void onEventMainThread(AuxiliaryUtils saved) {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        goBack();
    }

    /**
     * Refused: the loader stops and the user is asked to try again, as the review asks; Retry sends the form again.
     */
    public void onEventMainThread(AddressWrapper refused) {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        VisaActivity.getInstance().showAlertDialog(getActivity(), 987662, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSubmit();
            }
        }, null);
    }
}
