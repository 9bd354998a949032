package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the checkout to run a step-up: the challenge the service sent (questions, ids, token), the
 * flow it belongs to and the answers gathered so far. Posted on the AppBus.
 */
public final class AuthRequest extends BaseMessage {

    /**
     * What a terms or challenge request is for; the request type is one such marker.
     */
    public interface Listener {
    }

    public enum Type implements Listener {
        DEFAULT, STANDARD
    }

    /**
     * The flow the step-up interrupts: signing in, or a session already running.
     */
    public enum FlowType {
        SESSION, SIGN_IN
    }

    private final SurveyQuestion checkoutData;
    private final String token;
    private final List<SubQuestionAnswer> answers = new ArrayList<SubQuestionAnswer>();
    private FlowType flowType = FlowType.SIGN_IN;
    private Type type = Type.DEFAULT;

    public AuthRequest(SurveyQuestion checkoutData) {
        this.checkoutData = checkoutData;
        this.token = null;
    }

    /**
     * A request for the challenge of the session with this token; its questions come from the
     * last request.
     */
    public AuthRequest(String token) {
        this.checkoutData = null;
        this.token = token;
    }

    public SurveyQuestion getCheckoutData() {
        return checkoutData;
    }

    public String getToken() {
        return token;
    }

    public FlowType getFlowType() {
        return flowType;
    }

    public List<SubQuestionAnswer> getAnswers() {
        return answers;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
