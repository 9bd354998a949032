package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

/**
 * Visa mComm activity. On API 11 and higher it uses the Holo Light theme.
 */
public final class VisaMcomActivity extends VisaActivity {

public static final String TAG = VisaMcomActivity.class.getSimpleName();

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API levels below 11 the activity keeps its default theme.
        if (Build.VERSION.SDK_INT >= 11) {
            setSdkTheme();
        }
    }

    /**
     * Sets the Holo Light theme, available since API 11.
     */
    @TargetApi(11)
    private void setSdkTheme() {
        // Called only behind the API 11 check in onCreate.
        setTheme(android.R.style.Theme_Holo_Light);
    }
}
