package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Question with a code, a text and child questions.
 */
public class SurveyQuestion extends ChallengeData {
    private String questionCode;
    private String questionText;
    protected List<Question> subQuestionList;

    public final String getQuestionCode() {
        return this.questionCode;
    }

    public final String getQuestionText() {
        return this.questionText;
    }

    /**
     * Creates the list on first use, so callers never get null and can add to it directly.
     */
    public final List<Question> getSubQuestions() {
        if (this.subQuestionList == null) {
            this.subQuestionList = new ArrayList<>();
        }
        return this.subQuestionList;
    }

    public final void setQuestionCode(String str) {
        this.questionCode = str;
    }

    public final void setQuestionText(String str) {
        this.questionText = str;
    }
}
