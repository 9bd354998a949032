/*
 * Handles the result of a postal-code address lookup for a BaseFragment2 form. On success it hides
 * the lookup progress and re-enables the address fields. When the reply holds at least one
 * address, it copies the first one into the street, state, city, neighborhood and complement
 * fields and then moves focus. On failure it also hides progress and re-enables the fields. It
 * shows a server-problem dialog only when the error body parses to a ServiceResponse carrying a
 * status. Both callbacks call buildString, which shares the static counters with them.
 */
package com.pelvinex.internal;

import android.text.TextUtils;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.model.walletservices.external.common.ResponseStatus;
import com.pelvinex.checkout.model.walletservices.external.common.ServiceResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class AddressLookupCallback extends HeaderCaptureCallback {
    private static int counterA = 0;
    private static int counterB = 1;
    private static final byte[] bytes = {21, -103, 101, -58, 27, 8, 2, 5, -2, 17, 7, -6, 11, 4, -7, -64, 30, -22, 49, 4, 1, 7, -78, 84, -11, 21, 5, -6, 9, -3, -67, 75, 2, 19, -47, 39, 4, 18, -9, 18, 4, -45, 59, -37, 35, 8, 5, -45, 48, -7, 5, -30, 34, 15, 4, -72, 30, -22, 49, 4, 1, 7, -78, 52, 21, 21, 5, -6, 9, -3, -67, 75, 2, 19, -47, 39, 4, 18, -9, 18, 4, -45, 59, -37, 35, 8, 5, -45, 48, -7, 5, -30, 34, 15, 4, -72, 33, -25, 37, -15, 23, -11, -65, 30, -22, 37, 2, -9, 4, 19, -80, 50, 23, 16, -4, -39, -22, 2, 19, -47, 39, 4, 18, -9, 18, 4, -45, 59, -37, 35, 8, 5, -45, 48, -7, 5, -30, 34, 15, 4, -72, 42, 31, 12, 7, -3, 3, -64, 30, -22, 42, 15, 9, -85, 30, -22, 39, 4, 9, 15, -7, 10, 3, -9, 15, -72, 48, 39, -8, 2, 23, -7, 10, 3, -74, 30, -22, 53, 3, -23, 38, -14, 4, 6, 18, 4, -53, -22, 75, 2, 19, -47, 39, 4, 18, -9, 18, 4, -45, 59, -37, 35, 8, 5, -45, 48, -7, 5, -30, 34, 15, 4, -60, -8, 55, 37, -15, 23, 5, 2, -53, -22, 49, 4, 1, 7, -78, 52, 21, 21, 5, -6, 9, -3, -67, 75, 2, 19, -47, 39, 4, 18, -9, 18, 4, -45, 59, -37, 35, 8, 5, -45, 48, -7, 5, -30, 34, 15, 4, -72, 42, 31, 12, 7, 13, 1, -9, -65, 54, 23, 18, 1, 3, 3, 9, -10, 44, -1, 12, 7, 13, 1, -9, -15, 23, 18, 1, 3, 3, 9, -10, -39, -22, 75, 2, 19, -47, 39, 4, 18, -9, 18, 4, -45, 59, -37, 35, 8, 5, -45, 48, -7, 5, -30, 34, 15, 4};
    /**
     * Both success and failure call hideLookupProgress and enableAddressFields on this form before
     * they look at the result.
     */
    private BaseFragment2 fragment;

    AddressLookupCallback(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(Object value, Response response) {
        // The cast sits outside the try, so a value of another type throws a ClassCastException to
        // the caller instead of being caught below.
        AddressList addressList = (AddressList) value;
        super.success(addressList, response);

        String tag;
        try {
            tag = BaseFragment2.TAG;
            buildString((byte) (bytes[141] - 1), (byte) bytes[28], (short) 99);
            response.getStatus();
            // Progress is hidden and the fields are enabled before the null check, so a null list
            // still unlocks the form.
            this.fragment.hideLookupProgress();
            this.fragment.enableAddressFields();
            if (addressList == null) {
                return;
            }
        } catch (Exception e) {
            // An exception from super.success or the fragment calls ends the callback with no
            // field filled.
            tag = BaseFragment2.TAG;
            buildString((byte) bytes[52], (byte) (-bytes[181]), (short) 218);
            e.getMessage();
            return;
        }

        int next = counterA + 21;
        counterB = next % 128;
        int parity = next % 2;
        try {
            if (parity != 0) {
                if (addressList.getAddresses() == null) {
                    return;
                }
            } else {
                if (addressList.getAddresses() == null) {
                    return;
                }
            }

            // An empty address list leaves the fields as they were. When several matches come
            // back, only index 0 is used; with three matches, the form is filled from the first
            // one.
            if (addressList.getAddresses().size() > 0) {
                AddressDetails address = (AddressDetails) addressList.getAddresses().get(0);
                this.fragment.showAddressFields();

                tag = BaseFragment2.TAG;
                byte offset = (byte) (bytes[0] - 1);
                byte length = (byte) bytes[141];
                buildString(offset, length, (short) (length | 129));
                // Each setText is followed by updateFieldState with that field's hint view, a
                // country-dependent or fixed hint text and the field's current focus, so the hint
                // state follows the newly filled text.
                this.fragment.streetField.setText(address.getStreetName());
                this.fragment.updateFieldState(this.fragment.streetField, this.fragment.streetHint, this.fragment.getStreetHint(this.fragment.countryCode), 0, this.fragment.streetField.hasFocus());
                tag = BaseFragment2.TAG;
                buildString((byte) (bytes[0] - 1), (byte) (-bytes[34]), (short) 178);
                this.fragment.stateField.setText(address.getStateProvinceCode());
                this.fragment.updateFieldState(this.fragment.stateField, this.fragment.stateHint, BaseFragment2.getStateHint(this.fragment.countryCode), 0, this.fragment.stateField.hasFocus());
                tag = BaseFragment2.TAG;
                offset = (byte) (bytes[98] - 1);
                length = (byte) bytes[48];
                buildString(offset, length, (short) (length | 78));
                this.fragment.cityField.setText(address.getCity());
                this.fragment.updateFieldState(this.fragment.cityField, this.fragment.cityHint, BaseFragment2.getCityHint(this.fragment.countryCode), 0, this.fragment.cityField.isFocused());
                tag = BaseFragment2.TAG;
                buildString((byte) (-bytes[97]), (byte) (bytes[35] + 1), (short) 272);
                this.fragment.neighborhoodField.setText(address.getNeighborhood());
                this.fragment.updateFieldState(this.fragment.neighborhoodField, this.fragment.neighborhoodHint, R.string.com_pelvinex_checkout_et_hint_neighborhood, 0, this.fragment.neighborhoodField.hasFocus());
                tag = BaseFragment2.TAG;
                buildString((byte) bytes[180], (byte) bytes[96], (short) 120);
                this.fragment.complementField.setText(address.getAdditionalLocation());
                this.fragment.updateFieldState(this.fragment.complementField, this.fragment.complementHint, R.string.com_pelvinex_checkout_et_hint_complement, 0, this.fragment.complementField.isFocused());
                // Focus goes to primaryField when the lookup supplied a street name (case 0). An
                // empty or null street maps to 1 and takes the default branch, which focuses
                // streetField so the user can type it.
                switch (TextUtils.isEmpty(address.getStreetName()) ? 1 : 0) {
                    case 0:
                        BaseFragment2.focusField(this.fragment.primaryField);
                        return;
                    default:
                        BaseFragment2.focusField(this.fragment.streetField);
                        return;
                }
            }
        } catch (Exception e) {
            // An exception while filling the form is caught and dropped, and fields already set
            // keep their new values.
            tag = BaseFragment2.TAG;
            buildString((byte) bytes[52], (byte) (-bytes[181]), (short) 218);
            e.getMessage();
        }
    }

    // Decodes an obfuscated string from the byte table.
    private static String buildString(short base, int lengthSeed, short start) {
        // lengthSeed must be below 55. At 55 the array is empty and the first write throws; above
        // 55 the allocation itself throws.
        int length = 55 - lengthSeed;
        byte[] data = bytes;
        byte[] decoded = new byte[length];
        int last = length - 1;
        // The first character comes from base. Each later character adds the next table byte minus
        // 4 to the previous value, walking the table forward from 276 - start.
        int value = 103 - base;
        int index = 276 - start;
        int position = 0;

        while (true) {
            decoded[position] = (byte) value;
            if (position == last) {
                // new String(byte[], int) takes each byte as the low 8 bits of a char whose high
                // byte is 0, so negative values become chars 128 to 255.
                return new String(decoded, 0).intern();
            }

            position++;
            // index must stay inside the table: a start above 276, or a length that runs past the
            // table's end, throws ArrayIndexOutOfBoundsException.
            byte delta = data[index];
            int next = counterB + 45;
            counterA = next % 128;
            if (next % 2 != 0) {
                index++;
                value = value + delta - 4;
            } else {
                index++;
                value = value + delta - 4;
            }
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        // super.failure runs first, then the form is unlocked before the null check, so a null
        // error still restores the fields.
        super.failure(error);

        String tag = BaseFragment2.TAG;
        StringBuilder builder = new StringBuilder();
        byte base = (byte) (bytes[20] - 1);
        byte lengthSeed = (byte) bytes[0];
        builder.append(buildString(base, lengthSeed, (short) (lengthSeed | 138))).append(error);
        this.fragment.hideLookupProgress();
        this.fragment.enableAddressFields();
        if (error == null) {
            return;
        }

        int next = counterA + 69;
        counterB = next % 128;
        int parity = next % 2;
        try {
            // Any exception from getBodyAs lands in the catch below, which shows no dialog.
            ServiceResponse serviceResponse = (ServiceResponse) error.getBodyAs(ServiceResponse.class);
            ResponseStatus status;
            if (serviceResponse == null) {
                status = null;
            } else {
                if (parity != 0) {
                    int after = counterA + 83;
                    counterB = after % 128;
                }
                status = serviceResponse.getResponseStatus();
            }

            // The server-problem dialog appears only when the body parsed and carried a
            // ResponseStatus. A missing body or a missing status leaves the form with no message.
            if (status != null) {
                tag = BaseFragment2.TAG;
                buildString((byte) (bytes[141] - 1), (byte) bytes[264], (short) (bytes[20] - 1));
                this.fragment.showError(this.fragment.getString(R.string.com_pelvinex_checkout_dialog_server_problem));
            } else {
                tag = BaseFragment2.TAG;
                buildString((byte) bytes[52], (byte) (bytes[20] - 1), (short) bytes[268]);
            }
        } catch (Exception e) {
            tag = BaseFragment2.TAG;
            buildString((byte) bytes[52], (byte) (-bytes[181]), (short) 258);
            e.getMessage();
        }
    }
}
