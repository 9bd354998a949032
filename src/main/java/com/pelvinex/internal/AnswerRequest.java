package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class AnswerRequest extends SurveyQuestion
{
    private static int toggleA = 0;
    private static int toggleB = 1;
    private static final byte[] encodedBytes = { 21, 112, 112, -86, -3, 8, 16, -7, 5, -2, -17, 5, -3, 19, -2, -20, 1, 12 };
    private static int stateCode = 88;

    // Grant type, decoded from the byte table in the constructor
    private String grant_type;

    // User identifier
    private String userId;

    // Context
    private EventRequest context;

    // The user's password, when the step-up asks for it, and the client type
    private String password;
    private String clientType;
    // List of question-answer sub-objects
    private List<SubQuestionAnswer> answerList;

    public AnswerRequest() {
        // Entry 16 of the table sets the start index, first value and length below, so changing
        // that byte changes all three.
        byte seed = (byte) (encodedBytes[16] - 1);
        int index = seed * 3 + 4;
        int value = 116 - seed * 4;
        int length = seed * 4 + 15;
        byte[] decoded = new byte[length];
        int position = 0;
        // Each following byte is the previous one minus the next table entry
        while (true) {
            // The first byte is stored before any table entry is read, so a length of n reads n-1
            // entries from index onward; these must stay inside encodedBytes.
            decoded[position++] = (byte) value;
            if (position == length) break;
            toggleA = (toggleB + 39) % 128;
            value = value - encodedBytes[index++];
            toggleB = (toggleA + 125) % 128;
        }
        // The high-byte String constructor with 0 maps each byte straight to a char from 0 to 255
        // without a charset, and intern shares one instance.
        this.grant_type = (new String(decoded, 0)).intern();
    }

    public final void setUserId (String userId) {
        this.userId = userId;
    }

    /**
     * Created on first access and never null; callers add answers to the returned list directly.
     */
    public final List<SubQuestionAnswer> getAnswerList () {
        if (answerList == null) {
            answerList = new ArrayList<SubQuestionAnswer>();
        }
        return answerList;
    }

    public final void setContext (EventRequest context) {
        this.context = context;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
