/*
 * Turns a chain of step calls into the parameter map of one analytics request. Every named setter
 * on ConfigBuilderStep, from withFlow to screen, forwards to with(Enum), so the setter's name
 * never chooses the key. The value's enum type chooses it, using the type's simple name with a
 * lower-case first letter. The enums nested here supply those values and, through their type
 * names, the keys. Each step owns one TrackingRequests.Builder, and build or toParams hands back
 * that builder's map.
 */
package com.pelvinex.checkout.utils;

import android.support.v4.util.ArrayMap;

/**
 * Builds the parameter map of an analytics request for RequestDispatcher.sendRequest. Each value
 * given to a step becomes one entry keyed by its kind (the name of its enum type), the page state
 * under "page" and free text under "detail", as TrackingRequests does.
 */
public final class AnalyticsBuilder {

    private AnalyticsBuilder() {
    }

    public enum Action {
        CLICK, COMPLETED, CONTINUE, LAUNCH, SEND_CODE
    }

    public enum Campaign {
        GET_NEW_CODE
    }

    /**
     * The key is "category", the same key the Category enums of TrackingRequests and
     * AnalyticsBuilderFactory get, since only the simple name counts. Within one request, a later
     * category value replaces an earlier one.
     */
    public enum Category {
        ACTION, BUTTON, CHALLENGE, CHECKOUT, DELETE, FORGOT_PASSWORD, LOCK_SCREEN, SIGN_IN, SIGN_UP
    }

    public enum CategoryType {
        SCREEN
    }

    public enum ConfigCategory {
        SESSION
    }

    public enum ConfigFlag {
        ENABLED
    }

    public enum ConfigGroup {
        SCREEN
    }

    public enum ConfigKey {
        ACTION
    }

    public enum ConfigLevel {
        DEFAULT
    }

    public enum ConfigSource {
        PAGE
    }

    public enum Environment {
        PRODUCTION
    }

    /**
     * Keyed "eventAction", so CLICK here sits beside Action.CLICK under "action" instead of
     * replacing it.
     */
    public enum EventAction {
        CLICK
    }

    public enum EventCategory {
        CREATE_PASSWORD, LOGIN
    }

    public enum EventLabel {
        CREATE_PASSWORD_BUTTON
    }

    public enum EventType {
        CLICK, CONTINUE
    }

    public enum FieldType {
        TEXT
    }

    public enum Flow {
        TERMS
    }

    public enum Format {
        BASIC, EXTENDED
    }

    public enum Label {
        CONTINUE, EMAIL, PAYMENT, RETURN_TO_MERCHANT, SEND_INSTRUCTIONS, SIGN_IN_BUTTON
    }

    public enum Level {
        PAGE
    }

    public enum Medium {
        BUTTON
    }

    public enum Mode {
        SEND
    }

    public enum Provider {
        CHECKOUT
    }

    public enum Source {
        CHECKOUT
    }

    public enum TargetType {
        SUBMIT
    }

    public enum Theme {
        DEFAULT
    }

    public enum Type {
        EVENT
    }

    public enum ValueType {
        FIELD
    }

    /**
     * Collects the values of one request; every setter adds its value and returns the step.
     */
    public static class ConfigBuilderStep {
        /**
         * The entries of this request so far, one per kind; a kind given twice keeps only its last
         * value.
         */
        final TrackingRequests.Builder request = new TrackingRequests.Builder();

        /**
         * Example: Label.EMAIL adds "label" → "email" and Format.EXTENDED adds "format" →
         * "extended". An AnalyticsAction value goes under "page" with its getValue text instead. A
         * null value fails with NullPointerException when its type is read.
         */
        public ConfigBuilderStep with(Enum<?> value) {
            request.with(value);
            return this;
        }

        /**
         * A null detail is skipped, and a second detail overwrites the first under "detail".
         */
        public ConfigBuilderStep with(String detail) {
            request.with(detail);
            return this;
        }

        /**
         * Alias only: withFlow(Category.BUTTON) writes "category" → "button", not a "flow" entry,
         * and the same holds for each setter down to screen.
         */
        public ConfigBuilderStep withFlow(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withCategory(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withAction(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withFlag(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withSource(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withLabel(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withType(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withMedium(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withCampaign(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withScreen(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withScreenState(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withLevel(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep withPage(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setCategory(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setAction(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setLabel(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setEventType(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setType(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setScreenState(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setScreen(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep setPage(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep category(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep action(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep label(Enum<?> value) {
            return with(value);
        }

        public ConfigBuilderStep screen(Enum<?> value) {
            return with(value);
        }
    }

    /**
     * Builder, EventBuilder and Params add nothing, so any of them, or a plain ConfigBuilderStep,
     * can be passed to build.
     */
    public static class Builder extends ConfigBuilderStep {
    }

    public static class EventBuilder extends ConfigBuilderStep {
    }

    public static class Params extends ConfigBuilderStep {
    }

    /**
     * Returns the step's own map rather than a copy, so calling with on the step afterwards also
     * changes a map already returned.
     */
    public static ArrayMap build(ConfigBuilderStep step) {
        return TrackingRequests.build(step.request);
    }

    /**
     * Gives the same map as build for the same step.
     */
    public static ArrayMap toParams(ConfigBuilderStep step) {
        return build(step);
    }
}
