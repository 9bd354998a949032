/*
 * Data bean extending ChallengeData that holds a question code and text, a list of sub-questions,
 * and client, merchant, profile and reference ids. Each field is reached through plain getters and
 * setters.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion extends ChallengeData {
    private String questionCode;
    private String questionText;
    /**
     * Protected so subclasses can reach it directly; it may be null until getSubQuestions creates
     * it.
     */
    protected List<Question> subQuestionList;
    private String clientId;
    private String merchantId;
    private String profileId;
    private String referenceId;

    public final String getQuestionCode() {
        return this.questionCode;
    }

    public final String getQuestionText() {
        return this.questionText;
    }

    /**
     * This never returns null. A missing list is replaced by a new empty ArrayList that is stored
     * in the field, so items added to the returned list stay with this question.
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

    public final String getClientId() {
        return this.clientId;
    }

    public final void setClientId(String str) {
        this.clientId = str;
    }

    public final String getMerchantId() {
        return this.merchantId;
    }

    public final void setMerchantId(String str) {
        this.merchantId = str;
    }

    public final String getProfileId() {
        return this.profileId;
    }

    public final void setProfileId(String str) {
        this.profileId = str;
    }

    public final String getReferenceId() {
        return this.referenceId;
    }

    public final void setReferenceId(String str) {
        this.referenceId = str;
    }
}
