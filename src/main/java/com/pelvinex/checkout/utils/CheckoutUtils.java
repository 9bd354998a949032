/*
 * Static helpers for a checkout flow. They validate passwords, card expiry and other text, and
 * they mask emails and phone numbers. They build payment, billing and shipping constraint objects
 * from the merchant's accepted enums, format addresses and amounts by country and currency, and
 * wire errors, links and animations into Android views. Most literal text these methods need is
 * rebuilt at call time by decodeString or decodeLinkString, which walk the encodedTable and
 * linkTable difference tables from positions the callers compute, so both tables are read-only
 * state shared by nearly every method. Several helpers build on one another: formatCityStatePostal
 * ends in appendNonEmpty, resolveRegions falls back to buildRegionListFrom, and splitFullName
 * parses through splitMonthYear. The class writes none of its own fields.
 */
package com.pelvinex.checkout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.VisaMerchantInfo;
import com.pelvinex.checkout.VisaPaymentInfo;
import com.pelvinex.checkout.model.walletservices.external.common.Address2;
import com.pelvinex.checkout.model.walletservices.external.common.BillingConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.Region;
import com.pelvinex.checkout.model.walletservices.external.common.RegionList;
import com.pelvinex.checkout.model.walletservices.external.common.ExpirationDate;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentType;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.PaymentTypeList;
import com.pelvinex.checkout.model.walletservices.external.common.ShippingConstraints;
import com.pelvinex.checkout.model.walletservices.external.common.CountryEntry;
import com.pelvinex.checkout.model.walletservices.external.common.CountryList;
import com.pelvinex.checkout.model.walletservices.external.common.VerificationStatus;
import com.pelvinex.checkout.widget.ClearableEditText;
import com.pelvinex.checkout.widget.CreateAccountTermsAndConditionsDialog;
import com.pelvinex.checkout.widget.TrimmedTextView;
import com.pelvinex.internal.AnalyticsAction;
import com.pelvinex.internal.AnalyticsEvent;
import com.pelvinex.internal.AnalyticsTracker2;
import com.pelvinex.checkout.model.walletservices.external.common.MerchantIntentConfig;
import com.pelvinex.internal.Screen;
import com.pelvinex.internal.ScreenNavigator;
import com.pelvinex.internal.SessionManager;
import com.pelvinex.internal.SignInPreferencesEvent;
import com.pelvinex.internal.UiNavigationEventManager;
import com.pelvinex.internal.UserProfile;

