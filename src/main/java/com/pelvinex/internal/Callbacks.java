/*
 * Groups two listener contracts: one pairs a dismiss action with a dismissable check, the other
 * pairs an accept action with an availability check.
 */
package com.pelvinex.internal;

public final class Callbacks {

    public interface ActionListener {
        void onDismiss();

        boolean isDismissable();
    }

    public interface ActionCallback {
        void onAccept();

        boolean isAvailable();
    }
}
