/*
 * Wraps a java.util.Properties loaded from an XML raw resource and reads values with fallbacks.
 * getString falls back to an empty string, and getBoolean falls back to a default rebuilt from
 * encodedData on each call.
 */
package com.pelvinex.internal;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public final class XmlProperties {

    private final Properties properties;
    private static final byte[] encodedData = {77, 106, 121, 98, -7, 9, 5, -16, 25, 6, 1, -9, -3, -70, 82, -7, -81, 74, 1, -16, 1, -70, 82, -14, -5, -71, 80, -15, 12, -6, 4, -5, -17, 0, -71, 68, 1, 1, -9, -71, 24, -2};

    private XmlProperties(Properties properties) {
            this.properties = properties;
        }

    /**
     * Any exception, such as a missing resource or XML that is not in properties format, is
     * swallowed and null is returned, so callers must check the result.
     */
    public static XmlProperties fromRawResource(Context context, int rawResourceId) {
        XmlProperties properties = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(rawResourceId);
            Properties props = new Properties();
            props.loadFromXML(inputStream);
            properties = new XmlProperties(props);
        } catch (Exception ignored) {
        }
        return properties;
    }

    public final boolean getBoolean(String key) {
        Properties properties = this.properties;
        byte indexSeed = encodedData[10];
        byte lengthSeed = encodedData[33];
        byte valueSeed = encodedData[10];
        int length = lengthSeed * 30 + 5;
        byte[] data = encodedData;
        byte[] decoded = new byte[length];
        int value = (valueSeed << 5) + 70;
        int index = 7 - indexSeed * 4;
        int position = 0;
        // Decodes the default value from the byte table.
        while (true) {
            int nextPosition = position + 1;
            decoded[position] = (byte) value;
            if (nextPosition == length) {
                // Boolean.parseBoolean is true only for "true" in any letter case, so a stored
                // value such as yes or 1 reads as false.
                return Boolean.parseBoolean(properties.getProperty(key, new String(decoded, 0).intern()));
            }
            index++;
            // Each later byte adds the next table entry plus 2 to the previous value, starting one
            // entry past 7 - indexSeed * 4.
            value = data[index] + value + 2;
            position = nextPosition;
        }
    }
    public final String getString(String key) {
        return properties.getProperty(key, "");
    }
}
