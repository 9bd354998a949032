/*
 * Shows a ThreeDsWebViewFragment for a URL after turning on VisaActivity's progress bar, and
 * goBack pops one entry off its back stack.
 */
package com.pelvinex.internal;

import com.pelvinex.checkout.VisaActivity;

public final class LoaderController extends CheckoutSupport {
    private static LoaderController instance;

    public static void showLoader(String iframeUrl) {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        showFragment(ThreeDsWebViewFragment.newInstance(iframeUrl, null, null));
    }

    /**
     * Same as showLoader, but passes the host name and error value where showLoader passes null
     * for both.
     */
    public static void showLoaderWithParams(String iframeUrl, String hostName, String errorValue) {
        VisaActivity.getInstance().setProgressBarLoaderVisibility(true);
        showFragment(ThreeDsWebViewFragment.newInstance(iframeUrl, hostName, errorValue));
    }

    public static LoaderController getInstance() {
        if (instance == null) {
            instance = new LoaderController();
        }
        return instance;
    }

    public static void goBack() {
        VisaActivity.getInstance().popBackOnce();
    }
}
