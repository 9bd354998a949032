/*
 * A base checkout screen that wires shared parts of each page: field labels and accessibility
 * text, legal-link buttons, server-error and alert banners, focus tracking and page-view tracking.
 * Subclasses must bind the banner views (bindContent, bindAlertViews) before showing or hiding
 * banners has any visible effect; until then only pendingMessage changes. Focus changes flow
 * through FocusListener into focusedView, which scrollListener later clears when the field scrolls
 * out of sight. getValidatedText marks errorOccurred when a field's text differs from the expected
 * value, and each legal-link handler copies that flag into consentGiven before opening its page.
 */
package com.pelvinex.internal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.utils.CountryCode;
import com.pelvinex.checkout.utils.InputUtils;
import com.pelvinex.checkout.utils.LegalUrls;
import com.pelvinex.checkout.utils.TrackingRequests;
import com.pelvinex.checkout.widget.ClearableEditText;

import de.greenrobot.event.EventBus;

@Instrumented
public abstract class BaseCheckoutFragment extends Fragment implements TraceFieldInterface {
    /**
     * Per-field validity keyed by an int; areAllFieldsValid needs every stored value true, and an
     * empty map counts as valid.
     */
    protected final SparseBooleanArray fieldValidity = new SparseBooleanArray();
    /**
     * Set to true by getValidatedText when a field's text differs from the value passed in; it is
     * never reset here.
     */
    protected boolean errorOccurred;
    /**
     * Stays null until a legal link is opened, then holds a boxed copy of errorOccurred.
     */
    protected Boolean consentGiven;
    protected ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Last view that gained focus; setFocusedView never clears it on focus loss, only
     * scrollListener does.
     */
    protected View focusedView;
    protected AnalyticsAction pageState;
    private ImageView serverErrorIcon;
    private ImageView alertIcon;
    private boolean busy;
    private TextView serverErrorMessage;
    private TextView alertMessage;
    /**
     * Written by showServerError even when the banner views are not bound, and cleared by both
     * hideServerError and hideAlert.
     */
    private String pendingMessage;

    // Rotation counters; they only choose between equivalent branches.
    private static int sRotationA = 0;
    private static int sRotationB = 1;
    /**
     * Source bytes read by decode; several call sites also take decode's arguments from fixed
     * indices of this array.
     */
    private static final byte[] sEncodedBytes = { 35, 52, 89,
            -99, 35, -3, 5, -7, 7, -5, -69, 72, 11, 5, -3, -75, 70, 7, 11, 4, -9, 7, -7, 16, 2, -81, 85, 3, -17, 21,
            -13, -41, -24, 39, -3, 12, -69, 79, -82, 72, 5, 7, -8, -66, 67, 15, 13, -87, 86, -13, 15, -3, 8, -81, 78,
            -1, 7, -1, -73, 75, 7, -76, 78, -9, 26, -8, 8, 1, -82, 72, 5, 5, -5, 46, -15, 8, 8, -6, 11, 8, -82, 75, 12,
            -81, 80, 3, 7, -82, 67, 21, 2, -17, 4, 7, -1, 1, -66, 86, -3, -77, 67, 4, 19, -9, 15, -11, 13, 7, -75, -10,
            84, -11, 3, 17, 0, -8, 7, -5, -69, 86, -3, -77, 85, -12, 17, 3, -3, -78, 74, 3, 7, 8, 39, -3, 12, -69, 79,
            -82, 72, 5, 7, -8, -66, 67, 15, 13, -87, 82, 4, -7, 15, -19, 4, 24, -87, 78, -1, 7, -1, -73, 75, 7, -76, 78,
            -9, 26, -8, 8, 1, -82, 72, 5, 5, -5, 45, -5, 15, 4, -82, 47, 40, -10, -43, -24, 36, -7, 15, -19, 4, 24, -87,
            78, -1, 7, -1, -73, 69, 11, -1, -4, 10, -4, 1, -66, 15, -11, 87, -1, -4, -74, 75, 12, -55, -24, 47, 2, -1, 5,
            -80, 47, 40, -10, -43, -24, 20, 17, 2, -9, 7, -5, -69, 72, 11, 5, -3, -75, 86, -3, -77, 70, 7, 11, 4, 7, 39,
            -3, 12, -69, 79, -82, 72, 5, 7, -8, -66, 67, 15, 13, -87, 69, 14, 2, -2, 0, -2, 16, -81, 78, -1, 7, -1, -73,
            75, 7, -76, 78, -9, 26, -8, 8, 1, -82, 72, 5, 5, -5, 19, 15, -3, 8, -81, 78, -1, 7, -1, -73, 69, 11, -1, -4,
            10, -4, 1, -66, 15, -11, 87, -1, -4, -74, 75, 12, -55, -24, 12, -44, 51, -15, 15, 9, -49, 37, -2, 9, -6, -12,
            13, 13, -1, -3, -66, 71, 15, 2, -1, 5, -80, 79, -10, 17, 2, -5, 7, -5, 14, -55, -24, -11, 10, -6, 10, -9, 5,
            15, -17, 16, -6, -4, 18, -7, 2, -11, 10, -6, 10, -9, 5, 15, -17, 16, -6, -4, 18, 1, -13
    };
    private static int sFlagMask = 176;
    /**
     * Holds the trace handed in through _nr_setTrace.
     */
    private Trace _nr_trace;