import de.greenrobot.event.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CheckoutUtils
{

    /**
     * Simple name of this class; the terms link click handler reads it when no screen matches.
     */
    private static final String logTag = CheckoutUtils.class.getSimpleName();
    /**
     * Difference table behind decodeString: every byte after the first is the previous byte minus
     * one entry plus 4. Callers also read single entries of it as lengths, seeds and start
     * positions. Editing, inserting or reordering any entry therefore changes every string built
     * from it, including number patterns, separators, masks and the digest algorithm name.
     */
    private static final byte[] encodedTable = new byte[]{5, 86, -116, -21, -45, 23, -6, 7, -1, 6, 18, -9, 8, 17, -8, 12, 47, 30, -7, 2, 4, 6, -2, 69, -49, 6, -13, 18, 58, -62, 19, -20, 16, 12, -5, -2, 74, -17, -26, -13, 18, 31, -2, 18, -30, -13, 15, -9, 17, -7, -1, -79, 3, 6, 13, -1, 11, 75, -80, 9, 83, -69, -1, -2, 19, 2, 6, -9, 72, 18, -7, 2, 48, -42, 31, -73, 16, -14, 12, 10, 5, 72, -22, 30, 4, 16, 8, -45, -2, 56, -73, 61, 24, -41, 1, 54, 1, 8, -5, 13, 4, 4, -7, 2, 4, -35, 12, 15, 1, -9, 48, -37, 1, 9, 16, -15, 51, -47, 25, 2, -7, 0, 15, -2, 5, 82, -83, 19, 3, 1, 11, 73, -76, 19, -13, 3, 14, -1, 11, 75, 13, 19, 50};
    /**
     * Static int mixed into several decodeString arguments (minus 1, minus 5, masked with 0xF0);
     * no method of this class assigns it, so those arguments stay fixed.
     */
    private static int decodeOffset = 41;
    /**
     * Difference table behind decodeLinkString, which rebuilds the fragments replaceLinkSpan
     * compares against link URLs; its entries are also read as seeds and offsets.
     */
    private static final byte[] linkTable = new byte[]{60, 94, -83, -7, 10, -18, 0, -11, -7, 4, -18, 16, -7, -27, -2, 1, 39, -78, -15, 78, -74, -13, -8, -9, -10, -12, 2, -3, -22, -3, -2, -4, 0, 1, -5, -17, -3, 5, -3, -12, 0, -10};

    // Returns true when the input contains a character other than a letter, a digit or one of !#$%&*?@.
    public static boolean hasDisallowedChars(String input)
    {
        // The loop stops at the first disallowed character. An empty string has nothing to reject
        // and gives false, while a null input throws NullPointerException.
        for (char c : input.toCharArray())
        {
            boolean allowed;
            // The switch only marks the eight listed symbols. The range checks below can turn
            // allowed on but never off, so the two tests combine as an OR.
            switch (c)
            {
                case '!':
                case '#':
                case '$':
                case '%':
                case '&':
                case '*':
                case '?':
                case '@':
                    allowed = true;
                    break;
                default:
                    allowed = false;
                    break;
            }
            // Only ASCII letters and digits pass, so an accented letter or a full-width digit
            // falls through to disallowed. For "ab_1" the underscore matches neither the switch
            // nor a range, so the method returns true at that character.
            if (c >= 'a' && c <= 'z')
            {
                allowed = true;
            }
            else if (c >= 'A' && c <= 'Z')
            {
                allowed = true;
            }
            else if (c >= '0' && c <= '9')
            {
                allowed = true;
            }
            if (!allowed)
            {
                return true;
            }
        }
        return false;
    }


    /**
     * One PaymentType per accepted card brand, in declaration order, using name() as the card brand.
     */
    public static PaymentConstraints buildPaymentConstraints()
    {
        PaymentTypeList paymentTypes = new PaymentTypeList();
        // One entry per enum constant in declaration order. An enum with no constants would still
        // give a constraints object with an empty list, unlike buildBillingRegions, which returns
        // null in that case.
        for (VisaMerchantInfo.AcceptedCardBrands paymentType : VisaMerchantInfo.AcceptedCardBrands.values())
        {
            PaymentType payment = new PaymentType();
            payment.setCardBrand(paymentType.name());
            paymentTypes.getPaymentType().add(payment);
        }
        PaymentConstraints paymentConstraints = new PaymentConstraints();
        paymentConstraints.setPaymentTypes(paymentTypes);
        return paymentConstraints;
    }

    // Returns false only when the expiry month ends later than the current and the next month together allow.
    public static boolean isExpiryInFuture(final String month, final String year) {
        boolean expiryInFuture = true;
        final Calendar calendar = Calendar.getInstance();
        // Arguments are evaluated before set runs, so this first move to day 1 is what lets
        // getActualMaximum(5) (DAY_OF_MONTH) on the next line read the length of the expiry month
        // instead of today's month. The second call moves to that last day, keeping the current
        // time of day, so diff compares equal clock times. The month text is 1-based, hence the
        // -1; non-numeric text throws NumberFormatException.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, calendar.getActualMaximum(5));
        final Calendar cal = Calendar.getInstance();
        // Milliseconds from now until that end-of-month instant; negative once the expiry month
        // has ended.
        final long diff = calendar.getTimeInMillis() - cal.getTimeInMillis();
        // cal.get(2) is the zero-based MONTH, so adding 1 gives the current month in 1-based form,
        // and the -1 below turns it back. mon1Calendar therefore measures the current month, but
        // in the expiry year, so a February count follows that year's leap status.
        final String nextBillingMonth = String.valueOf(cal.get(2) + 1);
        final Calendar mon1Calendar = Calendar.getInstance();
        mon1Calendar.set(Integer.parseInt(year), Integer.parseInt(nextBillingMonth) - 1, 1);
        final int currentBillingHighRange = mon1Calendar.getActualMaximum(5);
        // Plus 2, then minus 1, selects the month after the current one. In December this is month
        // index 12, which the lenient Calendar rolls into January of the following year.
        final String nextNextBillingMonth = String.valueOf(cal.get(2) + 2);
        final Calendar mon2Calendar = Calendar.getInstance();
        mon2Calendar.set(Integer.parseInt(year), Integer.parseInt(nextNextBillingMonth) - 1, 1);
        final int nextBillingHighRange = currentBillingHighRange + mon2Calendar.getActualMaximum(5);
        // Integer division drops any partial day, so 50.9 days count as 50.
        final long dayDiff = diff / 86400000L;
        // Only a non-negative diff is tested; a negative one leaves expiryInFuture at its initial
        // true. Example: today is the 10th of a 30-day month followed by a 31-day month, so the
        // limit is 61. An expiry month ending 50 days ahead gives 51 <= 61, true; one ending 70
        // days ahead gives 71 <= 61, false.
        if (diff >= 0L) {
            expiryInFuture = (dayDiff + 1L <= nextBillingHighRange);
        }
        return expiryInFuture;
    }

    /**
     * Returns null for null or empty text, and for text of four or more characters that lacks the
     * decoded separator. Text of at least four characters with the separator is split, and a
     * two-character second part gets a decoded prefix placed before it. Shorter text is split
     * without that check or prefix. String.split treats its argument as a regular expression.
     */
    public static String[] splitMonthYear(final String input) {
        String[] dateValues = null;
        if (!TextUtils.isEmpty(input)) {
            if (input.length() >= 4 && input.contains(decodeString((byte) encodedTable[121], (byte) -encodedTable[111], (short) encodedTable[136]))) {
                dateValues = input.split(decodeString((byte) encodedTable[19], (byte) (encodedTable[125] - 1), (short) (encodedTable[23] - 1)));
                // Returning here keeps dateValues[1] from being read when the split produced one
                // part or none.
                if (dateValues.length < 2) {
                    return dateValues;
                }
                if (dateValues[1].length() == 2) {
                    dateValues[1] = decodeString((byte) encodedTable[94], (byte) (decodeOffset - 1), (short) encodedTable[13]) + dateValues[1];
                }
            }
            else if (input.length() < 4) {
                dateValues = input.split(decodeString((byte) encodedTable[19], (byte) (encodedTable[125] - 1), (short) (encodedTable[23] - 1)));
            }
        }
        return dateValues;
    }

    /**
     * Wraps the text in StyleSpan(2), which is Typeface.ITALIC, across its whole length with flags
     * 0. Null or whitespace-only text gives an empty SpannableString, so "  " comes back as ""
     * rather than two spaces.
     */
    public static SpannableString toItalicSpannable(final String ch) {
        SpannableString spannableString;
        if (ch == null || ch.trim().equals("")) {
            spannableString = new SpannableString("");
        }
        else {
            spannableString = new SpannableString(ch);
            spannableString.setSpan(new StyleSpan(2), 0, ch.length(), 0);
        }
        return spannableString;
    }

    // Returns true when the value is null or blank.
    public static boolean isNullOrBlank(final String val) {
        boolean nullOrBlank = true;
        if (val != null && !val.trim().equals("")) {
            nullOrBlank = false;
        }
        return nullOrBlank;
    }

    /**
     * Returns "" for null or empty input, and also when the text is not an integer.
     */
    public static String toTwoDigitYear(final String fourDigitYear) {
        String twoDigitYear = "";
        if (!TextUtils.isEmpty(fourDigitYear)) {
            try {
                // The value is trimmed and reduced modulo 2000, with no leading zero added: 2045
                // gives "45", 2005 gives "5", 1999 stays "1999" and 2100 gives "100". Non-integer
                // text throws NumberFormatException, which is caught, so the result stays "".
                twoDigitYear = String.valueOf(Integer.parseInt(fourDigitYear.trim()) % 2000);
            }
            catch (NumberFormatException numberFormatException) {
                byte lastIndex = (byte) -encodedTable[105];
                byte seed = (byte) (encodedTable[23] - 1);
                decodeString(lastIndex, seed, (short) (seed | 0x21));
                decodeString((byte) encodedTable[30], (byte) -encodedTable[82], (short) encodedTable[16]);
                numberFormatException.getLocalizedMessage();
            }
        }
        return twoDigitYear;
    }

    /**
     * Returns "" for empty text and for text the email validator rejects. Otherwise it builds the
     * masked form from the part before the decoded separator and from the pieces of the part after
     * it.
     */
    public static String maskEmail(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (!AddressFieldValidator.isValidEmail(value)) {
            return "";
        }
        // The same decoded mask string stands in for every hidden run, here and in
        // maskPhoneNumber.
        String mask = decodeString((byte) encodedTable[94], (byte) (decodeOffset & 0xF0), (short) -encodedTable[58]);
        final StringBuilder maskedValueBuilder = new StringBuilder();
        // TextUtils.split takes a regular expression. With fewer than two parts nothing is
        // appended, and the result is empty.
        final String[] valueParts = TextUtils.split(value, decodeString((byte) encodedTable[121], (byte) encodedTable[95], (short) encodedTable[13]));

        if (valueParts != null && valueParts.length > 1)
        {
            String spaceDelimitedString = valueParts[0];
            if (!TextUtils.isEmpty(spaceDelimitedString)) {
                // Local parts longer than four characters keep the two leading characters and the
                // last one, so "abcdefg" becomes "ab" + mask + "g". Four characters or fewer keep
                // only the first, so "abc" becomes "a" + mask.
                if (spaceDelimitedString.length() > 4) {
                    maskedValueBuilder.append(spaceDelimitedString.charAt(0)).append(spaceDelimitedString.charAt(1)).append(mask).append(spaceDelimitedString.charAt(spaceDelimitedString.length() - 1));
                }
                else {
                    maskedValueBuilder.append(spaceDelimitedString.charAt(0)).append(mask);
                }
                // The separator is written back between the masked local part and the masked
                // remainder.
                maskedValueBuilder.append(decodeString((byte) encodedTable[121], (byte) encodedTable[95], (short) encodedTable[13]));
                final String[] strParts = TextUtils.split(valueParts[1], decodeString((byte) encodedTable[94], (byte) encodedTable[125], 138));

                // The remainder is shown only when it splits into at least two pieces; a single
                // piece leaves the output ending at the separator.
                if (strParts != null && strParts.length > 1)
                {
                    for (int i = 0; i < strParts.length; i++)
                    {
                        final String value2 = strParts[i];
                        if (!TextUtils.isEmpty(value2))
                        {
                            // Each non-empty piece keeps only its first character, and empty
                            // pieces are skipped. The join string follows every non-empty piece
                            // except the final array element.
                            maskedValueBuilder.append(value2.charAt(0)).append(mask);
                            if (i != strParts.length - 1)
                            {
                                byte lastIndex = (byte) encodedTable[121];
                                maskedValueBuilder.append(decodeString(lastIndex, (byte) (lastIndex | 0x24), (short) encodedTable[136]));
                            }
                        }
                    }
                }
            }
        }
        byte lastIndex = (byte) encodedTable[59];
        decodeString(lastIndex, (byte) (lastIndex | 0x62), (short) encodedTable[0]);
        decodeString((byte) encodedTable[79], (byte) -encodedTable[24], (short) (encodedTable[23] + 1));
        return maskedValueBuilder.toString();
    }

    /**
     * Returns "" for empty input and for numbers the validator rejects for all three of US, NZ and
     * AU; a number valid for any one of them is masked.
     */
    public static String maskPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone))
        {
            return "";
        }
        if (!AddressFieldValidator.validate(phone, CountryCode.US).equals(AddressFieldValidator.ValidationResult.VALID)
                && !AddressFieldValidator.validate(phone, CountryCode.NZ).equals(AddressFieldValidator.ValidationResult.VALID)
                && !AddressFieldValidator.validate(phone, CountryCode.AU).equals(AddressFieldValidator.ValidationResult.VALID))
        {
            return "";
        }
        String mask = decodeString((byte) encodedTable[94], (byte) (decodeOffset & 0xF0), (short) -encodedTable[58]);
        final StringBuilder md = new StringBuilder();
        // Shows characters 0, 1, 5, 8 and 9 and hides 2 to 4 and 6 to 7, so "0123456789" gives
        // "01" + mask + "5" + mask + "89". Indexes up to 9 are read, so input shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        md.append(phone.charAt(0)).append(phone.charAt(1)).append(mask).append(phone.charAt(5)).append(mask).append(phone.charAt(8)).append(phone.charAt(9));
        byte lastIndex = (byte) encodedTable[59];
        decodeString(lastIndex, (byte) (lastIndex | 0x62), (short) encodedTable[0]);
        decodeString((byte) encodedTable[79], (byte) -encodedTable[24], (short) (encodedTable[23] + 1));
        return md.toString();
    }

    /**
     * Returns the digest of the text as lowercase hex, two characters per byte. It returns null if
     * the platform has no provider for the decoded algorithm name. getBytes() uses the platform
     * default charset, and null text throws NullPointerException.
     */
    public static String toHexDigest(final String sourceString)
    {
        try
        {
            byte lastIndex = (byte) encodedTable[19];
            MessageDigest messageDigest = MessageDigest.getInstance(decodeString(lastIndex, (byte) (lastIndex | 0x41), 136));
            messageDigest.reset();
            messageDigest.update(sourceString.getBytes());
            byte[] messageDigest2 = messageDigest.digest();
            // The capacity is twice the digest length, which is the exact output size.
            StringBuilder hexString = new StringBuilder(messageDigest2.length << 1);
            for (int i = 0; i < messageDigest2.length; i++)
            {
                // Masking with 0xf0 before the shift avoids sign extension. Byte -1 shifted alone
                // stays -1, which forDigit turns into the null character, while (0xff & 0xf0) >> 4
                // is 15, giving 'f'. Byte 0x0a yields "0a", high nibble first.
                hexString.append(Character.forDigit((messageDigest2[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(messageDigest2[i] & 0x0f, 16));
            }
            return hexString.toString();
        }
        catch (NoSuchAlgorithmException exception)
        {
            return null;
        }
    }

    /**
     * Scales by densityDpi / 160, the baseline density: at 480 dpi the factor is 3, so 10 dp is 30
     * px. pxToDp applies the inverse.
     */
    public static float dpToPx(final Context context, final float dp) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    /**
     * Uses the deprecated Display.getWidth() below API level 13, where getSize() does not exist,
     * and getSize() otherwise; both give the display width in pixels.
     */
    public static int getScreenWidth(final FragmentActivity context) {
        final Display display = context.getWindowManager().getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT < 13) {
            width = display.getWidth();
        }
        else {
            final Point size = new Point();
            display.getSize(size);
            width = size.x;
        }
        // When the tablet boolean resource is true, the measured width is replaced by a fixed
        // dimension. getDimension returns float pixels, and the cast truncates the fraction.
        if (context.getResources().getBoolean(R.bool.com_pelvinex_checkout_isTablet)) {
            width = (int) context.getResources().getDimension(R.dimen.com_pelvinex_checkout_screen_width_tab);
        }
        return width;
    }

    /**
     * Builds one Region per AcceptedBillingRegions constant, with toString() as the country code,
     * and returns null when the enum has no constants. buildRegionListFrom does the same for a
     * list it is given.
     */
    public static BillingConstraints buildBillingRegions() {
        BillingConstraints billingConstraints = null;
        final List<VisaMerchantInfo.AcceptedBillingRegions> acceptedList = Arrays.asList(VisaMerchantInfo.AcceptedBillingRegions.values());
        // !isNullOrEmpty means the list has entries. The same holds in the other region builders.
        if (!isNullOrEmpty(acceptedList)) {
            final RegionList billingRegions = new RegionList();
            for (final VisaMerchantInfo.AcceptedBillingRegions eachRegion : acceptedList) {
                final Region billingRegion = new Region();
                billingRegion.setCountryCode(eachRegion.toString());
                billingRegions.getRegion().add(billingRegion);
            }
            if (!isNullOrEmpty(billingRegions.getRegion())) {
                billingConstraints = new BillingConstraints();
                billingConstraints.setAcceptedRegions(billingRegions);
            }
        }
        return billingConstraints;
    }

    /**
     * Rebuilds a string of lastIndex + 1 bytes. The first byte is seed + 10, and each later byte
     * is the previous one minus encodedTable[index] plus 4, with index starting at offset + 4 and
     * rising by one. With lastIndex 2 and entries a and b at offset + 4 and offset + 5, the bytes
     * are seed + 10, seed + 14 - a and seed + 18 - a - b, each cut to a signed byte.
     */
    private static String decodeString(byte lastIndex, short seed, int offset)
    {
        // A negative lastIndex throws NegativeArraySizeException. Index offset + 4 + lastIndex - 1
        // must stay inside encodedTable, or the loop throws ArrayIndexOutOfBoundsException.
        final byte[] decodedBytes = new byte[lastIndex + 1];
        int value = seed + 10;
        int index = offset + 4;
        int position = 0;
        while (true) {
            decodedBytes[position] = (byte) value;
            // The end check comes before the update, so the last byte is written without reading
            // one more table entry.
            if (position == decodedBytes.length - 1) {
                break;
            }
            position++;
            value = value - encodedTable[index] + 4;
            index++;
        }
        // The deprecated String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to
        // the char (b & 0xff), with no charset involved. intern() makes equal results share one
        // instance.
        return new String(decodedBytes, 0).intern();
    }

    /**
     * Rebuilds length + 5 bytes. The first byte is 116 - seed. The index starts at 36 - offset and
     * is incremented before each read, so the first entry used is linkTable[37 - offset]. Each
     * later byte is the previous one minus that entry minus 5. With length 0 and offset 0, the
     * five bytes use entries 37 to 40. Index 37 - offset + length + 3 must lie within linkTable.
     */
    private static String decodeLinkString(int seed, short length, short offset)
    {
        final byte[] decodedBytes = new byte[length + 5];
        int value = 116 - seed;
        int index = 36 - offset;
        int position = 0;
        while (true) {
            decodedBytes[position] = (byte) value;
            index++;
            if (position == decodedBytes.length - 1) {
                return new String(decodedBytes, 0).intern();
            }
            value = value - linkTable[index] - 5;
            position++;
        }
    }

    /**
     * Same as getFieldText with trim set to true; a null field gives "".
     */
    public static String getTrimmedText(final EditText editText) {
        return getFieldText(editText, true);
    }

    /**
     * Returns "" for a null field; otherwise returns the field's current text, trimmed only when
     * asked.
     */
    public static String getFieldText(final EditText editText, final boolean trim) {
        String fieldText = "";
        if (editText != null) {
            if (trim) {
                fieldText = editText.getText().toString().trim();
            }
            else {
                fieldText = editText.getText().toString();
            }
        }
        return fieldText;
    }

    /**
     * Builds a one-line city, state and postal label whose order and content depend on the country
     * code. The code calls equals on getCountryCode(), so an address without a country code throws
     * NullPointerException. Parts are joined by the same decoded separator that appendNonEmpty
     * uses.
     */
    public static String formatCityStatePostal(final Address2 address) {
        StringBuilder addressLabel = new StringBuilder("");
        String city = "";
        String stateProvince = "";
        // A null or empty city becomes "", so the later isEmpty() calls never see null.
        if (!TextUtils.isEmpty(address.getCity())) {
            city = address.getCity();
        }
        // These countries leave the state or province out of the label.
        if (!address.getCountryCode().equals(CountryCode.GB.getCode())
                && !address.getCountryCode().equals(CountryCode.FR.getCode())
                && !address.getCountryCode().equals(CountryCode.ES.getCode())
                && !address.getCountryCode().equals(CountryCode.IE.getCode())
                && !address.getCountryCode().equals(CountryCode.PL.getCode())
                && !TextUtils.isEmpty(address.getStateProvinceCode())) {
            stateProvince = address.getStateProvinceCode();
        }
        // A null or empty postal code becomes "" in the branch below.
        String postalCode;
        if (!TextUtils.isEmpty(address.getPostalCode())) {
            if (addressLabel.length() > 0) {
                addressLabel.append(decodeString((byte) encodedTable[94], (short) 34, (short) (encodedTable[125] - 1)));
            }
            postalCode = address.getPostalCode();
        }
        else {
            postalCode = "";
        }
        // Polish codes longer than two characters get a decoded insert after the first two, so
        // "12345" becomes "12" + insert + "345". Codes of two characters or fewer stay as they
        // are.
        if (address.getCountryCode().equals(CountryCode.PL.getCode()) && postalCode.length() > 2) {
            postalCode = postalCode.substring(0, 2) + decodeString((byte) encodedTable[121], (byte) -encodedTable[105], (short) encodedTable[136]) + postalCode.substring(2);
        }
        // Canadian codes longer than three characters get a decoded insert after the third, so
        // "ABCDEF" becomes "ABC" + insert + "DEF". Canada is the only country that reaches the
        // branch at the end of this method.
        if (address.getCountryCode().equals(CountryCode.CA.getCode()) && postalCode.length() > 3) {
            postalCode = postalCode.substring(0, 3) + decodeString((byte) encodedTable[121], (byte) -encodedTable[82], (short) encodedTable[0]) + postalCode.substring(3);
        }

        // Postal code before city.
        if (address.getCountryCode().equals(CountryCode.FR.getCode())
                || address.getCountryCode().equals(CountryCode.ES.getCode())
                || address.getCountryCode().equals(CountryCode.PL.getCode())) {
            // Postal code "P" and city "C" give "P" + separator + "C". When one part is empty, the
            // other is shown alone without a separator, and both empty give "".
            if (!postalCode.isEmpty()) {
                addressLabel.append(postalCode);
            }
            if (!city.isEmpty()) {
                if (addressLabel.length() > 0) {
                    addressLabel.append(decodeString((byte) encodedTable[94], (short) 34, (short) (encodedTable[125] - 1)));
                }
                addressLabel.append(city);
            }
            return addressLabel.toString();
        }

        // City before postal code.
        if (address.getCountryCode().equals(CountryCode.GB.getCode())
                || address.getCountryCode().equals(CountryCode.IE.getCode())) {
            // An empty city gives just the postal code, and both empty give "".
            if (!city.isEmpty()) {
                addressLabel.append(city);
            }
            if (!postalCode.isEmpty()) {
                if (addressLabel.length() > 0) {
                    addressLabel.append(decodeString((byte) encodedTable[94], (short) 34, (short) (encodedTable[125] - 1)));
                }
                addressLabel.append(postalCode);
            }
            return addressLabel.toString();
        }

        // Every country other than Canada and the five handled above lists city, state and postal
        // code in that order, skipping empty parts.
        if (!address.getCountryCode().equals(CountryCode.CA.getCode())) {
            return appendNonEmpty(city, stateProvince, postalCode).toString();
        }

        // For Canada, an empty city returns "" even when a state or postal code is present. The
        // postal code appears only in the first case below.
        if (!city.isEmpty()) {
            // City and state must both equal the same decoded value, ignoring case, for the postal
            // code to follow the city.
            if (city.equalsIgnoreCase(decodeString((byte) encodedTable[0], (byte) encodedTable[28], (short) encodedTable[121]))
                    && stateProvince.equalsIgnoreCase(decodeString((byte) encodedTable[0], (byte) encodedTable[28], (short) encodedTable[121]))) {
                addressLabel.append(address.getCity());
                if (!postalCode.isEmpty()) {
                    if (addressLabel.length() > 0) {
                        addressLabel.append(decodeString((byte) encodedTable[94], (short) 34, (short) (encodedTable[125] - 1)));
                    }
                    addressLabel.append(postalCode);
                }
            }
            else if (city.equalsIgnoreCase(stateProvince)) {
                addressLabel.append(address.getCity());
            }
            else {
                // Otherwise city and state are joined and the postal code is left out. City "A",
                // state "B" and postal "ABCDEF" give "A" + separator + "B"; an empty state gives
                // just "A".
                addressLabel = appendNonEmpty(city, stateProvince, "");
            }
        }
        return addressLabel.toString();
    }

    // Removes every occurrence of the character except the last one.
    private static String removeAllButLastOccurrence(final String inputString, final char charToBeRemoved)
    {
        // Example: "1,234,567.89" with ',' has two commas, so one replaceFirst runs and the result
        // is "1234,567.89". Zero or one occurrence returns the input unchanged.
        String result = inputString;
        int instance = 0;
        final char[] stringArray = inputString.toString().toCharArray();
        for (int i = 0; i <= stringArray.length - 1; i++)
        {
            if (stringArray[i] == charToBeRemoved)
            {
                instance++;
            }
        }
        for (int i = 0; i < instance - 1; i++) {
            // replaceFirst treats its first argument as a regular expression. The callers pass ','
            // and ' ', which match themselves, but a character such as '.' would match any
            // character.
            result = result.toString().replaceFirst(String.valueOf(charToBeRemoved), "");
        }
        return result;
    }

    /**
     * Returns the input unchanged when it is empty, contains the decoded separator, or matches the
     * decoded pattern (String.matches needs the whole string to match). Otherwise PhoneNumberUtils
     * strips the separators, and one leading character is dropped if the number starts with the
     * decoded prefix.
     */
    public static String stripCountryPrefix(final String phone, final CountryCode countryCode) {
        String numberWithoutCountryCode = phone;
        if (!TextUtils.isEmpty(numberWithoutCountryCode) && !numberWithoutCountryCode.contains(decodeString((byte) encodedTable[121], (byte) encodedTable[95], (short) encodedTable[13])) && !numberWithoutCountryCode.matches(decodeString((byte) encodedTable[15], (byte) (decodeOffset - 5), (short) encodedTable[125]))) {
            numberWithoutCountryCode = PhoneNumberUtils.stripSeparators(numberWithoutCountryCode);
            byte lastIndex = (byte) encodedTable[121];
            if (numberWithoutCountryCode.startsWith(decodeString(lastIndex, (byte) (lastIndex | 0x21), (short) encodedTable[136]))) {
                numberWithoutCountryCode = numberWithoutCountryCode.substring(1);
            }
            // The dialing-code test runs whether or not a prefix was dropped, so any number whose
            // digits begin with the code loses them; a code of n characters removes the first n.
            if (numberWithoutCountryCode.startsWith(countryCode.dialingCode)) {
                numberWithoutCountryCode = numberWithoutCountryCode.substring(countryCode.dialingCode.length(), numberWithoutCountryCode.length());
                // Only for AU is a decoded prefix put back in front of the remaining digits.
                if (countryCode == CountryCode.AU) {
                    byte prefixIndex = (byte) encodedTable[121];
                    numberWithoutCountryCode = decodeString(prefixIndex, (byte) (prefixIndex | 0x26), (short) encodedTable[136]) + numberWithoutCountryCode;
                }
            }
        }
        return numberWithoutCountryCode;
    }

    /**
     * Returns "" unless both the category and the last four digits are non-empty. Only then is the
     * context read, to format the string resource with the two values as its arguments.
     */
    public static String formatCardLabel(final String cardCategory, final String last4Digits, final VisaActivity context) {
        String formattedCardLabel = "";
        if (!TextUtils.isEmpty(cardCategory) && !TextUtils.isEmpty(last4Digits)) {
            formattedCardLabel = context.getResources().getString(R.string.com_pelvinex_checkout_rc_card_number_no_nickname, cardCategory, last4Digits);
        }
        return formattedCardLabel;
    }

    /**
     * Captures the text printStackTrace would print, including the cause chain, as a String. A
     * null throwable throws NullPointerException.
     */
    public static String stackTraceToString(Throwable e) {
        String retValue = null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        retValue = sw.toString();
        pw.close();
        return "" + retValue;
    }

    /**
     * Returns null, not "", for a null or empty list. Each element is cast to String, so any other
     * element type throws ClassCastException. The decoded separator follows every element, the
     * last one included, so ["a", "b"] gives "a" + s + "b" + s.
     */
    public static String joinWithSeparator(ArrayList list)
    {
        if (list == null || list.isEmpty())
        {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); )
        {
            builder.append((String) iterator.next());
            byte lastIndex = (byte) encodedTable[121];
            builder.append(decodeString(lastIndex, lastIndex, (short) lastIndex));
        }
        return builder.toString();
    }

    /**
     * Formats a non-null amount with a currency-specific pattern; a null amount throws
     * NullPointerException. The cast assumes NumberFormat.getInstance returns a DecimalFormat for
     * the locale.
     */
    public static String formatAmount(final Locale locale, final VisaPaymentInfo.Currency currency, final BigDecimal bigDecimalTotal) {
        String amount;
        final DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(locale);
        BigDecimal total = bigDecimalTotal;
        // A whole number gets two decimals, so 5 becomes 5.00. setScale(2) from scale 0 only adds
        // zeros, so it cannot fail for lack of a rounding mode.
        if (total.scale() == 0) {
            total = total.setScale(2);
        }
        if (currency == VisaPaymentInfo.Currency.GBP) {
            formatter.applyPattern(decodeString((byte) encodedTable[7], (byte) encodedTable[118], 94));
            // removeAllButLastOccurrence keeps only the last comma. A locale that groups with commas turns
            // 1,234,567.89 into 1234,567.89. A locale that groups with dots keeps its single
            // decimal comma.
            amount = removeAllButLastOccurrence(formatter.format(total), ',');
        }
        else if (currency == VisaPaymentInfo.Currency.EUR) {
            // EUR uses the same pattern and the same comma handling as GBP.
            formatter.applyPattern(decodeString((byte) encodedTable[7], (byte) encodedTable[118], 94));
            amount = removeAllButLastOccurrence(formatter.format(total), ',');
        }
        else if (currency == VisaPaymentInfo.Currency.PLN) {
            // PLN ignores the locale's own separators and uses a comma for decimals and a space
            // for grouping, in groups of three. If the pattern groups, removing every space but
            // the last turns 1 234 567,89 into 1234 567,89.
            final DecimalFormatSymbols symbol = new DecimalFormatSymbols(locale);
            symbol.setDecimalSeparator(',');
            symbol.setGroupingSeparator(' ');
            final String pattern = decodeString((byte) encodedTable[7], (byte) encodedTable[118], 94);
            final DecimalFormat symbolFormat = new DecimalFormat(pattern, symbol);
            symbolFormat.setGroupingSize(3);
            amount = removeAllButLastOccurrence(symbolFormat.format(total), ' ');
        }
        else if (total.scale() == 1) {
            formatter.applyPattern(decodeString((byte) encodedTable[19], (byte) encodedTable[118], 66));
            amount = formatter.format(total);
        }
        else {
            formatter.applyPattern(decodeString((byte) encodedTable[52], (byte) encodedTable[118], (short) encodedTable[136]));
            amount = formatter.format(total);
        }
        return amount;
    }

    /**
     * Joins the non-empty parts in city, state, postal order with the decoded separator, never
     * before the first part. ("", "B", "C") gives "B" + separator + "C", and three empty parts
     * give an empty builder. Every part must be non-null, since isEmpty() is called on each;
     * formatCityStatePostal passes "" for missing values.
     */
    private static StringBuilder appendNonEmpty(final String city, final String stateProvince, final String postalCode) {
        final StringBuilder addressLabel = new StringBuilder("");
        if (!city.isEmpty()) {
            addressLabel.append(city);
        }
        if (!stateProvince.isEmpty()) {
            if (addressLabel.length() > 0) {
                addressLabel.append(decodeString((byte) encodedTable[94], (short) 34, (short) (encodedTable[125] - 1)));
            }
            addressLabel.append(stateProvince);
        }
        if (!postalCode.isEmpty()) {
            if (addressLabel.length() > 0) {
                addressLabel.append(decodeString((byte) encodedTable[94], (short) 34, (short) (encodedTable[125] - 1)));
            }
            addressLabel.append(postalCode);
        }
        return addressLabel;
    }

    /**
     * Unlike the intrinsic-bounds variant, setCompoundDrawables draws with the bounds set here: a
     * square of the forty_px dimension moved down by the five_px dimension. getCompoundDrawables
     * returns left, top, right and bottom, so only index 2 is replaced and the other three are
     * kept.
     */
    public static void setRightArrowIcon(final Context context, final TextView textView) {
        Drawable rightArrowDrawable = context.getResources().getDrawable(R.drawable.com_pelvinex_checkout_icon_rightarrow);
        int height = context.getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_forty_px);
        int width = context.getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_forty_px);
        rightArrowDrawable.setBounds(0, context.getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_five_px),
                width,
                height + context.getResources().getDimensionPixelSize(R.dimen.com_pelvinex_checkout_five_px));
        final Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], rightArrowDrawable, drawables[3]);
    }


    /**
     * Shows the layout (visibility 0 is VISIBLE), sets the message if one is given and otherwise
     * keeps the existing text, then plays the animation. The listener sets visibility 8 (GONE)
     * when the animation ends, so the layout hides itself again. Focus then moves to the error
     * text, and event type 32, TYPE_WINDOW_STATE_CHANGED, is sent so accessibility services
     * announce it.
     */
    public static void showWithAnimation(final FragmentActivity activity, final int animId, final ViewGroup layout, final TextView errorTextView, final String errorMessage) {
        final Animation popUpAnimation = AnimationUtils.loadAnimation(activity, animId);
        layout.setVisibility(0);
        if (errorMessage != null) {
            errorTextView.setText(errorMessage);
        }
        layout.startAnimation(popUpAnimation);
        popUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(final Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public final void onAnimationEnd(final Animation animation) {
                layout.setVisibility(8);
            }
        });
        errorTextView.requestFocus();
        errorTextView.sendAccessibilityEvent(32);
    }

    /**
     * Swaps a URLSpan for a ClickableSpan over the same range with the same flags. The URLSpan is
     * then removed, so only the new span reacts to taps and the link no longer opens its URL.
     */
    public static void replaceLinkSpan(final SpannableStringBuilder htmlText, final URLSpan span, final CreateAccountTermsAndConditionsDialog termsAndConditionsDialog, final VisaLocale locale) {
        final int start = htmlText.getSpanStart(span);
        final int end = htmlText.getSpanEnd(span);
        final int flags = htmlText.getSpanFlags(span);
        htmlText.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(final View widget) {
                // The dialog may be null; when present, it is dismissed before any screen is
                // chosen.
                if (termsAndConditionsDialog != null) {
                    termsAndConditionsDialog.dismiss();
                }
                final String url = span.getURL();
                String screenName = null;
                byte firstIndex = (byte) linkTable[15];
                // A URL containing this first decoded fragment selects no screen. Otherwise the
                // three fragments below are tried in order, and the first one the URL contains
                // decides which terms screen name is looked up for the locale.
                if (!url.contains(decodeLinkString(firstIndex, (byte) firstIndex, (byte) linkTable[6]))) {
                    String url1 = span.getURL();
                    byte secondIndex = (byte) linkTable[6];
                    if (url1.contains(decodeLinkString(secondIndex, secondIndex, (byte) (secondIndex | 0x21)))) {
                        screenName = TermsAndConditionsScreenNameProvider.STANDARD_TERMS.getScreenName(locale);
                    }
                    else if (span.getURL().contains(decodeLinkString((byte) linkTable[9], (byte) linkTable[26], (short) 29))) {
                        screenName = TermsAndConditionsScreenNameProvider.EXTENDED_TERMS.getScreenName(locale);
                    }
                    else if (span.getURL().contains(decodeLinkString((byte) -linkTable[18], (byte) -linkTable[22], (byte) -linkTable[25]))) {
                        screenName = TermsAndConditionsScreenNameProvider.ADDITIONAL_TERMS.getScreenName(locale);
                    }
                }
                // Navigation happens only for a non-empty name; an unmatched URL changes no
                // screen.
                if (!TextUtils.isEmpty(screenName)) {
                    UiNavigationEventManager.getInstance();
                    UiNavigationEventManager.showScreen(screenName);
                }
                else {
                    String tag = CheckoutUtils.logTag;
                    byte lastIndex = (byte) -linkTable[3];
                    decodeLinkString(31, lastIndex, (byte) (lastIndex | 0x10));
                }
            }

            @Override
            public final void updateDrawState(final TextPaint ds) {
                // super applies the usual link drawing to the TextPaint; only the underline is
                // then removed.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, end, flags);
        htmlText.removeSpan(span);
    }


    /**
     * Same as showFieldError; a null message clears the error.
     */
    public static void setFieldError(final EditText viewWithError, final String errorMessage) {
        showFieldError(viewWithError, errorMessage);
    }

    /**
     * Parses the HTML string resource and turns each of its links into a ClickableSpan that posts
     * the given event on the default EventBus, whatever the link's URL, so every link in that text
     * triggers the same event. The spans array is collected before the loop, so adding and
     * removing spans inside the loop does not disturb the iteration.
     */
    public static void setLinkedHtmlText(final TextView textView, final SignInPreferencesEvent message, final Context context) {
        final CharSequence htmlText = Html.fromHtml(context.getResources().getString(R.string.com_pelvinex_checkout_tvSignIn_Preferences));
        final SpannableStringBuilder htmlValue = new SpannableStringBuilder(htmlText);
        final URLSpan[] urlSpans = htmlValue.getSpans(0, htmlText.length(), URLSpan.class);
        final int length = urlSpans.length;
        for (int i = 0; i < length; i++) {
            final URLSpan span = urlSpans[i];
            final int start = htmlValue.getSpanStart(span);
            final int end = htmlValue.getSpanEnd(span);
            final int flags = htmlValue.getSpanFlags(span);
            htmlValue.setSpan(new ClickableSpan() {
                @Override
                public final void onClick(final View widget) {
                    EventBus.getDefault().post(message);
                }

                @Override
                public final void updateDrawState(final TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, flags);
            htmlValue.removeSpan(span);
        }
        textView.setText(htmlValue);
        textView.setLinksClickable(true);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Makes the first occurrence of content in the view's current text clickable. A click shows
     * the given screen and then records a link-click analytics event. When content is not found,
     * the text is set back unchanged, still with the movement method. A null content throws
     * NullPointerException at indexOf.
     */
    public static void linkSubstring(final TextView textView, final String content, final Screen visaLoginCancelScreen, final FragmentActivity activity, final AnalyticsAction analyticsUtil) {
        final SpannableString spanBuilder = new SpannableString(textView.getText());
        final ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public final void onClick(final View widget) {
                ScreenNavigator.INSTANCE.show(visaLoginCancelScreen);
                AnalyticsTracker2.trackEvent(AnalyticsEvent.Action.LINK_CLICK, analyticsUtil);
            }

            @Override
            public final void updateDrawState(final TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The link is drawn in the hyperlink color resource, without an underline.
                ds.setColor(activity.getResources().getColor(R.color.com_pelvinex_checkout_global_font_hyperlink));
            }
        };
        final int linkTextStartPos = spanBuilder.toString().indexOf(content);
        if (linkTextStartPos != -1) {
            // Flags 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join the
            // link.
            spanBuilder.setSpan(clickSpan, linkTextStartPos, linkTextStartPos + content.length(), 33);
        }
        textView.setText(spanBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the permissions the app declares, using flag 4096 (GET_PERMISSIONS), rather than
     * checking runtime grants. A package with no requested permissions, or one the package manager
     * cannot find, gives false. The loop keeps scanning after a match, which does not change the
     * result.
     */
    public static boolean hasPermission(final Context context, final String permissionName) {
        boolean permissionsFound = false;
        try {
            final String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
            if (requestedPermissions == null) {
                return false;
            }
            for (int i = 0; i < requestedPermissions.length; ++i) {
                if (requestedPermissions[i].equals(permissionName)) {
                    permissionsFound = true;
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return permissionsFound;
    }

    /**
     * isActive() and getExpired() are unboxed, so a null from either throws. A null verification
     * status counts as verified.
     */
    public static boolean isVerifiedCard(SavedCard wallet) {
        boolean returnVal = false;
        if (wallet != null) {
            // An active card is verified only when all three hold: it is not expired, its
            // verification status is not NOT_VERIFIED, and it is not blocked.
            if (wallet.isActive().booleanValue()) {
                returnVal = !wallet.getExpired().booleanValue()
                        && wallet.getVerificationStatus() != VerificationStatus.NOT_VERIFIED
                        && !wallet.isBlocked();
            }
            else {
                // The lookups run, but an inactive card is never reported as verified.
                SessionManager.getInstance();
                if (SessionManager.isGuestCheckout()) {
                    SessionManager.getInstance().getUserProfile().getAccount().getSettings().getAllowedCardBrands().contains(wallet.getPaymentType().getCardBrand());
                }
                else {
                    hasMatchingValue(SessionManager.getInstance().getUserProfile(), wallet.getBillingAddress().getCountryCode());
                }
            }
        }
        return returnVal;
    }

    /**
     * True only for the five listed locales; null and any other locale give false.
     */
    public static boolean isRegionLocale(final VisaLocale locale) {
        boolean isRegionLocale = false;
        if (locale != null && (locale == VisaLocale.FRANCE_FRENCH
                || locale == VisaLocale.IRELAND_ENGLISH
                || locale == VisaLocale.POLAND_POLISH
                || locale == VisaLocale.SPAIN_SPANISH
                || locale == VisaLocale.UK_ENGLISH)) {
            isRegionLocale = true;
        }
        return isRegionLocale;
    }

    // A missing list of allowed countries matches every value.
    public static boolean hasMatchingValue(final UserProfile credentialsObject, final String value) {
        // Each missing level above the country list, from the profile down to the settings, gives
        // false. Otherwise the result is a contains lookup on that list.
        if (credentialsObject == null) {
            return false;
        }
        if (credentialsObject.getAccount() == null) {
            return false;
        }
        if (credentialsObject.getAccount().getSettings() == null) {
            return false;
        }
        if (credentialsObject.getAccount().getSettings().getAllowedCountries() == null) {
            return true;
        }
        return credentialsObject.getAccount().getSettings().getAllowedCountries().contains(value);
    }

    /**
     * Compares each character with the next one. "aaa" gives true, "aab" returns false at the
     * second comparison, and an empty or one-character string has no pairs and gives true. A null
     * input throws NullPointerException.
     */
    public static boolean isAllSameChar(String valueToCheck) {
        for (int i = 0; i < valueToCheck.length() - 1; i++) {
            if (valueToCheck.charAt(i) != valueToCheck.charAt(i + 1)) {
                return false;
            }
        }
        return true;
    }

    // Returns true when any five-character run of the sequence occurs in the input, ignoring case.
    public static boolean containsSequence(final String inputString, final String sequence) {
        // A null sequence, or one shorter than five characters, never matches.
        if (sequence == null || sequence.length() < 5) {
            return false;
        }
        final String upperInput = inputString.toUpperCase();
        // The loop covers sequence.length() - 4 windows, so "ABCDEFG" tries ABCDE, BCDEF and
        // CDEFG. Both sides are upper-cased with the default locale. A null input throws
        // NullPointerException once the sequence is long enough.
        for (int i = 0; i < sequence.length() - 4; i++) {
            if (upperInput.contains(sequence.substring(i, i + 5).toUpperCase())) {
                return true;
            }
        }
        return false;
    }


    // Returns true when the list is null or empty.
    public static boolean isNullOrEmpty(List list) {
        boolean nullOrEmpty = true;
        if (list != null && !list.isEmpty()) {
            nullOrEmpty = false;
        }
        return nullOrEmpty;
    }

    /**
     * Returns the country codes a form may offer, sorted by name. For shipping, they come from the
     * merchant config's shipping constraints, and the result is empty when those are missing. For
     * billing, a missing constraints object or an empty region list is replaced by one built from
     * AcceptedBillingRegions. Each entry is mapped through CountryCode.fromCode.
     */
    public static CountryCode[] resolveRegions(final MerchantIntentConfig branding, final boolean shipping) {
        CountryCode.values();
        final List<CountryCode> regionsList = new ArrayList<CountryCode>();
        if (shipping) {
            final ShippingConstraints shippingConstraints = branding.getShippingConstraints();
            if (shippingConstraints != null && shippingConstraints.getAcceptedRegions() != null) {
                for (final CountryEntry shippingregion : shippingConstraints.getAcceptedRegions().getRegion()) {
                    regionsList.add(CountryCode.fromCode(shippingregion.getCountryCode()));
                }
            }
        }
        else {
            BillingConstraints billingConstraints = branding.getBillingConstraints();
            if (billingConstraints == null || billingConstraints.getAcceptedRegions().getRegion().size() == 0) {
                billingConstraints = buildRegionListFrom(Arrays.asList(VisaMerchantInfo.AcceptedBillingRegions.values()));
            }
            if (billingConstraints != null && billingConstraints.getAcceptedRegions() != null) {
                for (final Region billingregion : billingConstraints.getAcceptedRegions().getRegion()) {
                    regionsList.add(CountryCode.fromCode(billingregion.getCountryCode()));
                }
            }
        }
        if (regionsList.size() > 0) {
            // Sorted by getName() with String.compareTo, which is case-sensitive and orders by
            // char value rather than locale collation. An empty list skips the sort and yields an
            // empty array.
            Collections.sort(regionsList, new Comparator<CountryCode>() {
                @Override
                public final int compare(final CountryCode lhs, final CountryCode rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
        }
        return regionsList.toArray(new CountryCode[0]);
    }

    /**
     * Divides by densityDpi / 160, so at 480 dpi, 30 px is 10 dp.
     */
    public static float pxToDp(Context context, float px) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    /**
     * Turns the given enum list into BillingConstraints, with one Region per constant and
     * toString() as the country code; a null or empty list gives null. resolveRegions uses it as
     * the billing fallback.
     */
    private static BillingConstraints buildRegionListFrom(final List<VisaMerchantInfo.AcceptedBillingRegions> acceptedList) {
        BillingConstraints billingConstraints = null;
        if (!isNullOrEmpty(acceptedList)) {
            final RegionList billingRegions = new RegionList();
            for (final VisaMerchantInfo.AcceptedBillingRegions eachRegion : acceptedList) {
                final Region billingRegion = new Region();
                billingRegion.setCountryCode(eachRegion.toString());
                billingRegions.getRegion().add(billingRegion);
            }
            if (!isNullOrEmpty(billingRegions.getRegion())) {
                billingConstraints = new BillingConstraints();
                billingConstraints.setAcceptedRegions(billingRegions);
            }
        }
        return billingConstraints;
    }

    /**
     * Builds one CountryEntry per AcceptedShippingRegions constant, with toString() as the country
     * code, inside a CountryList. An enum with no constants gives null, not an empty constraints
     * object.
     */
    public static ShippingConstraints buildShippingRegions() {
        final List<VisaMerchantInfo.AcceptedShippingRegions> shippedList = Arrays.asList(VisaMerchantInfo.AcceptedShippingRegions.values());
        ShippingConstraints shippingConstraints = null;
        if (!isNullOrEmpty(shippedList)) {
            final CountryList shippingRegions = new CountryList();
            for (VisaMerchantInfo.AcceptedShippingRegions eachCountry : shippedList) {
                final CountryEntry shippingRegion = new CountryEntry();
                shippingRegion.setCountryCode(eachCountry.toString());
                shippingRegions.getRegion().add(shippingRegion);
            }
            if (!isNullOrEmpty(shippingRegions.getRegion())) {
                shippingConstraints = new ShippingConstraints();
                shippingConstraints.setAcceptedRegions(shippingRegions);
            }
        }

        return shippingConstraints;
    }


    /**
     * PasswordTransformationMethod shows each character as a dot while getText() keeps the real
     * text; the default typeface is set alongside it.
     */
    public static void setPasswordMasked(EditText editText) {
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * A non-null message shows the error. Null clears it and restores the content description kept
     * in the view's tag.
     */
    public static void showFieldError(final EditText editText, final String errorMessage) {
        if (errorMessage != null) {
            if (editText instanceof ClearableEditText) {
                ((ClearableEditText) editText).setPrePopulatedFlag(false);
            }
            // Color -1 is 0xFFFFFFFF, opaque white, applied across the whole message.
            final ForegroundColorSpan fgcspan = new ForegroundColorSpan(-1);
            final SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMessage);
            ssbuilder.setSpan(fgcspan, 0, errorMessage.length(), 0);
            editText.setError(ssbuilder);
            // The error also becomes the content description, and event type 32 makes
            // accessibility services announce it.
            editText.setContentDescription(ssbuilder);
            editText.sendAccessibilityEvent(32);
        }
        else {
            editText.setError(null);
            // The tag is cast to CharSequence, so a tag of another type throws ClassCastException;
            // a null tag leaves no description.
            editText.setContentDescription((CharSequence) editText.getTag());
            if (editText instanceof ClearableEditText && ((ClearableEditText) editText).isPrePopulated()) {
                ((ClearableEditText) editText).setPrePopulatedFlag(true);
            }
        }
    }

    public static void setErrorBackground(final EditText editTextField, final boolean isTextBox) {
        if (editTextField != null) {
            final int errorImageResource;
            if (isTextBox) {
                errorImageResource = R.drawable.com_pelvinex_checkout_edittext_white_error;
            }
            else {
                errorImageResource = R.drawable.com_pelvinex_checkout_edittext_grey_error;
            }
        }
    }

    /**
     * True for at least six characters; a null password throws NullPointerException.
     */
    public static boolean isMinLengthPassword(final String password) {
        return (password.length() >= 6);
    }

    /**
     * The same reference, including both null, gives true, and one null gives false; otherwise
     * equals decides. (null, null) gives true, (null, "a") and ("a", null) give false, and ("a",
     * "a") gives true.
     */
    public static boolean isSameValue(final String value1, final String value2) {
        boolean isSameValue = true;
        if (value1 != value2) {
            isSameValue = value1 != null && value1.equals(value2);
        }
        return isSameValue;
    }

    /**
     * Gives s1 an ELLIPSIS_AT_END marker span with flags 17 (SPAN_INCLUSIVE_EXCLUSIVE), then
     * appends the decoded separator and s2 with no span, so only the first part carries the
     * marker. append copies the span from sp1 into the builder.
     */
    public static SpannableStringBuilder joinWithEllipsis(String s1, String s2) {
        SpannableStringBuilder spannablePair = new SpannableStringBuilder();
        SpannableString sp1 = new SpannableString(s1);
        sp1.setSpan(TrimmedTextView.EllipsizeRange.ELLIPSIS_AT_END, 0, sp1.length(), 17);
        spannablePair.append(sp1);
        spannablePair.append(decodeString((byte) encodedTable[121], (byte) -encodedTable[82], (short) encodedTable[0]));
        spannablePair.append(s2);
        return spannablePair;
    }

    /**
     * True for at most 32 characters; a null text throws NullPointerException.
     */
    public static boolean isShortEnough(final String textToCheck) {
        return textToCheck.length() <= 32;
    }

    /**
     * Looks up a class by its decoded name; Class.forName also runs the class's static
     * initializers. Only ClassNotFoundException is caught and turned into false; a LinkageError,
     * such as a failing static initializer, propagates.
     */
    public static boolean isClassAvailable() {
        try {
            byte lastIndex = (byte) (encodedTable[17] - 1);
            Class.forName(decodeString(lastIndex, (byte) (lastIndex | 0x42), (short) encodedTable[10]));
            return true;
        } catch (ClassNotFoundException exc) {
        }
        return false;
    }

    /**
     * Null gives ""; any other text is trimmed.
     */
    public static String trimToEmpty(String s) {
        String value;
        if (s == null) {
            value = "";
        } else {
            value = s.trim();
        }
        return value;
    }

    // Returns true when a character appears three times in a row; two spaces are assumed before the input.
    public static boolean hasThreeSameCharsInRow(String input) {
        char tracker = ' ';
        char lastValue = ' ';
        for (char c : input.toCharArray()) {
            // "x  " gives false, because its two spaces are only two in a row. "xaaa" gives true
            // at the fourth character. A single " " gives true, since the two assumed spaces
            // count.
            if (c == lastValue && c == tracker) {
                return true;
            }
            tracker = lastValue;
            lastValue = c;
        }
        return false;
    }

    /**
     * Fills an ExpirationDate from splitMonthYear. Exactly two parts give a month and a year. Any
     * other non-null result keeps only the first part, as the month, with an empty year. Null
     * gives both fields empty.
     */
    public static ExpirationDate splitFullName(String name) {
        ExpirationDate nameValueSet = new ExpirationDate();

        String[] namearray = splitMonthYear(name);
        if (namearray != null) {
            if (namearray.length == 2) {
                nameValueSet.setMonth(namearray[0]);
                nameValueSet.setYear(namearray[1]);
            } else {
                nameValueSet.setMonth(namearray[0]);
                nameValueSet.setYear("");
            }
        } else {
            nameValueSet.setMonth("");
            nameValueSet.setYear("");
        }
        return nameValueSet;
    }

    /**
     * True for a null or empty list, as isNullOrEmpty.
     */
    public static boolean isEmpty(final List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(final String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * True when the list is non-null and holds at least one card.
     */
    public static boolean hasCards(final List<SavedCard> cards) {
        return !isEmpty(cards);
    }
}
