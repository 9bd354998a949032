/*
 * Infers whether the on-screen keyboard is showing from layout changes. On each global layout pass
 * it compares the root view's height with the visible window frame. When the difference crosses
 * 100 pixels, it flips mKeyboardVisible and notifies the registered listeners. The constructor
 * registers the observer, so tracking starts as soon as the object exists.
 */
package com.pelvinex.checkout.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.LinkedList;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mView;
    private final LinkedList mListeners = new LinkedList();
    private boolean mKeyboardVisible;
    private int mKeyboardHeight;

    private KeyboardVisibilityListener(View view, byte initChar) {
        mView = view;
        mKeyboardVisible = false;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardVisibilityListener(View view) {
        this(view, (byte) 0);
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        // For example, a root height of 1920 and a visible frame from 0 to 1100 give a difference
        // of 820, which is above 100, so the keyboard counts as shown.
        int heightDiff = mView.getRootView().getHeight() - (r.bottom - r.top);
        // The flag makes each transition fire once, so repeated layouts in the same state notify
        // no one.
        if (!mKeyboardVisible && heightDiff > 100) {
            mKeyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else
        if (mKeyboardVisible && heightDiff <= 100) {
            mKeyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    public final void addListener(KeyboardListener listener) {
        // Listeners accumulate in the order they are added. Adding the same one twice makes it
        // called twice, and null entries are skipped when notifying.
        mListeners.add(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        mKeyboardHeight = keyboardHeight;
        for (Iterator iterator = mListeners.iterator(); iterator.hasNext();) {
            KeyboardListener listener = (KeyboardListener) iterator.next();
            if (listener != null)
                listener.onKeyboardShown();
        }

    }

    private void notifyKeyboardHidden() {
        for (Iterator iterator = mListeners.iterator(); iterator.hasNext();) {
            KeyboardListener listener = (KeyboardListener) iterator.next();
            if (listener != null)
                listener.onKeyboardHidden();
        }

    }

    public static interface KeyboardListener {

        public abstract void onKeyboardShown();

        public abstract void onKeyboardHidden();
    }

}
