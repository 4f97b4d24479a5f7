/*
 * Carries the profile both ways: Gson fills the status, message and form fields from a reply, and
 * the setters change them before the object is sent again. status starts false, so a reply without
 * it reads as a failure.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The profile form: read from the server, edited and sent back inside UserProfileHolder.
 */
public class UpdateProfile {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("name")
    private String name;
    @SerializedName("family")
    private String family;
    @SerializedName("email")
    private String email;
    /**
     * phone has a getter but no setter here, so an edit keeps the value the server sent.
     */
    @SerializedName("phone")
    private String phone;
    @SerializedName("tel")
    private String tel;
    @SerializedName("birth_date")
    private String birthDate;
    @SerializedName("reagent")
    private String reagent;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getTel() {
        return tel;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getReagent() {
        return reagent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setReagent(String reagent) {
        this.reagent = reagent;
    }
}
