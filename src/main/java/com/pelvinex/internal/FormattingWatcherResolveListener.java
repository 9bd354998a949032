/*
 * Receives the geocoded state for a US postal code and moves the form on.
 */
package com.pelvinex.internal;

final class FormattingWatcherResolveListener implements PostalCodeResolver.ResolveListener {

    private FormattingWatcher watcher;

    FormattingWatcherResolveListener(FormattingWatcher watcher) {
        this.watcher = watcher;
    }

    @Override public final void onResolved(String value) {
        // An empty result leaves the state field blank and focuses it for manual entry; otherwise
        // the state is filled and focus jumps to nextField. value must not be null.
        if (value.isEmpty()) {
            watcher.fragment.stateField.requestFocus();
        } else {
            watcher.fragment.stateField.setText(value);
            watcher.fragment.nextField.requestFocus();
        }
    }
}
