package com.pelvinex.internal;

/**
 * HelpTopic is posted by the UI to the Presenter via the EventBus system
 * to identify what help item should be displayed when help text is requested.
 */
public final class HelpTopic extends BaseMessage {

    /**
     * a static value to identify signup information
     */
    public static final String NEW_CUSTOMER = "signup";
    /**
     * a static value to identify signin information
     */
    public static final String SIGNING_IN = "signin";
    /**
     * a static value to identify mobile information
     */
    public static final String MOBILE = "mobile";
    /**
     * a static value to identify cookies information
     */
    public static final String COOKIES = "cookies";
    /**
     * a static value to identify terms of use information
     */
    public static final String TERMS = "terms";
    /**
     * a static value to identify privacy information
     */
    public static final String PRIVACY = "privacy";

    /**
     * Expected to be one of the constants above, though any string, null included, is accepted and
     * stored as given.
     */
    private String name;

    /**
     * Constructor
     *
     * @param name the help item being selected
     */
    public HelpTopic(final String name) {
        // Stored unchanged; the receiver decides how to handle an unknown name.
        this.name = name;
    }

    /**
     * Obtains the name of the help item to display
     *
     * @return the help item to display
     */
    public final String getName() {
        return name;
    }
}
