package com.pelvinex.internal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingAddress;
import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.CountryCode;

/**
 * Base of the per-country address forms: binds the common fields of
 * com_pelvinex_checkout_address_form, fills them from the address being edited, formats and checks
 * the postal code (FormattingWatcher) and, for Brazil, fills the address from its postal code
 * (AddressLookupCallback).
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
        neighborhoodField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressNeighborhood);
        neighborhoodHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressNeighborhoodHint);
        cityField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressCity);
        cityHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressCityHint);
        stateField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressState);
        stateHint = root.findViewById(R.id.com_pelvinex_checkout_tvAddAddressStateHint);
        editText = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressPostalCode);
        nextField = root.findViewById(R.id.com_pelvinex_checkout_etAddAddressPhone);
        lookupContainer = root.findViewById(R.id.com_pelvinex_checkout_ll_add_address_lookup);
        lookupProgress = root.findViewById(R.id.com_pelvinex_checkout_pb_add_address_lookup);
        stateField.setFilters(new android.text.InputFilter[]{new InputPatternFilter(this)});
        refresh();
        editText.addTextChangedListener(new FormattingWatcher(this));
        bindServerErrorViews(root);
        bindLegalLinks(root);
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
     * A complete postal code moves on to the next field.
     */
    final void onPostalCodeChanged() {
        if (isPostalCodeValid(false) && !TextUtils.isEmpty(currentText)) {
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
    public void onSubmit() {
        goBack();
    }
}
