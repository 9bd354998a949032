/*
 * One click listener class serves two screens, and the constructor picks which. Built with a
 * VerificationCodeFragment, a click logs a send-code analytics request, shows the loader, asks
 * AuthTracker for a code for the fragment's email and records a continue event. Built with a
 * FragmentTag, each click goes to FormContinue. FormContinue builds a login/continue event whose
 * label depends on the terms checkbox and the input, then submits the form and sends a hit.
 */
package com.pelvinex.internal;

import android.view.View;
import com.pelvinex.checkout.utils.AnalyticsBuilder;
import android.text.TextUtils;

final class ContinueClickListener implements View.OnClickListener {
    // Set by the constructors below, for the other screens whose button this listener serves
    private View.OnClickListener delegate;
    /**
     * Set only by the VerificationCodeFragment constructor, and read only when delegate is null.
     */
    private VerificationCodeFragment fragment;

    ContinueClickListener(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A delegate exists only after the FragmentTag constructor, so that path fully replaces
        // the code-request path below.
        if (delegate != null) {
            delegate.onClick(view);
            return;
        }
        VerificationCodeFragment fragment = this.fragment;
        // getInstance creates the dispatcher singleton on first use, while sendRequest itself is
        // static.
        RequestDispatcher.getInstance();
        RequestDispatcher.sendRequest(AnalyticsBuilder.build(new AnalyticsBuilder.Builder()
                .category(AnalyticsBuilder.Category.CHALLENGE).action(AnalyticsBuilder.Action.SEND_CODE)
                .label(AnalyticsBuilder.Label.EMAIL).screen(fragment.pageState)));
        VerificationCodeFragment.getVisaActivity().setProgressBarLoaderVisibility(true);
        // The fragment's email may already have been replaced in onCreateView by the no-email
        // resource text, and the code is then requested with that text.
        AuthTracker.getInstance().requestVerificationCode(true, fragment.email);
        AnalyticsTracker2.trackEvent(AnalyticsEvent.VerificationCode.CONTINUE, fragment.pageState);
    }

    ContinueClickListener(FragmentTag host) {
        this.delegate = new FormContinue(host);
    }

    /**
     * Handles continue on a FragmentTag form: it reads the form's terms checkbox and input, queues
     * an analytics request, then submits.
     */
    static final class FormContinue implements View.OnClickListener {
        private static final byte[] ENCODED_BYTES = {62, -107, 26, -99, -12, 9, -7, 9, -10, 4, 14, -18, 15, -7, -5, 17, -8, 1, -12, 9, -7, 9, -10, 4, 14, -18, 15, -7, -5, 17, 0, -14};
        private FragmentTag outer;
        FormContinue(FragmentTag fragmentTag) {
            this.outer = fragmentTag;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            String str;
            RequestDispatcher.getInstance();
            AnalyticsBuilder.ConfigBuilderStep with = new AnalyticsBuilder.ConfigBuilderStep().with(AnalyticsBuilder.EventCategory.LOGIN).with(AnalyticsBuilder.EventAction.CLICK).with(AnalyticsBuilder.EventType.CONTINUE).with(this.outer.screen);

            // A checked box maps to 'P', which lands in default, and an unchecked box maps to 1.
            // So an unchecked form always gets the fixed decoded label. A checked form gets a
            // decoded prefix plus the input, or null when the input is empty.
            switch (this.outer.termsCheckBox.isChecked() ? 'P' : 1) {
                case 1:
                    str = decodeString(ENCODED_BYTES[30], (byte) -ENCODED_BYTES[17], ENCODED_BYTES[30]).intern();
                    break;
                default:
                    // TextUtils.isEmpty is true for both null and zero-length input, so in either
                    // case the label is null.
                    if (TextUtils.isEmpty(this.outer.getInputValue()) == true) {
                        str = null;
                    } else {
                        byte start = ENCODED_BYTES[30];
                        // start | 13 gives a different offset from the unchecked case, so a
                        // different run of the table is decoded as the prefix, and the input value
                        // follows it.
                        str = decodeString(start, (byte) (start | 13), ENCODED_BYTES[30]).intern() + this.outer.getInputValue();
                    }
                    break;
            }

            RequestDispatcher.sendRequest(AnalyticsBuilder.toParams(with.with(str)));
            // Submit runs after the analytics request is queued. The last hit also records whether
            // terms were checked.
            this.outer.submit();
            AnalyticsTracker2.sendTransactionHit(AnalyticsEvents.ContinueEvent.CONTINUE_CLICKED, this.outer.screen, this.outer.defaultFlag, this.outer.termsCheckBox.isChecked());

        }

        // Rebuilds an obfuscated string from the byte table.
        private static String decodeString(int start, int offset, short count) {
            byte[] source = ENCODED_BYTES;
            // The output has count*2 + 15 bytes, so a count of 1 gives 17. The first byte is 114 -
            // 2*start. index is bumped before use, so later bytes add source[offset+5],
            // source[offset+6] and so on, each minus 1, to the previous byte.
            int length = count * 2 + 15;
            byte[] decoded = new byte[length];
            int last = length - 1;
            int value = 114 - start * 2;
            int index = offset + 4;
            int pos = 0;
            while (true) {
                decoded[pos] = (byte) value;
                index++;
                if (pos == last) {
                    // This constructor uses a high byte of 0, so each byte becomes one char in the
                    // range 0 to 255.
                    return new String(decoded, 0);
                }
                pos++;
                value = value + source[index] - 1;
            }
        }

    }

}
