/*
 * Gson fills a form question from JSON; the answer goes back into value through setValue. The form
 * keeps the text it shows apart in answerText, so for a choice question the code sent can differ
 * from the label shown.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A question of a form (type is an AppUtils.InputType name). value is the answer sent, answerText the one shown.
 */
public class CartItem {
    @SerializedName("id")
    private int id;
    @SerializedName("question")
    private String question;
    @SerializedName("type")
    private String type;
    @SerializedName("hint")
    private String hint;
    /**
     * Primitive boolean, so a missing required key makes the question optional.
     */
    @SerializedName("required")
    private boolean required;
    /**
     * The choices of a choice question; null when options is absent.
     */
    @SerializedName("options")
    private ArrayList<SearchItem> options;
    /**
     * The same value key is both read from the server and written back when the object is
     * serialized.
     */
    @SerializedName("value")
    private String value;
    private String answerText;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public String getHint() {
        return hint;
    }

    public boolean isRequired() {
        return required;
    }

    public ArrayList<SearchItem> getOptions() {
        return options;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
