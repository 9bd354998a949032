/*
 * An EditText that shows a clear icon at its right edge only while its text is flagged as
 * pre-populated, and empties the field when that icon is tapped. Every constructor calls init.
 * init picks the icon: the right compound drawable from layout, or else a looked-up default. It
 * then sizes the icon and registers the view as its own touch and focus listener. The overridden
 * listener setters only store outside listeners, and onTouch and onFocusChange forward events to
 * them. setPrePopulatedText and setPrePopulatedFlag update the flag and redraw the icon; a
 * completed tap on the icon clears text and flag and notifies the Listener.
 */
package com.pelvinex.checkout.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.utils.CheckoutUtils;

public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener {
    // Counters driving the branch selectors below.
    private static int flowState = 0;
    private static int flowSeed = 1;
    /**
     * Read by decode and, at fixed indexes, by getDefaultClearIconId to form the arguments it
     * passes to decode.
     */
    private static final byte[] DATA = {92, -21, -59, 14, -52, 1, -2, 11, -11, -8, 82, -82, -4, 11, -13, -1, -3, -7, 7, 9,
            -21, 13, -1, 66, -72, -8, 9, -8, 69, -15, 11, -16, 15, -24, 20, -3, -12, 5, -14, 0, 12, -25, 11, -12, 16, 0,
            -6, -7, 1, 0, -10, -6, -8, -1, 19, -6, -11, 5, 2, -19, 17, -12, 4, -14, -1, 13, -22, 12, -9, 5, 0, -19, 3,
            -5};
    private static int decodeSeed = 155;
    private static final String TAG = ClearableEditText.class.getSimpleName();
    /**
     * Kept from the constructor because getDefaultClearIconId needs it for resources and the
     * package name, so it must be set before init runs, as every constructor does.
     */
    private Context mContext;
    /**
     * The clear icon; its bounds are set in init, since setCompoundDrawables draws a drawable at
     * its own bounds.
     */
    private Drawable mDrawable;
    private Listener listener;

    /**
     * Outside focus listener captured by the overridden setter; the view itself stays the
     * registered listener and forwards each change here.
     */
    private View.OnFocusChangeListener focusChangeListener;

    /**
     * Outside touch listener captured by the overridden setter; it only sees touches that onTouch
     * does not consume as a clear.
     */
    private View.OnTouchListener touchListener;

    /**
     * True only after setPrePopulatedText or setPrePopulatedFlag(true); it alone decides whether
     * the icon is shown and whether a tap on it clears the field.
     */
    private boolean mIsPrePopulated = false;

    /**
     * Callback fired after a tap on the clear icon has emptied the field.
     */
    public interface Listener {
        void didClearText();
    }

    // Decodes a string from the DATA table.
    private static String decode(byte indexBase, byte lengthBase, short valueBase) {
        int index = 38 - indexBase;
        int value = 100 - valueBase;
        int length = 37 - lengthBase;
        byte[] data = DATA;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            pos = -1;
            value = last - value - 2;
            index++;
        } else {
            pos = -1;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value - data[index] - 2;
            index++;
        }
    }

    /**
     * Resolves a drawable id by name, type and this app's package, using two decoded strings.
     * getIdentifier returns 0 when nothing matches, and then the platform presence_offline
     * drawable is kept. Both paths through the counter switch return the same id.
     */
    private int getDefaultClearIconId() {
        int iconId = android.R.drawable.presence_offline;
        Resources resources = this.mContext.getResources();
        byte key = (byte) DATA[39];
        int identifier = resources.getIdentifier(decode(key, (byte) key, (byte) DATA[5]).intern(),
                decode((byte) DATA[18], (byte) 29, (byte) DATA[39]).intern(), this.mContext.getPackageName());
        switch (identifier == 0 ? 0 : 1) {
            case 1:
                iconId = identifier;
                break;
            default:
                {
                    int step = flowSeed + 75;
                    flowState = step % 128;
                    switch (step % 2 != 0 ? 0 : 1) {
                        default:
                            return iconId;
                    }
                }
        }
        return iconId;
    }

    public boolean isPrePopulated() {
        return this.mIsPrePopulated;
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable, so an icon set there in layout
        // becomes the clear icon.
        this.mDrawable = getCompoundDrawables()[2];
        // The default icon is loaded only when no right drawable was given; both counter branches
        // then run the same bounds, visibility and listener setup as the non-null path.
        switch (this.mDrawable == null ? 73 : 70) {
            case 70:
                break;
            default:
                {
                    this.mDrawable = getResources().getDrawable(getDefaultClearIconId());
                    int step = flowSeed + 61;
                    flowState = step % 128;
                    switch (step % 2 != 0 ? 0 : 1) {
                        case 1:
                            break;
                        default:
                            this.mDrawable.setBounds(0, 0, this.mDrawable.getIntrinsicWidth(), this.mDrawable.getIntrinsicHeight());
                            setClearIconVisible();
                            super.setOnTouchListener(this);
                            super.setOnFocusChangeListener(this);
                            return;
                    }
                    break;
                }
        }
        // Bounds must be set before setClearIconVisible, because setCompoundDrawables uses each
        // drawable's current bounds.
        this.mDrawable.setBounds(0, 0, this.mDrawable.getIntrinsicWidth(), this.mDrawable.getIntrinsicHeight());
        setClearIconVisible();
        // super is called because this class's own setter only stores its argument; registering
        // the view itself is what makes onTouch and onFocusChange run at all.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    /**
     * Puts mDrawable in the right slot when the text is pre-populated, and null there otherwise,
     * keeping the left, top and bottom drawables. Every counter branch ends in one of these two
     * outcomes.
     */
    private void setClearIconVisible() {
        Drawable clearIcon = null;
        decode((byte) 34, (byte) DATA[19], (short) 33).intern();
        isPrePopulated();
        switch (isPrePopulated() ? 86 : 22) {
            case 22:
                {
                    int step = flowState + 125;
                    flowSeed = step % 128;
                    switch (step % 2 == 0 ? 31 : 76) {
                        case 76:
                            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
                            return;
                        default:
                            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
                            return;
                    }
                }
            default:
                {
                    clearIcon = this.mDrawable;
                    int step = flowState + 121;
                    flowSeed = step % 128;
                    switch (step % 2 == 0 ? 0 : 1) {
                        case 1:
                            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
                            return;
                        default:
                            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
                            return;
                    }
                }
        }
    }

    /**
     * Only forwards to the stored listener; a change of focus never alters the icon.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.focusChangeListener != null ? 0 : 1) {
            case 1:
                break;
            default:
                this.focusChangeListener.onFocusChange(view, hasFocus);
                break;
        }
    }

    /**
     * A touch counts as a tap on the clear icon only when three things hold: a right drawable is
     * showing, x lies past width - paddingRight - mDrawable's intrinsic width, and the text is
     * pre-populated. Every counter branch reaches the same decision. Example: width 400, right
     * padding 16 and a 48 px icon give a hit zone of x above 336. Any other touch goes to the
     * stored listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int noListenerCase = 69;
        int zeroCase = 0;
        boolean handled = true;
        iconCheck: switch (getCompoundDrawables()[2] != null ? 96 : 62) {
            case 62:
                break;
            default:
                clearText: {
                    prePopulatedCheck: {
                        int overIcon;
                        switch (motionEvent.getX() > getWidth() - getPaddingRight() - this.mDrawable.getIntrinsicWidth() ? 1 : 0) {
                            case 0:
                                {
                                    int step = flowState + 81;
                                    flowSeed = step % 128;
                                    switch (step % 2 == 0 ? 1 : 0) {
                                        case 0:
                                            overIcon = 0;
                                            break;
                                        default:
                                            break iconCheck;
                                    }
                                    break;
                                }
                            default:
                                {
                                    int step = flowState + 35;
                                    flowSeed = step % 128;
                                    switch (step % 2 == 0 ? 45 : 44) {
                                        case 44:
                                            overIcon = 1;
                                            break;
                                        default:
                                            break prePopulatedCheck;
                                    }
                                    break;
                                }
                        }
                        switch (overIcon != 0 ? 0 : 1) {
                            case 1:
                                break iconCheck;
                            default:
                                {
                                    int step = flowSeed + 27;
                                    flowState = step % 128;
                                    switch (step % 2 != 0 ? 65 : 41) {
                                        case 41:
                                            break;
                                        default:
                                            switch (this.mIsPrePopulated ? 19 : 79) {
                                                case 79:
                                                    break iconCheck;
                                                default:
                                                    break clearText;
                                            }
                                    }
                                    break;
                                }
                        }
                    }
                    switch (this.mIsPrePopulated ? 18 : 69) {
                        case 69:
                            break iconCheck;
                        default:
                            break;
                    }
                }
                // Every event of a gesture on the icon returns true so the rest of the gesture
                // stays here, but clearing happens only on ACTION_UP (value 1), so a press alone
                // changes nothing.
                switch (motionEvent.getAction() == 1 ? 0 : 1) {
                    case 1:
                        return handled;
                    default:
                        {
                            // The flag is dropped before the text and icon update, so the icon
                            // hides and later taps there fall through to the stored listener.
                            this.mIsPrePopulated = false;
                            setText("");
                            setClearIconVisible();
                            requestFocus();
                            // didClearText runs once on either counter branch; without a Listener
                            // the method still returns true.
                            switch (this.listener != null ? 1 : 0) {
                                case 0:
                                    return handled;
                                default:
                                    {
                                        int step = flowState + 117;
                                        flowSeed = step % 128;
                                        switch (step % 2 == 0 ? 0 : 1) {
                                            case 1:
                                                {
                                                    this.listener.didClearText();
                                                    int nextStep = flowState + 95;
                                                    flowSeed = nextStep % 128;
                                                    switch (nextStep % 2 != 0 ? 1 : zeroCase) {
                                                        default:
                                                            return handled;
                                                    }
                                                }
                                            default:
                                                this.listener.didClearText();
                                                return handled;
                                        }
                                    }
                            }
                        }
                }
        }
        // The result mirrors the stored listener's. Without one, false is returned, so the
        // EditText's normal touch handling still runs.
        switch (this.touchListener != null ? 8 : noListenerCase) {
            case 69:
                break;
            default:
                switch (this.touchListener.onTouch(view, motionEvent) ? 67 : 49) {
                    case 49:
                        return false;
                    default:
                        {
                            int step = flowState + 109;
                            flowSeed = step % 128;
                            switch (step % 2 != 0 ? 1 : zeroCase) {
                                default:
                                    return handled;
                            }
                        }
                }
        }
        return false;
    }

    /**
     * setText runs before the flag is set, and then the cursor goes after the last character; for
     * "abc" the selection is 3.
     */
    public void setPrePopulatedText(boolean prePopulated, String text) {
        setText(text);
        setPrePopulatedFlag(prePopulated);
        setSelection(getText().toString().length());
    }

    /**
     * Refreshes the icon at once, so passing false hides it while the text stays.
     */
    public void setPrePopulatedFlag(boolean prePopulated) {
        this.mIsPrePopulated = prePopulated;
        setClearIconVisible();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Does not call super, because the view must stay the framework's listener as registered in
     * init.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    /**
     * Returns true for null or zero-length input and false otherwise; both counter branches repeat
     * the same length check.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        boolean empty = true;
        switch (charSequence != null ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    int step = flowState + 1;
                    flowSeed = step % 128;
                    switch (step % 2 == 0 ? 60 : 26) {
                        case 26:
                            switch (charSequence.length() == 0 ? 74 : 2) {
                                case 2:
                                    break;
                                default:
                                    {
                                        int nextStep = flowSeed + 15;
                                        flowState = nextStep % 128;
                                        switch (nextStep % 2 != 0 ? 65 : 20) {
                                            default:
                                                return empty;
                                        }
                                    }
                            }
                            break;
                        default:
                            switch (charSequence.length() == 0 ? 98 : 12) {
                                case 12:
                                    break;
                                default:
                                    return empty;
                            }
                            break;
                    }
                    empty = false;
                    break;
                }
        }
        return empty;
    }

    /**
     * mContext is assigned before init because the default-icon lookup reads it.
     */
    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        init();
    }

    /**
     * Italic hint, 14 sp text, opaque black (0xFF000000) text, long click off. init runs last, after
     * the background is set.
     */
    public ClearableEditText(Context context, String str) {
        super(context);
        this.mContext = context;
        setTextSize(14.0f);
        setHint(CheckoutUtils.toItalicSpannable(str));
        setTextColor(-16777216);
        setHintTextColor(this.mContext.getResources().getColor(R.color.com_pelvinex_checkout_et_hint_color));
        setBackgroundResource(R.drawable.com_pelvinex_checkout_edittext_drawable);
        setLongClickable(false);
        init();
    }
}
