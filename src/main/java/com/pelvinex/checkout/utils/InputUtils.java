package com.pelvinex.checkout.utils;

import android.widget.EditText;

/**
 * Reads the text of an input field.
 */
public final class InputUtils {
    private InputUtils() {
    }

    /**
     * The field's text, trimmed; "" for a null field or text.
     */
    public static String textOf(EditText field) {
        return textOf(field, true);
    }

    /**
     * The field's text, trimmed when trim is set; "" for a null field or text.
     */
    public static String textOf(EditText field, boolean trim) {
        if (field == null || field.getText() == null) {
            return "";
        }
        String text = field.getText().toString();
        return trim ? text.trim() : text;
    }
}
