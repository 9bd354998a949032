/*
 * Write-only holder of a user name and an EventRequest context, filled through its two setters.
 */
package com.pelvinex.internal;

public final class SessionInfo {
    private String userName;
    private EventRequest context;

    public final void setContext(EventRequest context) {
        this.context = context;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
