/*
 * Write-only request holder: a user name, an activation token and an event context, each set by
 * its own setter, with no getters and no null checks.
 */
package com.pelvinex.internal;

public final class ActivationRequest
{
    private EventRequest context;

    private String userName;

    private String activationToken;

    public ActivationRequest () {
    }

    public final void setUserName (String userName) {
        this.userName = userName;
    }

    public final void setContext (EventRequest context) {
        this.context = context;
    }

    public final void setActivationToken (String activationToken) {
        this.activationToken = activationToken;
    }
}
