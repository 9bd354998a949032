/*
 * Checks a checkout payment request and reports each problem it finds as an entry in an EntryList
 * instead of throwing. validatePaymentInfo is the only public entry point. It stops early when the
 * request or its merchant info is absent. Otherwise it checks the currency, the required totals,
 * seven monetary amounts, the optional shipping and billing addresses, and the merchant's API key,
 * profile, data level and accepted brands and regions. The private helpers append to the same list
 * the caller receives, and validateAddress also rewrites address fields in place. All labels,
 * patterns and texts come from decodeString, which rebuilds them from the octave table, and the
 * merchant profile name is exchanged with the global CheckoutConfig.
 */
package com.pelvinex.internal;

import android.text.TextUtils;

import com.pelvinex.checkout.VisaMerchantInfo;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.VisaUserAddress;
import com.pelvinex.checkout.VisaUserInfo;
import com.pelvinex.checkout.utils.CheckoutConfig;
import com.pelvinex.checkout.utils.CheckoutUtils;
import com.pelvinex.checkout.utils.CountryCode;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Has only static members, so callers validate without creating an instance, and final stops
 * subclassing.
 */
public final class PaymentInfoValidator
{

    /**
     * Validates the given payment info and the merchant info it carries.
     *
     * @param paymentInfo
     *         - The {@link VisaPaymentInfo} object to be checked
     * @return {@link EntryList} - holds a {@link NamedEntry} for every invalid parameter found
     */
    public static EntryList validatePaymentInfo(VisaPaymentInfo paymentInfo) {

        EntryList entryList;
        VisaMerchantInfo merchantInfo;
        String ls_6;
        String ls_5;
        NamedEntry namedParamItem;
        // The list collects problems in the order they are found; an empty list means no check
        // added an entry.
        entryList = new EntryList();
        namedParamItem = null;
        // A null request yields exactly one entry and skips every other check, since each later
        // step reads from paymentInfo.
        if (paymentInfo == null) {
            namedParamItem = new NamedEntry(decodeString(521, (byte) -octave[233], (byte) octave[154]),
                    null, decodeString(357, (byte) octave[154], (byte) octave[154]));
            entryList.addEntry(namedParamItem);
        } else {
            // Without merchant info nothing else is examined, so a request missing both merchant
            // info and totals reports only this one entry.
            if (paymentInfo.getVisaMerchantInfo() == null) {
                namedParamItem = new NamedEntry(decodeString(536, (byte) -octave[454], (byte) octave[83]),
                        null, decodeString((short) octave[31], (byte) octave[31], (byte) octave[83]));
                entryList.addEntry(namedParamItem);
            } else {
                // A null currency is reported with a null value; otherwise the currency's toString
                // form must match a pattern from decodeString as a whole string, and a mismatch
                // records the offending text.
                if (paymentInfo.getCurrency() == null) {
                    namedParamItem = new NamedEntry(decodeString(551, (byte) -octave[375], (byte) octave[52]),
                            null, decodeString(187, (byte) octave[12], (byte) octave[336]));
                    entryList.addEntry(namedParamItem);
                } else {
                    // String.matches anchors the pattern to the full text, so a partial match
                    // still fails.
                    final String currency = paymentInfo.getCurrency().toString();
                    if (!currency.matches(decodeString(561, (byte) -octave[233], (byte) octave[122]))) {
                        namedParamItem = new NamedEntry(decodeString(551, (byte) -octave[375], (byte) octave[52]),
                                currency,
                                decodeString(588, (byte) octave[527], (byte) octave[336]));
                        entryList.addEntry(namedParamItem);
                    } else {
                        if (!TextUtils.isEmpty(currency))
                            paymentInfo.setCurrency(paymentInfo.getCurrency());
                    }
                }
                // Total and subtotal are each required; a missing one is reported here, while
                // validateAmount ignores nulls, so an absent amount is never reported twice.
                if (paymentInfo.getTotal() == null) {
                    namedParamItem = new NamedEntry(decodeString(261, (byte) (octave[193] - 1), (byte) octave[133]),
                            null, decodeString(633, (byte) -octave[98], (byte) octave[133]));
                    entryList.addEntry(namedParamItem);
                }
                // Whichever branch runs, the same seven amount checks and address checks follow;
                // only the missing-subtotal entry differs, so a change to one branch's checks
                // needs the same change in the other.
                if (paymentInfo.getSubtotal() == null) {
                    namedParamItem = new NamedEntry(decodeString((short) (octave[0] + 1), (byte) -octave[375],
                            (byte) octave[70]), null,
                            decodeString(213, (byte) (octave[691] - 1), (byte) octave[70]));
                    entryList.addEntry(namedParamItem);
                    // The labels passed for total and subtotal are built with the same arguments
                    // as in their null checks above, so one parameter keeps one label across
                    // entries.
                    validateAmount(paymentInfo.getTotal(), entryList,
                            decodeString(261, (byte) (octave[193] - 1), (byte) octave[133]));
                    validateAmount(paymentInfo.getSubtotal(), entryList,
                            decodeString((short) (octave[0] + 1), (byte) -octave[375], (byte) octave[70]));
                    validateAmount(paymentInfo.getShippingHandling(), entryList,
                            decodeString(603, (byte) -octave[454], (byte) octave[70]));
                    validateAmount(paymentInfo.getTax(), entryList,
                            decodeString(263, (byte) octave[109], (byte) octave[133]));
                    validateAmount(paymentInfo.getDiscount(), entryList,
                            decodeString(466, (byte) -octave[375], (byte) -octave[326]));
                    validateAmount(paymentInfo.getGiftWrap(), entryList,
                            decodeString(220, (byte) -octave[375], (byte) octave[4]));
                    validateAmount(paymentInfo.getMisc(), entryList,
                            decodeString((short) octave[13], (byte) octave[193],
                                    (byte) (extra & 0xb8)));
                    // User info is optional, and each address is checked only when present;
                    // validateAddress upper-cases and rewrites fields of the caller's own address
                    // objects.
                    if (paymentInfo.getVisaUserInfo() != null) {
                        final VisaUserInfo visaUserInfo = paymentInfo.getVisaUserInfo();
                        if (visaUserInfo.getShippingAddress() != null)
                            validateAddress(visaUserInfo.getShippingAddress(), entryList);
                        if (visaUserInfo.getBillingAddress() != null)
                            validateAddress(visaUserInfo.getBillingAddress(), entryList);
                    }
                } else {
                    validateAmount(paymentInfo.getTotal(), entryList,
                            decodeString(261, (byte) (octave[193] - 1), (byte) octave[133]));
                    validateAmount(paymentInfo.getSubtotal(), entryList,
                            decodeString((short) (octave[0] + 1), (byte) -octave[375], (byte) octave[70]));
                    validateAmount(paymentInfo.getShippingHandling(), entryList,
                            decodeString(603, (byte) -octave[454], (byte) octave[70]));
                    validateAmount(paymentInfo.getTax(), entryList,
                            decodeString(263, (byte) octave[109], (byte) octave[133]));
                    validateAmount(paymentInfo.getDiscount(), entryList,
                            decodeString(466, (byte) -octave[375], (byte) -octave[326]));
                    validateAmount(paymentInfo.getGiftWrap(), entryList,
                            decodeString(220, (byte) -octave[375], (byte) octave[4]));
                    validateAmount(paymentInfo.getMisc(), entryList,
                            decodeString((short) octave[13], (byte) octave[193],
                                    (byte) (extra & 0xb8)));
                    if (paymentInfo.getVisaUserInfo() != null) {
                        final VisaUserInfo visaUserInfo = paymentInfo.getVisaUserInfo();
                        if (visaUserInfo.getShippingAddress() != null)
                            validateAddress(visaUserInfo.getShippingAddress(), entryList);
                        if (visaUserInfo.getBillingAddress() != null)
                            validateAddress(visaUserInfo.getBillingAddress(), entryList);
                    }
                }
                merchantInfo = paymentInfo.getVisaMerchantInfo();
                // ls_5 takes the configured API key and ls_6 the configured profile name; both
                // stay null when no configuration is set.
                ls_5 = null;
                ls_6 = null;
                // merchant credentials from the global configuration
                if (CheckoutConfig.getConfig() != null) {
                    ls_5 = CheckoutConfig.getConfig().getMerchantApiKey();
                    ls_6 = CheckoutConfig.getConfig().getMerchantProfileName();
                }
                // Merchant info is built from the configured credentials only when the request has
                // none and a non-blank key is configured.
                if (merchantInfo == null && !CheckoutUtils.isNullOrBlank(ls_5)) {
                    merchantInfo = new VisaMerchantInfo();
                    merchantInfo.setMerchantApiKey(ls_5);
                    if (!CheckoutUtils.isNullOrBlank(ls_6))
                        merchantInfo.setExternalProfileId(ls_6);
                }
                if (merchantInfo != null) {
                    // A null, empty or blank API key is reported with a null value rather than the
                    // key text.
                    if (CheckoutUtils.isNullOrBlank(merchantInfo.getMerchantApiKey())) {
                        byte bz = (byte) ((extra | 0x199) & 0x40);
                        namedParamItem = new NamedEntry(decodeString(574, (byte) octave[352], (byte) octave[31]),
                                null, decodeString((short) (extra | 0x199), bz, (byte) (bz >>> 1)));
                        entryList.addEntry(namedParamItem);
                    } else {
                        // ls_9 is the API-key label used as every key entry's name, and hmm is a
                        // prefix shared by each key text; the length texts also embed ls_9 and end
                        // with the literal "50".
                        String ls_8 = merchantInfo.getMerchantApiKey();
                        String ls_9 = decodeString(574, (byte) octave[352], (byte) octave[31]);
                        String hmm = decodeString(661, (byte) (extra & 0x1d0),
                                (byte) octave[184]);
                        if (ls_8 == null)
                            ls_8 = "";
                        if (ls_8.trim().equals("")) {
                            namedParamItem = new NamedEntry(ls_9, ls_8, hmm + decodeString((short) (octave[691] - 1),
                                    (byte) octave[47], (byte) octave[47]));
                            entryList.addEntry(namedParamItem);
                        } else {
                            // keys longer than 50 or shorter than 49 characters are rejected
                            if (ls_8.length() > 50) {
                                namedParamItem = new NamedEntry(ls_9, ls_8, hmm +
                                        decodeString(483, (byte) 63,
                                                (byte) octave[47]) + ls_9 +
                                        decodeString(-octave[375], (byte) -octave[354], (byte) (-octave[354] - 5)) + "50");
                                entryList.addEntry(namedParamItem);
                            } else if (ls_8.length() < 49) {
                                namedParamItem = new NamedEntry(ls_9, ls_8, hmm +
                                        decodeString(281, (byte) 62,
                                                (byte) octave[47]) + ls_9 +
                                        decodeString(369, (byte) -octave[354], (byte) (-octave[354] - 5)) + "50");
                                entryList.addEntry(namedParamItem);
                            }
                        }
                    }
                    // The profile id flows both ways: a blank id on the request is filled from the
                    // configured name, which may be null, while a non-blank id overwrites the
                    // configured name, so later readers of CheckoutConfig see the request's value.
                    if (CheckoutUtils.isNullOrBlank(merchantInfo.getExternalProfileId())) {
                        merchantInfo.setExternalProfileId(ls_6);
                    } else {
                        CheckoutConfig.getConfig().setMerchantProfileName(merchantInfo.getExternalProfileId());
                    }
                    // data level defaults to SUMMARY when not set
                    if (merchantInfo.getDataLevel() == null)
                        merchantInfo.setDataLevel(VisaMerchantInfo.MerchantDataLevel.SUMMARY);

                    // Each card brand is checked by its toString name; null elements are skipped
                    // rather than reported, and each invalid brand adds its own entry. The raw
                    // Iterator cast throws ClassCastException if an element is not an
                    // AcceptedCardBrands.
                    if (!CheckoutUtils.isNullOrEmpty(merchantInfo.getAcceptedCardBrands())) {
                        Iterator iter = merchantInfo.getAcceptedCardBrands().iterator();
                        while (iter.hasNext()) {
                            VisaMerchantInfo.AcceptedCardBrands acceptedCardBrand = (VisaMerchantInfo
                                    .AcceptedCardBrands) iter
                                    .next();
                            // Skipping nulls here means a collection holding only nulls passes
                            // with no entry.
                            if (acceptedCardBrand == null) {
                                continue;
                            }
                            if (!VisaMerchantInfo.AcceptedCardBrands.isValidCardBrand(acceptedCardBrand.toString())) {
                                namedParamItem = new NamedEntry(decodeString(
                                        544, (byte) -octave[380], (byte) octave[336]),
                                        acceptedCardBrand.toString(), decodeString(
                                                90, (byte) 63, (byte) octave[184]));
                                entryList.addEntry(namedParamItem);
                            }
                        }
                    }

                    // Shipping regions follow the same pattern: nulls skipped, and each name
                    // failing isValidShippingRegion recorded with its text.
                    if (!CheckoutUtils.isNullOrEmpty(merchantInfo.getAcceptedShippingRegions())) {
                        Iterator iter = merchantInfo.getAcceptedShippingRegions().iterator();
                        while (iter.hasNext()) {
                            VisaMerchantInfo.AcceptedShippingRegions acceptedShippingRegion = (VisaMerchantInfo
                                    .AcceptedShippingRegions) iter.next();
                            if (acceptedShippingRegion == null) {
                                continue;
                            }
                            if (!VisaMerchantInfo.AcceptedShippingRegions.isValidShippingRegion
                                    (acceptedShippingRegion
                                            .toString())) {
                                namedParamItem = new NamedEntry(decodeString
                                        (459, (byte) octave[352], (byte) octave[70]),
                                        acceptedShippingRegion
                                                .toString(), decodeString((short) octave[133], (byte) 58,
                                                (byte) octave[184]));
                                entryList.addEntry(namedParamItem);
                            }
                        }
                    }

                    // Billing regions use the same rule with isValidBillingRegion and their own
                    // label.
                    if (!CheckoutUtils.isNullOrEmpty(merchantInfo.getAcceptedBillingRegions())) {
                        Iterator iter = merchantInfo.getAcceptedBillingRegions().iterator();
                        while (iter.hasNext()) {
                            VisaMerchantInfo.AcceptedBillingRegions acceptedBillingRegion = (VisaMerchantInfo
                                    .AcceptedBillingRegions) iter.next();
                            if (acceptedBillingRegion == null) {
                                continue;
                            }
                            if (!VisaMerchantInfo.AcceptedBillingRegions.isValidBillingRegion(acceptedBillingRegion
                                    .toString())) {
                                namedParamItem = new NamedEntry(decodeString
                                        (645, (byte) -octave[354], (byte) (octave[336] + 1)),
                                        acceptedBillingRegion
                                                .toString(), decodeString(446, (byte) (octave[0] - 1),
                                                (byte) octave[184]));
                                entryList.addEntry(namedParamItem);
                            }
                        }
                    }
                } else {
                    byte bz = (byte) ((extra | 0x199) & 0x40);
                    NamedEntry namedParamItemTemp = new NamedEntry(decodeString(536, (byte) -octave[454]
                            , (byte) octave[83]), null, decodeString((short) (extra | 0x199),
                            bz, (byte) (bz >>> 1)));
                    entryList.addEntry(namedParamItemTemp);
                }
                decodeString(108, (byte) 62, (byte) octave[83]);
            }
        }
        // The list is returned whether or not entries were added; this method never returns null.
        return entryList;
    }

