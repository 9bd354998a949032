package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * How a step-up question is answered: chosen from a list (TYPE_IN) or typed as a date
 * (TYPE_DATE_IN).
 */
public enum AnswerType {
    TYPE_IN, TYPE_DATE_IN;

    /**
     * The answers a request carries, without empty slots.
     */
    public static List<SubQuestionAnswer> toEntries(List<SubQuestionAnswer> answers) {
        List<SubQuestionAnswer> entries = new ArrayList<SubQuestionAnswer>();
        if (answers != null) {
            for (SubQuestionAnswer answer : answers) {
                if (answer != null) {
                    entries.add(answer);
                }
            }
        }
        return entries;
    }
}
