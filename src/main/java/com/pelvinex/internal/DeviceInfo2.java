/*
 * Gathers a snapshot of the device and the calling app, all in the constructor, which needs a live
 * Context. It records platform codename and SDK level, manufacturer and model, package name and
 * version name. It also builds a list of key/value attributes holding the hardware serial, the
 * Android ID and, when a permission check passes, the telephony device ID. Every fixed text it
 * needs, such as permission, service and setting names, attribute keys, appHost and
 * visaSdkVersion, is built at run time by decodeString from encodedData and the static
 * decodeOffset. Results are public fields that callers read directly.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo2 {

    private static final String TAG = DeviceInfo2.class.getSimpleName();

    public String appHost;
    public String appHostName;
    public int appHostVersion;
    public String appHostManufacturer;
    public String deviceNameModel;
    public String visaSdkVersion;
    public String appName;
    public String appVersion;
    public List<Attribute> attributes;



    public DeviceInfo2(Context context) {

        // appHost is not read from the device; it is a fixed text built by decodeString.
        appHost = decodeString((byte) encodedData[48], (byte) (encodedData[48] | 8), (byte) -encodedData[47]);
        appHostName = Build.VERSION.CODENAME;
        appHostVersion = Build.VERSION.SDK_INT;

        appHostManufacturer = Build.MANUFACTURER;
        deviceNameModel = Build.MODEL;
        // The NameNotFoundException fallback below uses the same decodeString arguments, so on
        // that path appVersion equals visaSdkVersion.
        visaSdkVersion = decodeString((byte) (encodedData[21] - 1), (byte) (decodeOffset + 3), (byte) ((decodeOffset + 3) | 0x49));

        // appName and appVersion are from the consuming app
        appName = context.getPackageName();
        try {
            // Flags 0 asks for no extra package details; only versionName is read from the result.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(appName, 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // these decoded texts are not used
            decodeString((short) 39, (byte) encodedData[27], 89);
            decodeString((byte) encodedData[25], (byte) encodedData[38], (byte) -encodedData[22]);
            // fall back to the SDK version
            appVersion = decodeString((byte) (encodedData[21] - 1), (byte) (decodeOffset + 3), (byte) ((decodeOffset + 3) | 0x49));
        }

        // get serial number of device and IMEI (this is the device ID for most android devices)
        String imei = null;
        // The device ID is read only when the PackageManager reports PERMISSION_GRANTED for this
        // package; otherwise imei stays null.
        if (context.getPackageManager().checkPermission(decodeString((byte) encodedData[48], (byte) encodedData[25], (byte) encodedData[112]), context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            // The service name comes from decodeString and the result is cast to TelephonyManager,
            // so that name must resolve to the telephony service or the cast fails.
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(decodeString((byte) encodedData[38], (byte) encodedData[86], (byte) (encodedData[86] | 0x20)));
            imei = telManager.getDeviceId();
        }

        // The setting name is decoded at run time; whatever getString returns, null included, is
        // stored unchanged as the attribute value.
        String androidId = Settings.Secure.getString(context.getContentResolver(), decodeString((byte) encodedData[48],
                (byte) (encodedData[48] + 5), (byte) (encodedData[21] - 1)));
        String serial = Build.SERIAL;
        // A fresh list is built each time, always in the order serial, Android ID, device ID, and
        // the device ID entry may hold null.
        attributes = new ArrayList<>();
        attributes.add(new Attribute(decodeString((byte) encodedData[34], (byte) decodeOffset, 110), serial));
        attributes.add(new Attribute(decodeString((byte) encodedData[48], (byte) (decodeOffset - 3), (byte) encodedData[100]), androidId));
        attributes.add(new Attribute(decodeString((short) 44, (byte) -encodedData[97], 107), imei));
    }

    /**
     * A non-static inner class, so each Attribute holds a reference to its DeviceInfo2 and needs
     * an enclosing instance to be created.
     */
    public final class Attribute {
        public String key;
        public String value;

        public Attribute(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    // encoded data and method decoding the data
    private static final byte[] encodedData = {61, 34, -96, -88, -10, 13, -11, 6, 9, 8, 57, -63, 14, -10, 8, 7, -7, 3, 13, -3, 4, 67, -33,
            16, 7, 0, -24, 18, 11, -4, 4, 12, -23, 15, 2, 22, -16, 18, 5, 13, -2, 10, 74, -80, 18, -4, 78, -83, 20, -10, 2, 13,
            -3, 4, 81, -75, 16, -9, 11, 72, -70, -2, -2, 2, 18, 7, 0, 11, -4, 4, 12, -10, 13, -11, 6, 9, 8, 8, -7, 8, -10, 13, -11,
            6, 9, 8, 30, 8, -10, 13, -11, 6, 9, 8, -30, 82, -48, -31, 21, -2, 75, -77, 18, 1, -5, 13, -3, 5, 46, 29, 8, -2, -1, 11,
            -1, 17, -10, 12, 11, -8};
    /**
     * Static and not final; several call sites derive decodeString arguments from it, so changing
     * it changes those decoded texts for every instance.
     */
    private static int decodeOffset = 29;

    /**
     * Builds a string of 35 - startIndex bytes. The first byte is 117 - length, and each later
     * byte is the previous one minus a table byte plus 3. Table bytes are read from encodedData
     * starting at secondStartIndex + 5. For example, startIndex 30 gives 5 bytes and reads entries
     * secondStartIndex + 5 through + 8. startIndex must stay below 35 and the reads inside the
     * table, or an array exception is thrown. The String(bytes, 0) constructor maps each byte to
     * the char of its unsigned value with no charset, and intern makes equal results share one
     * instance.
     */
    private static String decodeString(short length, int startIndex, int secondStartIndex) {

        byte[] bytes = encodedData;
        byte[] dest = new byte[35 - startIndex];
        int last = dest.length - 1;

        int counter = 0;
        int incr = 117 - length;
        int index = secondStartIndex + 4;

        while (true) {
            index++;
            dest[counter] = (byte) incr;
            if (counter == last) {
                break;
            }
            counter++;
            byte mByte = bytes[index];
            incr = incr - mByte + 3;
        }
        return new String(dest, 0).intern();
    }

}