    /**
     * Rebuilds a string from octave by running sums. The result has 81 - ret_len bytes, the first
     * is 109 - ret_const, and each later byte adds octave[i] - 1 to the one before, with i
     * starting at 665 - startIdx and rising by one per byte. For example ret_len 62 gives 19
     * bytes, using the first value plus 18 table entries. ret_len must stay below 81 and the read
     * range inside octave, or array creation or indexing throws.
     */
    private static String decodeString(int startIdx, byte ret_len, short ret_const) {
        int i, j, retIdx;
        byte[] retAry = new byte[81 - ret_len];
        retIdx = 0;

        retIdx++;
        i = 665 - startIdx;
        int constVal = 109 - ret_const;
        retAry[retIdx - 1] = (byte) constVal;
        // A one-byte result skips the loop; otherwise the loop stops as soon as the array is full,
        // so exactly length - 1 table entries are read.
        if (retIdx != retAry.length) {
            j = 1;
            while (j == 1) {
                byte b = octave[i];
                constVal = constVal + b - 1;
                i++;
                retIdx++;
                retAry[retIdx - 1] = (byte) constVal;
                if (retIdx == retAry.length) {
                    j = 0;
                }
            }
        }

        // A high byte of 0 makes each char the byte's unsigned value, so byte -1 becomes char 255;
        // interning lets equal results share one instance.
        String s = new String(retAry, 0);
        return s.intern();
    }

