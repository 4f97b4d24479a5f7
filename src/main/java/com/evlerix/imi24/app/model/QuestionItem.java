/*
 * Holds one question with its answer type and answered value, all strings read through getters.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An answered order question; type is an AppUtils.InputType name.
 */
public class QuestionItem {
    @SerializedName("question")
    private String question;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    /**
     * value stays a String whatever type says; no conversion happens here.
     */
    public String getValue() {
        return value;
    }
}
