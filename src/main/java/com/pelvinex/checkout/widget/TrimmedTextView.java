package com.pelvinex.checkout.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView that ends a text too long for it with an ellipsis. EllipsizeRange marks, as a
 * span, the part of a text that may be shortened.
 */
public class TrimmedTextView extends TextView {

    public enum EllipsizeRange {
        ELLIPSIS_AT_END
    }

    public TrimmedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
