/*
 * Plain holder pairing a sub-question id with an answer string and its AnswerType. Every setter
 * stores its argument as given, and each field stays null until set.
 */
package com.pelvinex.internal;

public final class SubQuestionAnswer {
    private String subQuestionId;
    private String answer;
    private AnswerType answerType;

    public final void setSubQuestionId(String str) {
        this.subQuestionId = str;
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final void setAnswer(String str) {
        this.answer = str;
    }

    public final AnswerType getAnswerType() {
        return this.answerType;
    }

    public final void setAnswerType(AnswerType answerType) {
        this.answerType = answerType;
    }
}
