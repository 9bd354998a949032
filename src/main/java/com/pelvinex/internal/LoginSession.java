package com.pelvinex.internal;

/**
 * Request body with the user name, the session id and the context.
 */
public final class LoginSession {
    private String userName;
    private String sessionId;
    /**
     * Setters only; each field stays null until set, and no value is checked.
     */
    private EventRequest context;

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setContext(EventRequest context) {
        this.context = context;
    }
}
