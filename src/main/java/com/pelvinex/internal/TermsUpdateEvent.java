package com.pelvinex.internal;

import java.util.List;

/**
 * Asks the user to accept updated terms (or update contact details) before the flow goes on.
 */
public final class TermsUpdateEvent extends BaseMessage {

    private final List entries;
    private final AuthRequest.FlowType flowType;

    public TermsUpdateEvent(List entries, AuthRequest.FlowType flowType) {
        this.entries = entries;
        this.flowType = flowType;
    }

    public List getEntries() {
        return entries;
    }

    public AuthRequest.FlowType getFlowType() {
        return flowType;
    }
}
