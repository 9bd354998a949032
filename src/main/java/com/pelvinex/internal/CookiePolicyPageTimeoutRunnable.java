/*
 * Timeout check posted 30 seconds after each page start; if the client's loading flag is still
 * set, it shows the fragment's generic error and hides the loader on the UI thread.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;

final class CookiePolicyPageTimeoutRunnable implements Runnable {
    final CookiePolicyWebViewClient outer;

    CookiePolicyPageTimeoutRunnable(CookiePolicyWebViewClient outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // The flag is read only when the timeout runs, so this acts on whatever load is current at
        // that moment.
        if(this.outer.loading) {
            VisaActivity.getInstance().runOnUiThread(new Runnable() {
                private CookiePolicyPageTimeoutRunnable host;

                {
                    this.host = CookiePolicyPageTimeoutRunnable.this;
                }

                @Override
                public final void run() {
                    this.host.outer.fragment.showServerError(VisaActivity.getInstance().getString(R.string.com_pelvinex_checkout_error_something_went_wrong));
                    VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                }
            });
        }

    }
}
