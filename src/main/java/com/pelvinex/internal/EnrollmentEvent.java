package com.pelvinex.internal;

/**
 * Asks the checkout to start the enrollment (sign-up) of a new user.
 */
public final class EnrollmentEvent extends BaseMessage {
}
