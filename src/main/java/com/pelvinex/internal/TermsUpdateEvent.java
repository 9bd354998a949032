package com.pelvinex.internal;

// SKELETON
public final class TermsUpdateEvent extends BaseMessage {
}