    public BaseCheckoutFragment() {
        // Once registered on a view tree observer, this drops focus from the remembered field as
        // soon as no part of it is visible within the fragment's view.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged() {
                // isChildVisible returns false for a null child, so the null check after it is
                // what stops clearFocus from running on null.
                if (!isChildVisible(BaseCheckoutFragment.this.getView(), BaseCheckoutFragment.this.focusedView)
                        && BaseCheckoutFragment.this.focusedView != null) {
                    BaseCheckoutFragment.this.focusedView.clearFocus();
                }
            }
        };
        // Subclasses overwrite this in their own constructors or later; DEFAULT is what gets
        // tracked if they do not.
        pageState = AnalyticsAction.DEFAULT;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reported to the analytics tracker first, then a separate page-view request
        // is built below from the same pageState.
        AnalyticsTracker2.trackPage(pageState);
        String declinedCombination = null;

        // The labeled block decides whether a detail string is attached: for TAGGED_PRIMARY and
        // TAGGED_SECONDARY pages it is computed; for any other page every path breaks out and the
        // detail stays null.
        attachDetail:
        {
            switch (pageState == AnalyticsAction.TAGGED_PRIMARY ? 14 : 29) {
                case 14:
                    break;
                default:
                    int rotation = sRotationB + 51;
                    sRotationA = rotation % 128;
                    switch (rotation % 2 == 0 ? 1 : 0) {
                        case 1:
                            switch (pageState != AnalyticsAction.TAGGED_SECONDARY ? 1 : 0) {
                                case 1:
                                    break attachDetail;
                                default:
                                    break;
                            }
                            break;
                        default:
                            switch (pageState != AnalyticsAction.TAGGED_SECONDARY ? 42 : 48) {
                                case 42:
                                    break attachDetail;
                                default:
                                    break;
                            }
                    }
            }

            // With a non-empty tracking label the detail is a decoded prefix followed by the
            // label; with an empty label both branches below produce the same decoded constant.
            switch (TextUtils.isEmpty(CheckoutSession2.getInstance().getTrackingInfo().getLabel()) ? 0 : 1) {
                case 1:
                    declinedCombination = decode((byte) sEncodedBytes[174],
                            (byte) sEncodedBytes[147], (short) sEncodedBytes[114]) + CheckoutSession2.getInstance().
                            getTrackingInfo().getLabel();
                    break;
                default:
                    int rotation = sRotationA + 5;
                    sRotationB = rotation % 128;
                    switch (rotation % 2 != 0 ? 77 : 61) {
                        case 77:
                            declinedCombination = decode((byte) sEncodedBytes[174],
                                    (byte) sEncodedBytes[147], (short) sEncodedBytes[260]);
                            break;
                        default:
                            declinedCombination = decode((byte) sEncodedBytes[174],
                                    (byte) sEncodedBytes[147], (short) sEncodedBytes[260]);
                    }
            }
        }

        // declinedCombination may be null here for pages other than the two tagged states.
        RequestDispatcher.sendRequest(TrackingRequests.build(new TrackingRequests.Builder()
                .with(TrackingRequests.Category.PAGE_VIEW).with(TrackingRequests.Kind.DISPLAY)
                .with(TrackingRequests.Source.SDK).with(this.pageState).with(declinedCombination)));
    }

    /**
     * Sets a field's label style, visibility, hint, label text and accessibility text from string
     * resources; state is the field's focus state and label must be non-null.
     */
    protected final void applyFieldLabelsRes(EditText field, TextView label, int titleId, int descriptionId,
                                             boolean state) {
        // A detached fragment, a null field or a hidden field gets no changes at all.
        if (!this.isAdded() || field == null || field.getVisibility() != View.VISIBLE) {
            byte seed = (byte) sEncodedBytes[114];
            decode(seed, (byte) (seed | 0x26), 288);
            return;
        }
        int rotation = sRotationA + 77;
        sRotationB = rotation % 128;
        boolean fieldIsEmpty = TextUtils.isEmpty(InputUtils.textOf(field));
        VisaActivity activityInstance = VisaActivity.getInstance();

        int styleAppearance;
        // Focused fields use the focused label style; the rotation updates in this method only
        // move the shared counters.
        if (state) {
            styleAppearance = R.style.com_pelvinex_checkout_VisaCheckoutHintLabelFocused;
            rotation = sRotationB + 39;
            sRotationA = rotation % 128;
        } else {
            styleAppearance = R.style.com_pelvinex_checkout_VisaCheckoutHintLabel;
        }
        label.setTextAppearance(activityInstance, styleAppearance);

        // The floating label hides only for an unfocused, empty field; example: unfocused with
        // text "4111" keeps it visible.
        int visibility = View.VISIBLE;
        if (!state) {
            rotation = sRotationB + 9;
            sRotationA = rotation % 128;
            if (fieldIsEmpty) {
                rotation = sRotationA + 81;
                sRotationB = rotation % 128;
                visibility = View.INVISIBLE;
            }
        }
        label.setVisibility(visibility);

        String content = "";
        // A resource id of 0 or below leaves the title or description as the empty string instead
        // of calling getString.
        if (titleId > 0) {
            content = getString(titleId);
            rotation = sRotationB + 71;
            sRotationA = rotation % 128;
        }

        String contentDescription = "";
        boolean evenDescription = false;
        if (descriptionId > 0) {
            contentDescription = getString(descriptionId);
            rotation = sRotationA + 55;
            sRotationB = rotation % 128;
            evenDescription = rotation % 2 == 0;
        }

        boolean focusedHint = false;
        if (state) {
            if (evenDescription) {
                focusedHint = true;
            } else {
                rotation = sRotationB + 69;
                sRotationA = rotation % 128;
                focusedHint = rotation % 2 == 0;
            }
        }
        boolean rotateOnDescription = true;
        if (focusedHint) {
            rotation = sRotationB + 39;
            sRotationA = rotation % 128;
            rotateOnDescription = rotation % 2 == 0;
        }

        // Focused fields show the description as hint, unfocused ones the title; the label always
        // shows the title.
        field.setHint(state ? contentDescription : content);
        label.setText(content);
        // A content description already set and non-empty wins: it is written back and copied to
        // the tag, and nothing below runs.
        if (field.getContentDescription() != null) {
            if (rotateOnDescription) {
                rotation = sRotationA + 69;
                sRotationB = rotation % 128;
            }
            String existing = field.getContentDescription().toString();
            if (!TextUtils.isEmpty(field.getContentDescription())) {
                field.setContentDescription(existing);
                field.setTag(existing);
                return;
            }
        } else {
            rotation = sRotationB + 71;
            sRotationA = rotation % 128;
        }

        // With no description the accessibility text is the title alone; otherwise it is title, a
        // decoded separator, then description, and the same text goes to the tag.
        String accessibilityText;
        if (TextUtils.isEmpty(contentDescription)) {
            rotation = sRotationA + 83;
            sRotationB = rotation % 128;
            accessibilityText = content;
            if (rotation % 2 != 0) {
                rotation = sRotationA + 63;
                sRotationB = rotation % 128;
            }
        } else {
            byte seed = (byte) sEncodedBytes[114];
            accessibilityText = content + decode((short) 59, seed, (short) (seed | 0x148)) + contentDescription;
            rotation = sRotationA + 63;
            sRotationB = rotation % 128;
        }
        field.setContentDescription(accessibilityText);
        field.setTag(accessibilityText);
    }

    /**
     * String-based twin of applyFieldLabelsRes with the same rules, for a ClearableEditText;
     * hasFocus picks the style, visibility and hint.
     */
    protected final void applyFieldLabels(ClearableEditText field, TextView label, String contentDescription,
                                          String fieldHint, boolean hasFocus) {
        if (!this.isAdded() || field == null || field.getVisibility() != View.VISIBLE) {
            byte seed = (byte) sEncodedBytes[114];
            decode(seed, (byte) (seed | 0x26), 288);
            return;
        }
        int rotation = sRotationB + 55;
        sRotationA = rotation % 128;
        boolean fieldIsEmpty = TextUtils.isEmpty(field.getText());
        VisaActivity activityInstance = VisaActivity.getInstance();

        int styleAppearance;
        if (hasFocus) {
            if (rotation % 2 == 0) {
                rotation = sRotationB + 113;
                sRotationA = rotation % 128;
            }
            styleAppearance = R.style.com_pelvinex_checkout_VisaCheckoutHintLabelFocused;
        } else {
            styleAppearance = R.style.com_pelvinex_checkout_VisaCheckoutHintLabel;
        }
        label.setTextAppearance(activityInstance, styleAppearance);

        if (!hasFocus && fieldIsEmpty) {
            rotation = sRotationB + 9;
            sRotationA = rotation % 128;
            label.setVisibility(View.INVISIBLE);
        } else {
            rotation = sRotationB + 97;
            sRotationA = rotation % 128;
            label.setVisibility(View.VISIBLE);
        }
        // A null description is treated as empty so the label and accessibility text never receive
        // null.
        if (contentDescription == null) {
            if (rotation % 2 == 0) {
                rotation = sRotationB + 47;
                sRotationA = rotation % 128;
            }
            contentDescription = "";
        }

        rotation = sRotationA + 53;
        sRotationB = rotation % 128;
        if (hasFocus) {
            boolean rotateHint = true;
            if (rotation % 2 != 0) {
                rotation = sRotationA + 27;
                sRotationB = rotation % 128;
                rotateHint = rotation % 2 != 0;
            }
            if (rotateHint) {
                rotation = sRotationA + 5;
                sRotationB = rotation % 128;
            }
        }

        // Example: focused with hint "MM/YY" shows "MM/YY" in the field; unfocused shows the
        // description instead.
        field.setHint(hasFocus ? fieldHint : contentDescription);
        label.setText(contentDescription);
        // An existing non-empty content description is kept as is and copied to the tag, ending
        // the method early.
        String existing = (String) field.getContentDescription();
        if (!TextUtils.isEmpty(field.getContentDescription())) {
            field.setContentDescription(existing);
            field.setTag(existing);
            return;
        }

        // When fieldHint is empty the accessibility text is just the description; otherwise the
        // description, a decoded separator and the hint are joined.
        String accessibilityText;
        if (!TextUtils.isEmpty(fieldHint)) {
            byte seed = (byte) sEncodedBytes[114];
            accessibilityText = contentDescription + decode((short) 59, seed, (short) (seed | 0x148)) + fieldHint;
            rotation = sRotationB + 25;
            sRotationA = rotation % 128;
            if (rotation % 2 == 0) {
                rotation = sRotationA + 41;
                sRotationB = rotation % 128;
            }
        } else {
            rotation = sRotationB + 47;
            sRotationA = rotation % 128;
            boolean rotateText = true;
            if (rotation % 2 == 0) {
                rotation = sRotationA + 17;
                sRotationB = rotation % 128;
                rotateText = rotation % 2 != 0;
            }
            accessibilityText = contentDescription;
            if (rotateText) {
                rotation = sRotationA + 41;
                sRotationB = rotation % 128;
            }
        }
        field.setContentDescription(accessibilityText);
        field.setTag(accessibilityText);
    }

    /**
     * Does nothing when this is the last fragment in the stack. Otherwise AppBus is reset
     * before the single pop, and both branches do the same thing.
     */
    protected static void goBack() {
        switch (VisaActivity.getInstance().isLastFragmentInStack() ? 74 : 85) {
            case 74:
                break;
            default:
                int rotation = sRotationA + 105;
                sRotationB = rotation % 128;
                switch (rotation % 2 != 0 ? 75 : 0) {
                    case 75:
                        AppBus.INSTANCE.reset();
                        VisaActivity.getInstance().popBackOnce();
                        break;
                    default:
                        AppBus.INSTANCE.reset();
                        VisaActivity.getInstance().popBackOnce();
                        break;
                }

                return;
        }
    }

    /**
     * Returns false when either view is null.
     */
    protected static boolean isChildVisible(View parent, View child) {
        if (parent == null) {
            return false;
        }
        int rotation = sRotationA + 105;
        sRotationB = rotation % 128;
        if (child == null) {
            return false;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect overwrites rect with the child's own visible area, so the result is
        // true when any part of the child is visible.
        parent.getHitRect(rect);
        return child.getLocalVisibleRect(rect);
    }

    public final AnalyticsAction getPageState() {
        return this.pageState;
    }

    /**
     * Connects the terms, privacy and cookies links in view to their handlers; a link that is not
     * found simply gets no listener.
     */
    protected final void bindLegalLinks(View view) {
        int rotation;
        boolean rotatePrivacy = true;
        TextView terms = (TextView) view.findViewById(R.id.com_pelvinex_checkout_tv_terms_link);
        // Layouts may use the alternate _rc ids for terms and privacy; cookies has only one id.
        if (terms == null) {
            rotation = sRotationA + 11;
            sRotationB = rotation % 128;
            terms = (TextView) view.findViewById(R.id.com_pelvinex_checkout_tv_terms_link_rc);
            if (rotation % 2 != 0) {
                rotation = sRotationB + 65;
                sRotationA = rotation % 128;
                rotatePrivacy = rotation % 2 == 0;
            }
        }

        TextView privacy = (TextView) view.findViewById(R.id.com_pelvinex_checkout_tv_privacy_link);
        if (privacy == null) {
            if (rotatePrivacy) {
                rotation = sRotationA + 35;
                sRotationB = rotation % 128;
            }
            privacy = (TextView) view.findViewById(R.id.com_pelvinex_checkout_tv_privacy_link_rc);
        }

        TextView cookies = (TextView) view.findViewById(R.id.com_pelvinex_checkout_tv_cookies_link);
        if (terms == null) {
            decode((byte) sEncodedBytes[102], (byte) sEncodedBytes[184], 328);
            rotation = sRotationB + 85;
            sRotationA = rotation % 128;
        } else {
            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    BaseCheckoutFragment.this.openTerms();
                }
            });
        }

        if (privacy == null) {
            byte seed = (byte) sEncodedBytes[113];
            byte delta = (byte) sEncodedBytes[184];
            decode(seed, delta, (short) (delta | 0xc1));
        } else {
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    BaseCheckoutFragment.this.openPrivacy();
                }
            });
            rotation = sRotationA + 31;
            sRotationB = rotation % 128;
        }

        if (cookies == null) {
            byte seed = (byte) sEncodedBytes[113];
            byte delta = (byte) sEncodedBytes[184];
            decode(seed, delta, (short) (delta | 0x51));
            return;
        }
        cookies.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaseCheckoutFragment.this.openCookies();
            }
        });
    }

    /**
     * Hides any server error and copies errorOccurred into consentGiven, then runs the session
     * loader instead of opening a URL, and reports the cookies link with the page state.
     */
    protected final void openCookies() {
        this.hideServerError();
        decode((short) 30, (byte) sEncodedBytes[316], 357);
        this.consentGiven = this.errorOccurred;
        SessionManager.getInstance().showLoaderAndRun();
        AnalyticsTracker2.sendEvent(AnalyticsEvents.LegalLink.COOKIES, this.pageState);
    }

    /**
     * Same order as openCookies, but the privacy URL is chosen from the session's locale and
     * handed to the loader.
     */
    protected final void openPrivacy() {
        this.hideServerError();
        decode((short) 30, (byte) sEncodedBytes[316], 357);
        this.consentGiven = this.errorOccurred;
        String tag = LegalUrls.PRIVACY.urlFor(CheckoutSession2.getInstance().getLocaleInfo());
        byte mask = (byte) (sFlagMask & 0x7c);
        decode((short) 29, mask, (short) (mask | 0x81));
        LoaderController.showLoaderWithParams(tag, null, null);
        AnalyticsTracker2.sendEvent(AnalyticsEvents.LegalLink.PRIVACY, this.pageState);
    }

    /**
     * Same steps as openPrivacy with the terms URL for the session's locale.
     */
    protected final void openTerms() {
        this.hideServerError();
        decode((short) 30, (byte) sEncodedBytes[316], 357);
        this.consentGiven = this.errorOccurred;
        String tag = LegalUrls.TERMS.urlFor(CheckoutSession2.getInstance().getLocaleInfo());
        decode((short) 31, (byte) sEncodedBytes[1], (short) sEncodedBytes[59]);
        LoaderController.showLoaderWithParams(tag, null, null);
        AnalyticsTracker2.sendEvent(AnalyticsEvents.LegalLink.TERMS, this.pageState);
    }

    /**
     * Only focus gain is recorded; losing focus keeps the earlier view, and both inner branches
     * store the same value.
     */
    protected final void setFocusedView(View view, boolean hasFocus) {
        switch (hasFocus ? 1 : 0) {
            case 0:
                break;
            default:
                int rotation = sRotationB + 115;
                sRotationA = rotation % 128;
                switch (rotation % 2 != 0 ? 48 : 20) {
                    case 20:
                        this.focusedView = view;
                        return;
                    default:
                        this.focusedView = view;
                }
        }
    }

    /**
     * Hides the activity's progress loader even when the alert views are not bound; the banner
     * shows only when both alert views exist.
     */
    public final void showAlert(String message) {
        byte var2 = (byte) -sEncodedBytes[320];
        byte var3 = (byte) (var2 & 0xef);
        short var4 = (short) (var3 | 0x9a);
        decode(var2, var3, var4);
        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
        switch (this.alertMessage == null ? 1 : 0) {
            case 1:
                break;
            default:
                switch (this.alertIcon == null ? 33 : 5) {
                    case 33:
                        break;
                    default:
                        int rotation = sRotationA + 5;
                        sRotationB = rotation % 128;
                        switch (rotation % 2 == 0 ? 4 : 46) {
                            case 46:
                                this.alertIcon.setVisibility(View.VISIBLE);
                                this.alertMessage.setVisibility(View.VISIBLE);
                                this.alertMessage.setText(message);
                                // An accessibility event is sent after the text is set so the new
                                // message is what gets announced.
                                this.alertMessage.sendAccessibilityEvent(32);
                                return;
                            default:
                                this.alertIcon.setVisibility(View.VISIBLE);
                                this.alertMessage.setVisibility(View.VISIBLE);
                                this.alertMessage.setText(message);
                                this.alertMessage.sendAccessibilityEvent(32);
                        }
                }
        }
    }

    /**
     * The loader is hidden only if the activity singleton exists; both branches of the inner
     * switch do the same.
     */
    public void showServerError(String message) {
        decode((byte) -sEncodedBytes[320], (byte) sEncodedBytes[321], 147);
        switch (VisaActivity.getInstance() != null ? 1 : 0) {
            case 0:
                break;
            default:
                int rotation = sRotationB + 39;
                sRotationA = rotation % 128;
                switch (rotation % 2 != 0 ? 1 : 0) {
                    case 1:
                        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                        break;
                    default:
                        VisaActivity.getInstance().setProgressBarLoaderVisibility(false);
                }
        }

        // Both banner views must be bound; otherwise only pendingMessage records the message.
        if (this.serverErrorMessage != null && this.serverErrorIcon != null) {
            this.serverErrorIcon.setVisibility(View.VISIBLE);
            this.serverErrorMessage.setVisibility(View.VISIBLE);
            this.serverErrorMessage.setText(message);
            this.serverErrorMessage.sendAccessibilityEvent(32);
        }
        this.pendingMessage = message;
    }

    /**
     * Sets both banner views to GONE when both are bound; pendingMessage is cleared in every case.
     */
    public final void hideServerError() {
        switch (this.serverErrorMessage == null ? 61 : 55) {
            case 61:
                break;
            default:
                int rotation = sRotationA + 93;
                sRotationB = rotation % 128;
                if (this.serverErrorIcon == null) {
                    this.pendingMessage = null;
                    return;
                }
                this.serverErrorMessage.setVisibility(View.GONE);
                this.serverErrorIcon.setVisibility(View.GONE);
                rotation = sRotationA + 25;
                sRotationB = rotation % 128;
        }
        this.pendingMessage = null;
    }

    /**
     * Binds what every screen shows: the server-error views and the legal links.
     */
    protected final void bindContent(ViewGroup root) {
        bindServerErrorViews(root);
        bindLegalLinks(root);
    }

    /**
     * Gives every text field under root the checkout's text and hint colours.
     */
    protected final void applyInputStyle(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(getResources().getColor(R.color.com_pelvinex_checkout_edittext_default_text_color));
                ((EditText) child).setHintTextColor(getResources().getColor(R.color.com_pelvinex_checkout_et_hint_color));
            } else if (child instanceof ViewGroup) {
                applyInputStyle((ViewGroup) child);
            }
        }
    }

    /**
     * Must run before showServerError or hideServerError can touch the banner; missing ids leave
     * the fields null.
     */
    protected final void bindServerErrorViews(View root) {
        this.serverErrorMessage = (TextView) root.findViewById(R.id.com_pelvinex_checkout_tvServerSideError_Message);
        this.serverErrorIcon = (ImageView) root.findViewById(R.id.com_pelvinex_checkout_ivErrorIcon);
    }

    /**
     * Hides the alert views only when both are bound, and clears pendingMessage as well.
     */
    public final void hideAlert() {
        switch (this.alertMessage == null ? 99 : 91) {
            case 99:
                break;
            default:
                switch (this.alertIcon == null ? 0 : 1) {
                    case 0:
                        break;
                    default:
                        this.alertMessage.setVisibility(View.GONE);
                        this.alertIcon.setVisibility(View.GONE);
                }
        }

        this.pendingMessage = null;
    }

    /**
     * Must run before showAlert or hideAlert can change the alert views.
     */
    protected final void bindAlertViews(ViewGroup alertView) {
        this.alertMessage = (TextView) alertView.findViewById(R.id.com_pelvinex_checkout_tvServerSideAlert_Message);
        this.alertIcon = (ImageView) alertView.findViewById(R.id.com_pelvinex_checkout_ivAlertIcon);
    }

    /**
     * A null or empty message still goes to showServerError. A message equal to the
     * com_pelvinex_checkout_error_ofac_deny string ends the session instead of being shown.
     */
    protected final void showError(String errorMessage) {
        // The empty check comes first, so a null message is never compared with the deny string.
        switch (TextUtils.isEmpty(errorMessage) ? 0 : 1) {
            case 0:
                break;
            default:
                int rotation = sRotationA + 93;
                sRotationB = rotation % 128;
                if (errorMessage.equals(this.getString(R.string.com_pelvinex_checkout_error_ofac_deny))) {
                    if (rotation % 2 != 0) {
                        rotation = sRotationB + 43;
                        sRotationA = rotation % 128;
                    }
                    ErrorDisplay.getInstance().endSession(errorMessage);
                    return;
                }
                this.showServerError(errorMessage);
                return;
        }
        this.showServerError(errorMessage);
    }

    protected final boolean validateFields() {
        return this.areAllFieldsValid();
    }

    /**
     * Stops at the first false entry; example: values {true, false, true} return false at index 1,
     * and an empty map returns true.
     */
    protected final boolean areAllFieldsValid() {
        new StringBuilder().append(decode((byte) sEncodedBytes[64], (byte) -sEncodedBytes[58],
                (short) sEncodedBytes[179])).append(this.fieldValidity);
        for (int index = 0; index < this.fieldValidity.size(); index++) {
            int rotation = sRotationA + 103;
            sRotationB = rotation % 128;
            if (!this.fieldValidity.valueAt(index)) {
                if (rotation % 2 != 0) {
                    rotation = sRotationB + 13;
                    sRotationA = rotation % 128;
                }
                return false;
            }
            rotation = sRotationA + 91;
            sRotationB = rotation % 128;
        }
        return true;
    }

    /**
     * Because setBusy stores the inverse, setBusy(false) makes this return true and FocusListener
     * then ignores focus changes.
     */
    protected final boolean isBusy() {
        return this.busy;
    }

    public final void setBusy(boolean busy) {
        int rotation;
        if (busy) {
            rotation = sRotationB + 59;
            sRotationA = rotation % 128;
        } else {
            rotation = sRotationB + 61;
            sRotationA = rotation % 128;
            if (rotation % 2 == 0) {
                rotation = sRotationB + 87;
                sRotationA = rotation % 128;
            }
        }
        // The stored flag is the inverse of the argument.
        this.busy = !busy;
    }

    /**
     * Reports a start to the application state monitor after the fragment's own start.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    /**
     * Reports a stop to the same monitor, pairing with onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * Shows a dialog with the given message; the positive button opens a settings screen for this
     * app, and the negative button adds nothing beyond the dialog's default dismissal.
     */
    public final void showSettingsDialog(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage(messageId).setPositiveButton(R.string.com_pelvinex_checkout_bt_open_settings,
                new DialogInterface.OnClickListener() {
            // Source bytes for decodeIntentPart; the onClick handler below also takes its
            // arguments from fixed positions in this array.
            private final byte[] encodedIntent = {103, 7, -59, -105, -13, 10, -14, 3, 6, 5, 54, -69, 14, -15, 0, 11,
                    -5, 7, -12, 69, -19, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, -17, 27, -1, -15, 19, -8, -3, -7, -12,
                    12, 14, -15, 0, 11, -5, 7, -12, 15, -2, -8, 10, -6, 2, 43};

            // Builds length = 45 - lengthFactor * 37 characters, starting at seed * 15 + 97 and
            // subtracting the next source byte for each further character; a lengthFactor of 1
            // gives 8 characters.
            private String decodeIntentPart(short seed, int lengthFactor, byte offset) {
                int length = 45 - lengthFactor * 37;
                byte[] source = encodedIntent;
                byte[] out = new byte[length];
                // Reading starts at offset + 5 because index is incremented before each use.
                int index = offset + 4;
                int value = seed * 15 + 97;
                int position = 0;
                while (true) {
                    int next = position + 1;
                    index++;
                    out[position] = (byte) value;
                    if (next == length) {
                        // The String(byte[], int) constructor with 0 turns each byte into a char
                        // whose high byte is zero.
                        return new String(out, 0);
                    }
                    value -= source[index];
                    position = next;
                }
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The intent action and the URI prefix are each decoded here; the activity's
                // package name is appended to the prefix to form the data URI.
                byte actionSeed = (byte) encodedIntent[14];
                Intent intent = new Intent(decodeIntentPart(actionSeed, (byte) actionSeed,
                        (byte) encodedIntent[33]).intern());
                byte dataSeed = (byte) encodedIntent[30];
                intent.setData(Uri.parse(decodeIntentPart(dataSeed, (byte) dataSeed, (byte) encodedIntent[54]).intern()
                        + BaseCheckoutFragment.this.getActivity().getPackageName()));
                BaseCheckoutFragment.this.startActivity(intent);
            }
        }).setNegativeButton(R.string.com_pelvinex_checkout_bt_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Always reads with validating set to true.
     */
    protected final String getFieldText(EditText field, String errorString) {
        return this.getValidatedText(field, errorString, true);
    }

    /**
     * A null prevText is compared as the empty string; example: prevText "abc" and field text
     * "abd" set errorOccurred and return "abd".
     */
    protected final String getValidatedText(EditText field, String prevText, boolean validating) {
        if (prevText == null) {
            prevText = "";
            int rotation = sRotationB + 15;
            sRotationA = rotation % 128;
        }
        String newText = InputUtils.textOf(field, validating);
        if (prevText.equals(newText)) {
            return newText;
        }
        decode((byte) sEncodedBytes[33], (byte) sEncodedBytes[316], 137);
        this.errorOccurred = true;
        return newText;
    }

    /**
     * Renders an HTML string resource into textExperience, replacing each link with a span that
     * posts a HelpTopic instead of opening the URL.
     */
    public final void setLinkedText(int text, TextView textExperience, final boolean shouldBeClickable,
                                    final int colorPrimaryCompat) {
        CharSequence htmlText = Html.fromHtml(this.getResources().getString(text));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(htmlText);

        // Spans are collected before the loop, so replacing them while iterating does not change
        // the array.
        URLSpan[] spans = stringBuilder.getSpans(0, htmlText.length(), URLSpan.class);
        int spanLength = spans.length;
        int rotation = sRotationA + 89;
        sRotationB = rotation % 128;
        for (int i = 0; i < spanLength; i++) {
            final URLSpan span = spans[i];
            int start = stringBuilder.getSpanStart(span);
            int end = stringBuilder.getSpanEnd(span);
            int flags = stringBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public final void onClick(View view) {
                    EventBus.getDefault().post(new HelpTopic(span.getURL()));
                }

                @Override
                public final void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // shouldBeClickable only controls the underline; the text colour is always
                    // colorPrimaryCompat.
                    if (shouldBeClickable) {
                        ds.setUnderlineText(true);
                    } else {
                        ds.setUnderlineText(false);
                    }

                    ds.setColor(colorPrimaryCompat);
                }
            };
            // The new span takes the old span's range and flags, and the old URLSpan is removed so
            // only the new click handler remains.
            stringBuilder.setSpan(clickable, start, end, flags);
            stringBuilder.removeSpan(span);
        }
        textExperience.setText(stringBuilder);
        textExperience.setLinksClickable(true);
        // LinkMovementMethod is what routes taps to the clickable spans.
        textExperience.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Supplied by each concrete page.
     */
    public abstract String getPageTitle();

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    public static VisaActivity getVisaActivity() {
        return VisaActivity.getInstance();
    }

    /**
     * Returns null when there is no session or no locale info.
     */
    protected static CountryCode getCountry2() {
        switch (CheckoutSession2.getInstance() != null ? 1 : 0) {
            case 0:
                break;
            default:
                switch (CheckoutSession2.getInstance().getLocaleInfo() != null ? 78 : 36) {
                    case 36:
                        return null;
                    default:
                        int rotation = sRotationB + 29;
                        sRotationA = rotation % 128;
                        return CheckoutSession2.getInstance().getLocaleInfo().getCountry();
                }
        }

        return null;
    }

    /**
     * Called by NavLeftListener before it reports the submit event.
     */
    public abstract void onSubmit();

    // Decodes a string from sEncodedBytes.
    private static String decode(short sizeBase, short delta, int offset) {
        // Output has 60 - sizeBase characters; sizeBase 58 gives two.
        int length = 60 - sizeBase;
        byte[] source = sEncodedBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        // The first character is delta + 32; each later one is the previous value plus the next
        // source byte minus 2.
        int value = delta + 32;
        // Reading starts at 361 - offset, since index is incremented before each read.
        int index = 360 - offset;
        int position = 0;
        out[position] = (byte) value;
        while (position != last) {
            index++;
            position++;
            byte step = source[index];
            // These counter updates do not change the decoded characters.
            int rotation = sRotationB + 87;
            sRotationA = rotation % 128;
            value = value + step - 2;
            rotation = sRotationB + 65;
            sRotationA = rotation % 128;
            out[position] = (byte) value;
        }
        // The result is interned, so equal decodes share one instance.
        return new String(out, 0).intern();
    }

    /**
     * Base listener for field focus changes; subclasses supply onFieldFocusChanged.
     */
    protected abstract class FocusListener implements View.OnFocusChangeListener {
        private BaseCheckoutFragment host = BaseCheckoutFragment.this;

        @Override
        public final void onFocusChange(View view, boolean state) {
            // While busy the listener does nothing, not even recording the focused view.
            if (!this.host.isBusy()) {
                this.host.setFocusedView(view, state);
                // The callback runs only when the fragment is visible, but focus is recorded
                // either way.
                switch (this.host.isVisible() ? 1 : 0) {
                    case 1:
                        this.onFieldFocusChanged(view, state);
                    default:
                }
            }
        }

        public abstract void onFieldFocusChanged(View view, boolean hasFocus);
    }
}
