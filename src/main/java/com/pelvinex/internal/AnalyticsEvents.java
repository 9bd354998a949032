/*
 * Collects the SDK's analytics names as enums whose getValue, through nameOf, yields the
 * lower-cased constant name. A family of EventHitBuilder subclasses turns one of those constants
 * into a Google Analytics event hit. Each builder uses the constant's name as the category and the
 * screen action's value as the action. Where its kind of hit needs one, it also sets a label or a
 * custom dimension. Callers pick a builder and may chain a with... call; the inherited
 * HitBuilders.EventBuilder build method then gives the hit's parameter map.
 */
package com.pelvinex.internal;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Locale;

/**
 * The SDK's analytics vocabulary: the events, categories and values its hits are made of, and the
 * builders that turn them into Google Analytics event hits (category, action, label, value). Every
 * value is the lower-case name of its constant.
 */
public final class AnalyticsEvents {

    /**
     * Private so the class serves only as a namespace for the nested types.
     */
    private AnalyticsEvents() {
    }

    static String nameOf(Enum<?> constant) {
        return constant == null ? null : constant.name().toLowerCase(Locale.US);
    }

    public enum AccountStatus {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Action {
        /**
         * SUBMIT yields "submit"; every getValue in these enums works the same way through nameOf.
         */
        SUBMIT, ALTERNATE_SUBMIT, ADDRESS_EDIT_CLICKED, ADDRESS_SAVE_CLICKED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum AddressEvents {
        READY;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum AddressWrapper {
        CONSENT_CLICK;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ApiCall {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum AuthType {
        SIGN_IN, NO_AUTH, ADD_CARD, DELETE_CARD, UPDATE_CARD;

        public String getValue() {
            return nameOf(this);
        }

        /**
         * Returns the same string as getValue, e.g. "add_card" for ADD_CARD.
         */
        public String getLabel() {
            return nameOf(this);
        }
    }

    public enum ButtonEvent {
        CLICKED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ButtonType {
        CUSTOM;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum CardEntry {
        CARD_NUMBER_ENTERED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Category {
        ERROR;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Checkout {
        CONTINUE, SIGN_IN;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum CheckoutContent {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum CheckoutEvent {
        STARTED, CREATE_PASSWORD;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum CheckoutEvents {
        BUTTON_CLICK, OTP_SUBMIT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum CheckoutHit {
        SUBMIT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ClickEvent {
        CONFIRM_CLICKED, CREATE_ACCOUNT_CLICKED, SUBMIT_CLICKED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ConfigOption {
        DEFAULT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Consent {
        SHOWN, DISMISSED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ContinueEvent {
        CONTINUE_CLICKED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum CustomEvent {
        LOGIN_USERNAME;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum DeviceState {
        DEFAULT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ErrorEvent {
        ENROLLMENT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ErrorType {
        SERVICE_ERROR;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Event {
        RETURN_TO_MERCHANT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum EventSource {
        PRIMARY;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Field {
        CVV, EXPIRATION, NICKNAME;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Flow {
        ENROLLMENT, SIGN_UP;

        public String getValue() {
            return nameOf(this);
        }

        /**
         * Same string as getValue; Flow.SIGN_UP and Page.SIGN_UP both give "sign_up".
         */
        public String getName() {
            return nameOf(this);
        }
    }

    public enum FlowStep {
        /**
         * PRIMARY and ALTERNATE also appear in Outcome, and PRIMARY also in EventSource, with
         * identical strings; only the enum type, not the value, tells them apart.
         */
        PRIMARY, ALTERNATE;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Interaction {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum LegalLink {
        TERMS, PRIVACY, COOKIES;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum LibraryEvent {
        INITIALIZED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum LinkTarget {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum LocaleEvent {
        SELECTED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum MerchantEvents {
        /**
         * Gives the same strings as RefundEvents, e.g. "card_art_button", so a hit's text alone
         * does not show which of the two enums it came from.
         */
        STANDARD_BUTTON, CARD_ART_BUTTON;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum NavAction {
        GRANTED, DENIED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Option {
        CHECKBOX;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Outcome {
        PRIMARY, ALTERNATE;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Page {
        SIGN_UP;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Params {
        FINGERPRINT_DISMISSED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum PaymentMethod {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Presence {
        /**
         * PRESENT and ABSENT give the label LaunchEventBuilder.withValuePresent sets and the value
         * ActionStateEventBuilder.withPresence stores.
         */
        PRESENT, ABSENT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum PromptAction {
        CONFIRM, CANCEL;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Property {
        HASHED_USER;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum RefundEvents {
        STANDARD_BUTTON, CARD_ART_BUTTON;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Scanner {
        CAMERA_TAPPED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ScreenEvent {
        PASSWORD_EDIT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum ScreenHit {
        /**
         * ScreenHit.EVENT and SocialHit.EVENT both give "event".
         */
        EVENT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Selection {
        SELECTED, UNSELECTED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum SettingValue {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum SignInError {
        FAILED;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Social {
        FORGOT_PASSWORD, GO_TO_SIGN_IN;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum SocialEvents {
        RESEND_CODE;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum SocialHit {
        EVENT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum TimingCategory {
        /**
         * DEFAULT here, in ConfigOption and in DeviceState gives "default" in each case.
         */
        DEFAULT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum TimingType {
        PAYMENT;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum TimingValue {
        ;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum TransactionEvent {
        CREATE_PASSWORD_CLICK;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Type {
        STEP_UP_CONTINUE;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum Validity {
        /**
         * VALID and INVALID are the values LaunchEventBuilder.withValidity stores in custom
         * dimension 2.
         */
        VALID, INVALID;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum VisitEvent {
        VISIT_ID;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum YesNo {
        /**
         * YES and NO give "yes" and "no", the strings SourceEventBuilder.withMatch stores.
         */
        YES, NO;

        public String getValue() {
            return nameOf(this);
        }
    }

    public enum con {
        /**
         * COOKIE_CONSENT gives "cookie_consent".
         */
        COOKIE_CONSENT;

        public String getValue() {
            return nameOf(this);
        }
    }

    /**
     * A screen identified by its name.
     */
    public static final class ScreenInfo {
        /**
         * Set once in the constructor and returned unchanged by getName.
         */
        private final String name;

        public ScreenInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A visit: the visitor id and the payment info it started with.
     */
    public static final class VisitInfo {
        private final String visitorId;
        private final String paymentInfo;

        public VisitInfo(String visitorId, String paymentInfo) {
            this.visitorId = visitorId;
            this.paymentInfo = paymentInfo;
        }

        @Override
        public String toString() {
            // Joins the two fields with one space; a null field prints as "null", so ("v1", null)
            // gives "v1 null".
            return visitorId + " " + paymentInfo;
        }
    }

    /**
     * An event hit: the category is the subject, the action the screen it happened on.
     */
    public static class EventHitBuilder extends HitBuilders.EventBuilder {
        /**
         * Maps onto HitBuilders.EventBuilder(category, action). The action is the screen's
         * getValue, or null when screen is null, which TimingEventBuilder relies on.
         */
        EventHitBuilder(Context context, String category, AnalyticsAction screen) {
            super(category, screen == null ? null : screen.getValue());
        }

        /**
         * Returns this typed as the base EventBuilder, so it can end a chain; a later setLabel
         * call, here or in a subclass constructor, replaces an earlier label.
         */
        public HitBuilders.EventBuilder withLabel(String label) {
            setLabel(label);
            return this;
        }
    }

    public static final class ScreenEventBuilder extends EventHitBuilder {
        public ScreenEventBuilder(Context context, String screenName, AnalyticsAction screen) {
            super(context, screenName, screen);
        }
    }

    public static final class CardBrandEventBuilder extends EventHitBuilder {
        /**
         * The card brand's lower-case name becomes the category, and a null brand gives a null
         * category.
         */
        public CardBrandEventBuilder(Context context, CardBrand cardBrand, AnalyticsAction screen) {
            super(context, nameOf(cardBrand), screen);
        }
    }

    public static final class ContentEventBuilder extends EventHitBuilder {
        public ContentEventBuilder(Context context, CheckoutContent content, AnalyticsAction screen) {
            super(context, nameOf(content), screen);
        }
    }

    public static final class ContentToggleEventBuilder extends EventHitBuilder {
        public ContentToggleEventBuilder(Context context, CheckoutContent content, AnalyticsAction screen, boolean on) {
            super(context, nameOf(content), screen);
            // The label is "true" or "false", from String.valueOf.
            setLabel(String.valueOf(on));
        }
    }

    public static final class LinkEventBuilder extends EventHitBuilder {
        public LinkEventBuilder(Context context, LinkTarget target, boolean opened, AnalyticsAction screen) {
            super(context, nameOf(target), screen);
            // The label records whether the link was opened or dismissed.
            setLabel(opened ? "opened" : "dismissed");
        }
    }

    public static final class AccountStatusEventBuilder extends EventHitBuilder {
        public AccountStatusEventBuilder(Context context, AccountStatus status, AnalyticsAction screen) {
            super(context, nameOf(status), screen);
        }
    }

    public static final class FlowStepEventBuilder extends EventHitBuilder {
        public FlowStepEventBuilder(Context context, FlowStep step, AnalyticsAction screen) {
            super(context, nameOf(step), screen);
        }

        public void setOutcome(Outcome outcome) {
            // outcome is dereferenced directly, unlike in nameOf, so it must not be null;
            // ALTERNATE sets the label "alternate".
            setLabel(outcome.getValue());
        }
    }

    public static final class PaymentMethodEventBuilder extends EventHitBuilder {
        public PaymentMethodEventBuilder(Context context, PaymentMethod method, AnalyticsAction screen) {
            super(context, nameOf(method), screen);
        }
    }

    public static final class ErrorEventBuilder extends EventHitBuilder {
        public ErrorEventBuilder(Context context, ErrorType type, String message) {
            // The action is fixed to AnalyticsAction.ERROR whatever screen the caller is on, and
            // the message goes into the label.
            super(context, nameOf(type), AnalyticsAction.ERROR);
            setLabel(message);
        }
    }

    public static final class InteractionEventBuilder extends EventHitBuilder {
        public InteractionEventBuilder(Context context, Interaction interaction, AnalyticsAction screen) {
            super(context, nameOf(interaction), screen);
        }
    }

    public static final class DeviceStateEventBuilder extends EventHitBuilder {
        public DeviceStateEventBuilder(Context context, DeviceState state, AnalyticsAction screen) {
            super(context, nameOf(state), screen);
        }
    }

    public static final class ApiCallEventBuilder extends EventHitBuilder {
        public ApiCallEventBuilder(Context context, ApiCall call, int code, String description, String message, AnalyticsAction screen) {
            super(context, nameOf(call), screen);
            // Joins code, description and message with single spaces; 404, "Not Found" and null
            // give "404 Not Found null".
            setLabel(code + " " + description + " " + message);
        }
    }

    public static final class TimingEventBuilder extends EventHitBuilder {
        public TimingEventBuilder(Context context, TimingCategory category, TimingValue value) {
            // Passes a null screen, so a timing hit carries no action; the timing value's name
            // goes into the label instead.
            super(context, nameOf(category), null);
            setLabel(nameOf(value));
        }
    }

    public static final class ButtonEventBuilder extends EventHitBuilder {
        public ButtonEventBuilder(Context context, ButtonType type, AnalyticsAction screen) {
            super(context, nameOf(type), screen);
        }
    }

    public static final class SettingEventBuilder extends EventHitBuilder {
        public SettingEventBuilder(Context context, SettingValue value, AnalyticsAction screen) {
            super(context, nameOf(value), screen);
        }
    }

    public static final class ConfigEventBuilder extends EventHitBuilder {
        public ConfigEventBuilder(Context context, ConfigOption option, AnalyticsAction screen) {
            super(context, nameOf(option), screen);
        }
    }

    public static final class ActionEventBuilder extends EventHitBuilder {
        public ActionEventBuilder(Context context, AnalyticsAction action) {
            // Because action goes through nameOf, AnalyticsAction is an enum. The category is its
            // lower-case name and the action its getValue, both from the one constant.
            super(context, nameOf(action), action);
        }
    }

    public static final class ActionToggleEventBuilder extends EventHitBuilder {
        public ActionToggleEventBuilder(Context context, AnalyticsAction action, boolean on) {
            super(context, nameOf(action), action);
            // The label is "true" or "false", as in ContentToggleEventBuilder.
            setLabel(String.valueOf(on));
        }
    }

    public static final class ActionStateEventBuilder extends EventHitBuilder {
        public ActionStateEventBuilder(Context context, AnalyticsAction action) {
            // The category is the fixed string "state", and the action identifies the screen.
            super(context, "state", action);
        }

        /**
         * Stores "present" or "absent" under "&cd1", custom dimension 1 in Google Analytics;
         * presence must not be null. Returns the subclass type, so further calls can follow.
         */
        public ActionStateEventBuilder withPresence(Presence presence) {
            set("&cd1", presence.getValue());
            return this;
        }
    }

    public static final class LaunchEventBuilder extends EventHitBuilder {
        public LaunchEventBuilder(Context context, AnalyticsAction action) {
            // The category is the fixed string "launch".
            super(context, "launch", action);
        }

        /**
         * Puts "valid" or "invalid" in custom dimension 2 and returns this builder's own type.
         * Chain it before withValuePresent, whose return type is the base builder:
         * withValidity(Validity.VALID).withValuePresent(true) compiles, and the reverse order does
         * not.
         */
        public LaunchEventBuilder withValidity(Validity validity) {
            set("&cd2", validity.getValue());
            return this;
        }

        public HitBuilders.EventBuilder withValuePresent(boolean present) {
            // The label is "present" or "absent".
            setLabel(present ? Presence.PRESENT.getValue() : Presence.ABSENT.getValue());
            return this;
        }
    }

    public static final class SourceEventBuilder extends EventHitBuilder {
        public SourceEventBuilder(Context context, EventSource source, AnalyticsAction screen) {
            super(context, nameOf(source), screen);
        }

        public SourceEventBuilder withSelection(Selection selection) {
            // The selection's name, "selected" or "unselected", becomes the label.
            setLabel(selection.getValue());
            return this;
        }

        /**
         * Writes "yes" or "no" into custom dimension 3. It returns the base EventBuilder, so
         * withSelection has to come before it in a chain.
         */
        public HitBuilders.EventBuilder withMatch(boolean match) {
            set("&cd3", match ? YesNo.YES.getValue() : YesNo.NO.getValue());
            return this;
        }
    }
}