    // Upper-cases and checks the country code, normalises the postal code
    // and upper-cases and checks the state code, each only when present
    private static void validateAddress(VisaUserAddress address, EntryList entryList) {
        // s_a is the replacement text for the postal-code step below.
        String s_a = "";
        if (!TextUtils.isEmpty(address.getTwoCharacterCountryCode())) {
            address.setTwoCharacterCountryCode(address.getTwoCharacterCountryCode().toUpperCase());
            // Upper-casing first means both the stored code and any value reported by
            // validateCountryCode are in upper case.
            validateCountryCode(address.getTwoCharacterCountryCode(), entryList);
        }

        if (!TextUtils.isEmpty(address.getPostalCode())) {
            // String.replace treats the text from decodeString literally, not as a regex, and
            // replaces every occurrence before the result is upper-cased.
            address.setPostalCode(address.getPostalCode().replace(decodeString(588,
                    (byte) (octave[439] - 1), (byte) octave[193]), s_a).toUpperCase());
        }
        if (!TextUtils.isEmpty(address.getStateProvinceCode())) {
            address.setStateProvinceCode(address.getStateProvinceCode().toUpperCase());
            validateStateCode(address.getStateProvinceCode(), entryList);
        }

    }

    /**
     * Scans the supported codes in order, case-insensitively, and stops at the first match. Every
     * element must be a String for the cast, and an empty code list rejects every code.
     */
    private static void validateCountryCode(String countryCode, EntryList entryList) {
        boolean bool = false;
        Iterator iter = CountryCode.getCountryCodes().iterator();
        for (; iter.hasNext(); ) {
            if (countryCode.equalsIgnoreCase((String) iter.next())) {
                bool = true;
                break;
            }
        }
        // no match found, so this is an invalid country code
        if (!bool) {
            // The rejected code itself is stored as the entry's value.
            NamedEntry namedParamItem = new NamedEntry(decodeString(306, (byte) -octave[233], (byte) octave[336]),
            countryCode, decodeString(386, (byte) 63, (byte) octave[336]));
            entryList.addEntry(namedParamItem);
        }
    }

