/*
 * Reacts to edits of the postal-code field of a BaseFragment2. For BR, PL and CA it keeps
 * fragment.currentText as the text without the separator and re-inserts the separator at
 * separatorPosition. It also restores the cursor around its own rewrites, and for BR it starts an
 * address lookup once a valid code appears. For other countries it stores the raw text and, when
 * the code is valid, either geocodes a full-length US code or notifies the fragment.
 * beforeTextChanged saves the cursor, afterTextChanged may rewrite the text, and onTextChanged
 * applies the cursor and clears the formatting flag.
 */
package com.pelvinex.internal;

import android.text.Editable;
import android.view.View;

import com.pelvinex.checkout.utils.AddressFieldValidator;
import com.pelvinex.checkout.utils.CountryCode;
import com.pelvinex.checkout.utils.SimpleTextWatcher;

final class FormattingWatcher extends SimpleTextWatcher {

    final BaseFragment2 fragment;
    /**
     * True while the watcher's own setText runs, so the cursor callbacks can tell one of its
     * rewrites from a user edit.
     */
    private boolean formatting = false;
    /**
     * Saved in beforeTextChanged and applied in onTextChanged of the same change.
     */
    private int cursorPosition = 0;

    FormattingWatcher(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (fragment.countryCode != CountryCode.BR && fragment.countryCode != CountryCode.PL && fragment.countryCode != CountryCode.CA) {
            fragment.currentText = fragment.editText.getText().toString();
            if (!fragment.suppressed && fragment.isPostalCodeValid(false)) {
                // A US code goes to the geocoder only once it reaches the full US postal length;
                // shorter valid codes just notify the fragment.
                if (fragment.countryCode == CountryCode.US && fragment.currentText.length() == AddressFieldValidator.getPostalCodeLength(CountryCode.US)) {
                    String enteredText = s.toString();
                    String countryCode = fragment.countryCode.getCode();
                    CheckoutSession2.getInstance().getLocale().getLanguage();
                    // When the geocoder answers, the listener either fills the state field or
                    // focuses it.
                    PostalCodeResolver.geocodeAddress(enteredText, countryCode, new FormattingWatcherResolveListener(this));
                } else {
                    fragment.onPostalCodeChanged();
                }
            }
        } else {
            String currentTextUnformatted;
            if (fragment.editText.getText().toString().contains(fragment.separator)) {
                currentTextUnformatted = fragment.editText.getText().toString().replace(fragment.separator, "");
                // The setText calls below re-enter this method. When the stripped text equals
                // currentText, the change was the watcher's own rewrite, so it returns instead of
                // formatting again.
                if (fragment.currentText.equals(currentTextUnformatted)) {
                    return;
                }
            } else {
                currentTextUnformatted = fragment.editText.getText().toString();
            }
            fragment.currentText = currentTextUnformatted;

            if (!fragment.currentText.isEmpty() && fragment.isPostalCodeValid(false) && fragment.countryCode == CountryCode.BR) {
                fragment.lookupContainer.setVisibility(View.VISIBLE);
                fragment.streetField.setVisibility(View.VISIBLE);
                BaseFragment2.focusField(fragment.streetField);
                // lastLookupText prevents a repeat request for the same code, for example when a
                // rewrite re-enters with the same text.
                if (!fragment.currentText.equals(fragment.lastLookupText)) {
                    fragment.lastLookupText = fragment.currentText;
                    ApiLibrary.INSTANCE.getWalletServicesApi().lookupAddresses(fragment.currentText, fragment.countryCode.getCode(), RememberedDataStore.getDeviceId(), fragment.getAddressLookupCallback());
                }
            }

            // With a separatorPosition of 5 and a separator of '-', a currentText of 123456 is
            // rewritten as 12345-6.
            if (fragment.currentText.length() > fragment.separatorPosition) {
                formatting = true;
                if (fragment.isEditing() && fragment.editText.getText().toString().length() <= AddressFieldValidator.getPostalCodeLength(fragment.countryCode) && fragment.editText.getText().toString().contains(fragment.separator)) {
                    fragment.skipSeparator = true;
                }
                fragment.editText.setText(fragment.currentText.substring(0, fragment.separatorPosition) + fragment.separator + fragment.currentText.substring(fragment.separatorPosition));
            } else if (fragment.currentText.length() == fragment.separatorPosition && fragment.editText.getText().toString().contains(fragment.separator)) {
                formatting = true;
                fragment.editText.setText(fragment.currentText);
            } else {
                formatting = false;
            }

            fragment.onPostalCodeChanged();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        if (fragment.countryCode == CountryCode.BR || fragment.countryCode == CountryCode.PL || fragment.countryCode == CountryCode.CA) {
            // Only user edits record the cursor: after what they inserted (at the start of what they
            // deleted).
            if (!formatting) {
                cursorPosition = start + after;
            }

            // A rewrite next to the separator that adds or removes it shifts the saved cursor by one,
            // to stay after the same digit (one that keeps a separator the user typed keeps the
            // length).
            if (formatting && (fragment.currentText.length() == fragment.separatorPosition || fragment.currentText.length() == fragment.separatorPosition + 1)) {
                if (count < after) {
                    cursorPosition++;
                } else if (count > after && fragment.currentText.length() == fragment.separatorPosition) {
                    cursorPosition--;
                }
            }

            // The decrement can push the position below zero when the deletion is at the start.
            // The value is clamped so that setSelection gets a valid index.
            if (cursorPosition < 0) {
                cursorPosition = 0;
            }

        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if ((fragment.countryCode == CountryCode.BR || fragment.countryCode == CountryCode.PL || fragment.countryCode == CountryCode.CA) && s.length() > 0) {
            // The cursor goes where the edit left it, after a rewrite shifted past the separator. The
            // formatting flag is cleared afterwards.
            fragment.editText.setSelection(cursorPosition);

            formatting = false;
        }
    }
}
