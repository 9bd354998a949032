package com.pelvinex.checkout.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog with the terms of a new account; a terms link dismisses it before opening its page.
 */
public class CreateAccountTermsAndConditionsDialog extends AlertDialog {
    public CreateAccountTermsAndConditionsDialog(Context context) {
        super(context);
    }
}