    /**
     * Null amounts pass, since required amounts are checked separately. Negative values are
     * reported first, and only a non-negative value is checked for more than two decimal places,
     * so -1.005 yields one entry, not two. Scale counts stored digits: 10.50 (scale 2) passes,
     * 10.005 and even 10.000 (scale 3) fail, and 1E+3 (scale -3) passes.
     */
    private static void validateAmount(final BigDecimal bigDecimal, EntryList entryList, final String str) {
        if (null != bigDecimal) {
            if (bigDecimal.compareTo(BigDecimal.ZERO) == -1) {
                NamedEntry namedParamItem = new NamedEntry(str, bigDecimal.toString(),
                        decodeString((short) (extra | 0x189), (byte) -octave[354], (byte) octave[184]));
                entryList.addEntry(namedParamItem);
            } else if (bigDecimal.scale() > 2) {
                NamedEntry namedParamItem = new NamedEntry(str, bigDecimal.toString(),
                        decodeString(257,(byte)(octave[336] + 1),(byte)octave[184]));
                                entryList.addEntry(namedParamItem);
            }
        }
    }

    /**
     * The whole state code must fit the pattern from decodeString; a failing code is recorded as
     * the entry's value.
     */
    private static void validateStateCode(String stateCode , EntryList entryList){
        final boolean matches = stateCode.matches(decodeString(296, (byte) -octave[454],
                (byte) octave[122]));
        if (!matches) {
            // rec_len holds the entry text and is built only when the code fails.
            final String rec_len = decodeString(409, (byte) -octave[400], (byte) octave[70]);
            NamedEntry namedParamItem = new NamedEntry(
                    decodeString(425, (byte) (extra & 0x1d0), (byte) octave[70]), stateCode, rec_len);
            entryList.addEntry(namedParamItem);
        }
    }

