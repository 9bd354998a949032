/*
 * Holds one question's label, answer type, answer options and sub-question ID, exposing them
 * through getters only.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.List;

public final class Question {
	private String questionLabel;
	private AnswerType answerType;
	private List<String> answerOptions;
	private String subQuestionId;

	public final String getQuestionLabel() {
		return questionLabel;
	}

	public final String getSubQuestionId() {
		return subQuestionId;
	}

	/**
	 * Created empty on first access, so callers never get null; the same mutable list is returned
	 * every time.
	 */
	public final List<String> getAnswerOptions() {
		if (answerOptions == null) {
			answerOptions = new ArrayList<>();
		}
		return answerOptions;
	}

	public final AnswerType getAnswerType() {
		return answerType;
	}
}
