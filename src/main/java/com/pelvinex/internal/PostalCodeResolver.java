/*
 * Calls a places web service through retrofit and turns its replies into results for three
 * consumers. autocomplete hands the list of predictions to an AddressListAdapter. resolvePlace
 * fetches details for one prediction, builds an Address2 from its components and posts it on the
 * default EventBus. geocodeAddress reports one component name to a ResolveListener. Request
 * parameters, type names and separators are built at run time by decodeString helpers, each
 * reading a byte table. Every call returns at once, and its outcome arrives later on the callback.
 */
package com.pelvinex.internal;

import android.text.TextUtils;

import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.utils.CountryCode;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostalCodeResolver
{
    /**
     * Read by the outer decodeString, and single entries also serve as its arguments at many call
     * sites, so changing one entry can alter several decoded strings.
     */
    private static final byte[] ENCODED_STRINGS = {109, -10, -55, -75, -3, -6, -17, -4, 11, -25, 11, 3, -12, -15, -1, 9,
            8, 2, -11, 2, -6, 3, -67, -5, 0, -3, -23, 7, -17, 0, 8, -15, -3, 4, 45, -29, -18, 34, -60, 2, 38, -11, -1,
            -25, -37, 44, -8, -34, 3, -15, 21, 24, -16, -62, 29, 0, -2, -36, 38, -23, 31, -68, 17, 23, -36, 32, -5, -3,
            -60, 69, -23, -1, 5, -8, 1, -9, 6, -3, -6, -21, 15, -15, 9, -21, -10, -2, 13, -17, -8, -6, 9, -11, 13, -21,
            3, -17, -50, -7, 2, -5, -19, -1, -4, 10, -17, 10, -4, -1, -16, -6, 7, -7, 7, 1, -2, -23, 6, -1, -16, -6, 7,
            -7, 7, 1};
    private static final String TAG = PostalCodeResolver.class.getSimpleName();

    /**
     * Returns an empty Address2 when the component list is null or empty. Components are visited
     * in order, and a later component of the same kind overwrites the earlier value.
     */
    private static Address2 buildAddress(GeocodeResponse.GeocodeResult geocodeResult) {
        Address2 address2 = new Address2();
        if (geocodeResult.getAddressComponents() != null && geocodeResult.getAddressComponents().size() > 0) {
            String linePrefix = "";
            String lineBody = "";
            Iterator<GeocodeResponse.AddressComponent> iterator = geocodeResult.getAddressComponents().iterator();
            while (iterator.hasNext()) {
                // Starts from the body kept so far, so a component that is not the body type
                // leaves the body unchanged.
                String line1 = lineBody;
                GeocodeResponse.AddressComponent component = iterator.next();
                List<String> types = component.getTypes();
                // Only the first matching branch runs, so a component listing several of these
                // types sets just the earliest field in the chain.
                if (types.contains(decodeString((byte) ENCODED_STRINGS[24], (byte) ENCODED_STRINGS[15],
                        (byte) -ENCODED_STRINGS[12]))) {
                    linePrefix = component.getShortName();
                } else if (types.contains(decodeString((byte) 93, (byte) ENCODED_STRINGS[103],
                        (byte) ENCODED_STRINGS[33]))) {
                    line1 = component.getLongName();
                } else if (types.contains(decodeString((byte) 103, (byte) -ENCODED_STRINGS[52],
                        (byte) ENCODED_STRINGS[27]))) {
                    address2.setPersonName(component.getLongName());
                } else if (types.contains(decodeString((byte) (ENCODED_STRINGS[0] + 1), (byte) ENCODED_STRINGS[15],
                        (byte) ENCODED_STRINGS[103]))) {
                    address2.setStateProvinceCode(component.getShortName());
                } else if (types.contains(decodeString((byte) -ENCODED_STRINGS[22], 27, 26))) {
                    address2.setCountryCode(component.getShortName());
                } else if (types.contains(decodeString((byte) -ENCODED_STRINGS[100], (byte) -ENCODED_STRINGS[12],
                        (byte) ENCODED_STRINGS[103]))) {
                    address2.setPostalCode(component.getShortName());
                }
                // The body is saved before the prefix is joined on, so the prefix is not folded
                // into the body and repeated on later passes. If prefix "12" arrives before body
                // "Main", the passes give "", then "12", separator and "Main".
                lineBody = line1;
                // The first line is the prefix and the body joined by a separator, or the body alone
                if (!TextUtils.isEmpty(linePrefix)) {
                    byte separatorOffset = (byte) ENCODED_STRINGS[24];
                    line1 = linePrefix + decodeString(separatorOffset, (byte) (separatorOffset | 0x5c),
                            (byte) ENCODED_STRINGS[24]) + line1;
                }
                // Set on every pass, so the last pass decides the value. A prefix with no body
                // yields the prefix and separator alone.
                address2.setLine1(line1);
            }
        }
        return address2;
    }

    // Decodes a string from the encoded table, starting at the given offset
    private static String decodeString(byte offset, int base, int lastIndex) {
        // Builds lastIndex + 1 chars. The first is 124 - base, and each next one adds data[offset
        // + 4], data[offset + 5] and so on, plus 4. For base 20 and lastIndex 1, the chars are 104
        // and 104 + data[offset + 4] + 4. An offset or length that runs past the table throws
        // ArrayIndexOutOfBoundsException.
        int length = lastIndex + 1;
        byte[] data = ENCODED_STRINGS;
        byte[] chars = new byte[length];
        int value = 124 - base;
        int index = offset + 4;
        int position = 0;
        while (true) {
            chars[position++] = (byte) value;
            if (position == length) {
                // The hibyte constructor maps each byte to a char from 0 to 255, so negative bytes
                // become 128 to 255. Interning makes equal results share one instance.
                return new String(chars, 0).intern();
            }
            value = value + data[index++] + 4;
        }
    }

    /**
     * On success with a matching status, an AddressHolder is posted. Every other outcome posts
     * nothing, so subscribers get no event.
     */
    public static void resolvePlace(PlaceAutocompleteResponse.Prediction prediction) {
        // The same decodeString arguments as the first autocomplete parameter, so both requests
        // send the same value.
        ApiLibrary.INSTANCE.getPlacesApi().placeDetails(decodeString((byte) ENCODED_STRINGS[54], 59,
                (byte) ENCODED_STRINGS[40]), prediction.getPlaceId(), new Callback() {
            // Read only by this callback's decodeString. Entries 2 and 5 also serve as its
            // arguments.
            private final byte[] encodedStrings = {68, -35, 1, -116, 2, 46, 6, -2, 11, -1, -63, 54, 34, -5, 8, 8, 20,
                    -77, 39, 21, -1, -9, -20, 77, 4, 21, -42, 39, 21, -13, 14, 9, 13, -77, 56, 25, 20, 7, -43, 36, 17,
                    6, -70, 75, 19, 6, 3, 9, -50, -20, 46, 6, -2, 11, -1, -63, 54, 34, -5, 8, 8, 20, -77, 39, 21, -1,
                    -9, -20, 77, 4, 21, -42, 39, 21, -13, 14, 9, 13, -77, 56, 25, 20, 7, -43, 36, 17, 6, -70, 76, 1,
                    14, 9, -1, 5, -48, -8, 57, 39, -13, 25, 7, 4, -51, -20};

            @Override
            public final void success(Object o, Response response) {
                GeocodeResponse geocodeResponse = (GeocodeResponse) o;
                if (geocodeResponse != null) {
                    String status = geocodeResponse.getStatus();
                    // Offset and length both come from encodedStrings[2] - 1.
                    byte statusOffset = (byte) (encodedStrings[2] - 1);
                    byte statusLength = (byte) statusOffset;
                    if (status.equals(decodeString(statusOffset, statusLength, (byte) statusLength).intern())
                            && geocodeResponse.getResult() != null) {
                        Address2 address2 = PostalCodeResolver.buildAddress(geocodeResponse.getResult());
                        // Delivered only through the bus. The caller of resolvePlace gets nothing
                        // back.
                        EventBus.getDefault().post(new AddressHolder(address2));
                        return;
                    }
                }
                // A non-matching status or a missing result ends here without posting.
                String tag = TAG;
                byte offset = (byte) encodedStrings[2];
                decodeString(offset, (byte) (offset | 0x34), (byte) encodedStrings[5]).intern();
            }

            // Decodes a string from this callback's encoded table
            private String decodeString(int base, short lastIndex, short offset) {
                // Builds lastIndex + 2 chars, starting at 79 - base * 8. Each next char adds
                // data[offset + 4] onward, minus 6. For base 2, the first char is 63.
                int length = lastIndex + 2;
                byte[] data = encodedStrings;
                byte[] chars = new byte[length];
                int last = length - 1;
                int value = 79 - (base << 3);
                int index = offset + 4;
                int position = 0;
                while (true) {
                    chars[position] = (byte) value;
                    if (position == last) {
                        return new String(chars, 0);
                    }
                    position++;
                    value = value + data[index++] - 6;
                }
            }

            @Override
            public final void failure(RetrofitError e) {
                // Failure posts no event and rethrows nothing.
                String tag = TAG;
                decodeString((byte) encodedStrings[2], (short) 44, (byte) encodedStrings[2]).intern();
                e.getLocalizedMessage();
            }
        });
    }

    /**
     * The geocode query joins a decoded part, filterValue, two decoded parts, a decoded separator
     * and query. Each callback outcome ends in one onResolved call.
     */
    public static void geocodeAddress(String query, String filterValue, final ResolveListener listener) {
        PlacesApi placesApi = ApiLibrary.INSTANCE.getPlacesApi();
        // The same arguments as the filter prefix in autocomplete, so both prefix filterValue the
        // same way.
        String string2 = decodeString((byte) -ENCODED_STRINGS[12], (byte) -ENCODED_STRINGS[9],
                (byte) ENCODED_STRINGS[27]);
        byte offset = (byte) -ENCODED_STRINGS[100];
        byte base = (byte) ENCODED_STRINGS[24];
        String string3 = decodeString(offset, base, (byte) base);
        // The same arguments as the postal-code type test in buildAddress, so this is the same
        // string.
        String string4 = decodeString((byte) -ENCODED_STRINGS[100], (byte) -ENCODED_STRINGS[12],
                (byte) ENCODED_STRINGS[103]);
        byte separatorOffset = (byte) ENCODED_STRINGS[24];
        placesApi.geocode(string2 + filterValue + string3 + string4
                + decodeString(separatorOffset, (byte) (separatorOffset | 0x42), (byte) ENCODED_STRINGS[24]) + query,
                new Callback() {
            private final byte[] encodedStrings = {56, -48, 7, 65, 47, 7, -1, 12, 0, -62, 55, 35, -4, 9, 9, 21, -76,
                    40, 22, 0, -8, -19, 58, 40, -12, 26, -8, -12, 26, 19, 11, -9, 21, 8, -43, 62, -34, 38, 11, 8, -12,
                    18, -34, 51, -4, 8, -36, -19, 57, 26, 21, 8, -42, 37, 18, 7, -69, 76, 20, 7, 4, 10, -49, -19, 10,
                    16, 3, 12, 2, 17, 8, 5, -10, 26, -4, 20, -10, 1, 9, 24, -6, 3, 5, 20, 0, 24, -10, 14, -6, -39};

            @Override
            public final void success(Object o, Response response) {
                GeocodeResultsResponse geocodeResultsResponse = (GeocodeResultsResponse) o;
                // Stays empty unless some component matches, so no match and failure look alike to
                // the listener.
                String result = "";
                if (geocodeResultsResponse != null && geocodeResultsResponse.getResults().length > 0) {
                    // Only the first result is examined.
                    List<GeocodeResultsResponse.ArrayAddressComponent> components =
                            geocodeResultsResponse.getResults()[0].getAddressComponents();
                    if (!components.isEmpty()) {
                        Iterator<GeocodeResultsResponse.ArrayAddressComponent> iterator = components.iterator();
                        result = "";
                        // The loop does not stop at a match, so the last matching component wins.
                        while (iterator.hasNext()) {
                            GeocodeResultsResponse.ArrayAddressComponent component = iterator.next();
                            // Only the first type of each component is compared.
                            String firstType = component.getTypes()[0];
                            byte typeOffset = (byte) encodedStrings[77];
                            byte typeLength = (byte) encodedStrings[8];
                            if (firstType.equals(decodeString(typeOffset, typeLength, (byte) typeLength).intern())) {
                                result = component.getLongName();
                            }
                        }
                    }
                }
                listener.onResolved(result);
            }

            // Decodes a string from this callback's encoded table
            private String decodeString(int base, byte lengthFactor, byte offsetFactor) {
                // Length is lengthFactor * 34 + 27, so 0 gives 27 chars. The first char is base *
                // 26 + 71. The index is incremented before each read, so with offsetFactor 1 the
                // first read is data[4], and each read adds data[index] - 7.
                int length = lengthFactor * 34 + 27;
                byte[] data = encodedStrings;
                byte[] chars = new byte[length];
                int last = length - 1;
                int value = base * 26 + 71;
                int index = 63 - offsetFactor * 60;
                int position = 0;
                while (true) {
                    chars[position] = (byte) value;
                    index++;
                    if (position == last) {
                        return new String(chars, 0);
                    }
                    position++;
                    value = value + data[index] - 7;
                }
            }

            // On failure the listener gets an empty string, as when nothing matches.
            @Override
            public final void failure(RetrofitError e) {
                String tag = TAG;
                e.getLocalizedMessage();
                listener.onResolved("");
            }
        });
    }

    /**
     * Sends decoded values, input, the filter prefix joined to filterValue, and option. The
     * adapter receives predictions on success and null on failure.
     */
    public static void autocomplete(String input, String filterValue, String option,
            final AddressListAdapter addressListAdapter) {
        ApiLibrary.INSTANCE.getPlacesApi()
                .autocomplete(decodeString((byte) ENCODED_STRINGS[54], 59, (byte) ENCODED_STRINGS[40]), input,
                decodeString((byte) 97, 27, (byte) ENCODED_STRINGS[76]),
                decodeString((byte) -ENCODED_STRINGS[12], (byte) -ENCODED_STRINGS[9], (byte) ENCODED_STRINGS[27])
                        + filterValue, option, new Callback() {
            @Override
            public final void success(Object o, Response response) {
                List<PlaceAutocompleteResponse.Prediction> predictions =
                        ((PlaceAutocompleteResponse) o).getPredictions();
                // The prediction list is handed over as returned, with no filtering.
                addressListAdapter.setItems(predictions);
            }

            @Override
            public final void failure(RetrofitError e) {
                String tag = TAG;
                e.getLocalizedMessage();
                // Null tells the adapter the request failed, so setItems must accept null.
                addressListAdapter.setItems(null);
            }
        });
    }

    /**
     * True only for these four codes. Null gives false, since equals is called on the constants.
     */
    public static boolean isPostalCodeRequired(CountryCode countryCode) {
        return CountryCode.GB.equals(countryCode)
                || CountryCode.IE.equals(countryCode)
                || CountryCode.FR.equals(countryCode)
                || CountryCode.ES.equals(countryCode);
    }

    /**
     * Called once per geocodeAddress request, with an empty string when nothing matched or the
     * call failed.
     */
    public static interface ResolveListener {
        public void onResolved(String result);
    }

}