    /**
     * decodeString reads these values as signed steps, and many call sites also index them
     * directly for its arguments, so editing any entry changes every string built from it or whose
     * arguments use it.
     */
    private static final byte octave[] = {
            60, 94, -83, -7, 38, 9, -20, 12, -2, -4,
            -34, 35, 1, 3, 15, 1, -39, 27, 21, -5,
            40, 4, 1, -2, 6, -6, -20, 20, 3, 3,
            7, 0, 28, 6, -18, 12, -75, 34, 45, 3,
            7, -6, 7, -83, 74, 11, -82, 51, 20, 13,
            5, -11, 10, -12, 0, -67, 71, 4, -3, 8,
            -7, -67, 22, 2, 8, 1, -6, 6, -6, -30,
            26, 14, -9, 9, -2, 6, -6, 51, -2, 1,
            -12, 10, -10, 23, -47, 38, 9, -20, 12, -2,
            -4, -7, 14, -14, 6, -6, 14, 7, -50, 48,
            -6, -29, 27, 21, -25, -19, 46, 8, -51, 78,
            -28, 31, -71, 75, 19, -2, 1, -12, 10, -10,
            23, 31, 18, -13, -33, 49, -16, 14, -9, 20,
            11, -17, -19, 25, 14, -14, 6, -6, 14, 7,
            -42, 38, -7, 10, 18, 25, -11, -7, 10, 7,
            -42, 38, -7, 10, 29, 11, 1, -9, 6, -6,
            -37, 35, 1, 3, 15, 1, -39, 27, 21, -5,
            38, 9, -20, 12, -2, -4, -34, 45, 3, 7,
            -6, 7, -25, 39, 36, -3, 8, -7, -67, 85,
            -4, 1, -78, 77, 4, 0, -6, -44, -25, 38,
            11, -15, 13, 7, -6, 7, 22, 2, 8, 1,
            -6, 6, -6, -20, 20, 3, 3, 7, 0, 38,
            9, -20, 12, -2, -4, -67, 35, 40, 4, 1,
            -2, 6, -6, -70, 51, 20, 3, 3, 7, 0,
            34, -18, 20, -14, -20, 35, -2, 8, -12, 6,
            -10, 3, -33, 45, -10, 2, 34, -18, 20, -14,
            -20, 35, -2, 8, -12, 6, -10, 3, -33, 45,
            -10, 2, -27, 38, 9, -20, 12, -2, -4, 45,
            7, -6, 7, -1, 8, -53, 45, -10, 2, -27,
            38, 9, -20, 12, -2, -4, -13, 46, 29, 6,
            -77, 77, -6, 10, -6, 14, -11, -71, 18, 25,
            -11, -7, 10, 7, -42, 38, -7, 10, -28, 20,
            13, 5, -11, 10, -12, 0, -41, -25, 49, 18,
            25, -11, -7, 10, 7, -83, 42, 38, -7, 10,
            -78, 84, -10, 8, 7, -8, -7, -67, 79, 2,
            6, -83, 67, 4, -68, 79, 8, -8, 1, 45,
            7, -6, 7, -1, 8, -53, 45, -10, 2, -25,
            -19, 46, 8, -51, 78, -73, -2, 13, 37, 31,
            -72, -5, 8, 75, -25, 39, 36, -3, 8, -7,
            -67, 85, -4, 1, -78, 84, -10, 8, 4, 3,
            -57, -25, 14, 24, 28, 6, -18, 12, 38, 9,
            -20, 12, -2, -4, -34, 45, 3, 7, -6, 7,
            -57, -25, 53, 28, 1, -78, 78, -11, 14, 12,
            -88, 69, 2, -1, 7, 5, -11, 12, -75, 81,
            -3, -10, 3, 3, 15, 35, -2, 15, -28, 28,
            -16, 16, 35, -18, -65, 53, 28, 6, -18, 12,
            -75, 74, 11, -82, 51, 20, 13, 5, -11, 10,
            -12, 0, -67, 71, 4, -3, 8, -7, 51, -2,
            1, -12, 10, -10, 23, -88, 51, 20, 13, 5,
            -11, 10, -12, 0, -41, -25, 36, 51, -2, 1,
            -12, 10, -10, 23, -88, 78, 9, -1, 2, -83,
            67, 4, -68, 81, 3, -2, 8, -12, -4, 2,
            0, -67, 88, -14, -2, 10, -77, 66, 13, 3,
            7, -6, 7, -83, 81, -14, 18, -16, 13, -7,
            16, -14, 14, 2, -82, 66, 18, -12, -68, 81,
            3, -2, 8, -12, -4, 2, 0, 12, 12, -2,
            -4, -2, 20, -10, 7, 0, -77, 83, -12, 15,
            3, -8, 9, -57, -25, 38, 9, -20, 12, -2,
            -4, -67, 36, 31, 18, -13, -67, 35, 49, -16,
            14, -9, -13, 46, 21, 24, -87, 77, -6, 10,
            -6, 14, -11, -71, 35, -18, -13, 28, 6, -18,
            12, -25, 46, 21, 14, -9, -2, 20, -4, 4,
            8, -88, 71, 4, -3, 8, -7, -67, 79, 2,
            6, -83, 81, 3, -2, 8, -12, -4, 2, 0,
            38, 9, -20, 12, -2, -4, -67, 52, 22, 2,
            8, 1, -6, 6, -6, -70, 51, 20, 3, 3,
            7, 0, 29, 11, -15, 20, 11, -17, -19, 25,
            14, -14, 6, -6, 14, 7, -42, 38, -7, 10,
            -78, 51, 20, 13, 5, -11, 10, -12, 0, -41,
            -25, 55, 20, 11, -17, -19, 25, 14, -14, 6,
            -6, 14, 7, -42, 38, -7, 10, -78, 74, 6,
            6, -9, -4, 2, -68, 49, 18, 25, -11, -7,
            10, 7, -42, 38, -7, 10, -78, 84, -10, 8,
            7, -8, -7, -67, 79, 2, 6, -83, 67, 4,
            -68, 79, 8, -8, 1
    };
    /**
     * Mixed bitwise into several decodeString arguments, so changing it changes which text those
     * calls produce.
     */
    private static int extra = 102;
}
