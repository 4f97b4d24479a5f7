/*
 * User account data used both as a parsed login or profile reply and as an outgoing user block.
 * The no-arg constructor serves the JSON mapper and plain use. The SettingsStore constructor also
 * builds a UserInfo for requests, and the other fields are then filled through setters. Because
 * the class is Serializable, it can be stored or passed whole between components, and getters
 * expose parsed values such as the access token, the credit and the notify status.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class UserProfile implements java.io.Serializable {
    /**
     * Boolean with no default, so getStatus returns null when the key is absent, and unboxing that
     * null throws.
     */
    @com.google.gson.annotations.SerializedName("status")
    Boolean status;
    @com.google.gson.annotations.SerializedName("access_token")
    private String accessToken;
    /**
     * Has no SerializedName, so under Gson it is keyed as sessionKey; otherwise it is set only
     * through setSessionKey.
     */
    private String sessionKey;
    /**
     * Like status, newUser, userId, message, remainingCredit and notifyStatus, it has no private
     * modifier, so classes in the same package can read it directly.
     */
    @com.google.gson.annotations.SerializedName("shop_id")
    int shopId;

    @com.google.gson.annotations.SerializedName("new_user")
    int newUser;
    @com.google.gson.annotations.SerializedName("user_id")
    int userId;
    @com.google.gson.annotations.SerializedName("message")
    String message;
    @com.google.gson.annotations.SerializedName("fname")
    private String fname;
    @com.google.gson.annotations.SerializedName("lname")
    private String lname;
    @com.google.gson.annotations.SerializedName("mobile")
    private String mobile;
    @com.google.gson.annotations.SerializedName("email")
    private String email;
    /**
     * Double value, 0.0 when absent; setRemainingCredit overwrites it locally.
     */
    @com.google.gson.annotations.SerializedName("remaining_credit")
    double remainingCredit;
    @com.google.gson.annotations.SerializedName("notify_status")
    int notifyStatus;
    @com.google.gson.annotations.SerializedName("second_tel")
    private String secondTel;

    @com.google.gson.annotations.SerializedName("role")
    private String role;
    @com.google.gson.annotations.SerializedName("reagent_number")
    private String reagentNumber;
    /**
     * countryCodeId and countryId are separate ints with separate setters, so setting one leaves
     * the other unchanged.
     */
    @com.google.gson.annotations.SerializedName("country_code_id")
    private int countryCodeId;
    /**
     * The fields below are sent when the user signs up or logs in (the user block of
     * RegisterRequest).
     */
    @com.google.gson.annotations.SerializedName("country_id")
    private int countryId;
    /**
     * String code, kept apart from the numeric ids.
     */
    @com.google.gson.annotations.SerializedName("country_code")
    private String countryCode;
    @com.google.gson.annotations.SerializedName("device_key")
    private String deviceKey;
    @com.google.gson.annotations.SerializedName("code")
    private String code;
    /**
     * Branch id is a string here, unlike the int branch ids in the other models.
     */
    @com.google.gson.annotations.SerializedName("branch_id")
    private String branchId;
    /**
     * Int amount, so a fractional discount cannot be carried.
     */
    @com.google.gson.annotations.SerializedName("discount_amount")
    private int discountAmount;
    /**
     * Referral code, referral country code and referral country id are set independently; nothing
     * here checks that they belong together.
     */
    @com.google.gson.annotations.SerializedName("referral_code")
    private String referralCode;
    @com.google.gson.annotations.SerializedName("referral_country_code")
    private String referralCountryCode;
    @com.google.gson.annotations.SerializedName("referral_country_id")
    private int referralCountryId;
    /**
     * Primitive boolean, false by default; only markPending changes it, and nothing here sets it
     * back.
     */
    @com.google.gson.annotations.SerializedName("pending")
    private boolean pending;
    /**
     * Built only by the SettingsStore constructor; null for instances made with the no-arg
     * constructor.
     */
    @com.google.gson.annotations.SerializedName("user_info")
    private UserInfo userInfo;

    /**
     * Leaves every field at its default; the JSON mapper uses this constructor to build replies.
     */
    public UserProfile() {
    }

    /**
     * Builds the user_info block from the given store; the other fields stay at their defaults
     * until set.
     */
    public UserProfile(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public int getCountryId() {
        return countryId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getCountryCodeId() {
        return countryCodeId;
    }

    public String getEmail() {
        return email;
    }

    public String getLname() {
        return lname;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFname() {
        return fname;
    }

    public int getNewUser() {
        return newUser;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public String getReagentNumber() {
        return reagentNumber;
    }

    public double getRemainingCredit() {
        return remainingCredit;
    }

    public String getRole() {
        return role;
    }

    public String getSecondTel() {
        return secondTel;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRemainingCredit(double remainingCredit) {
        this.remainingCredit = remainingCredit;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public void setSecondTel(String secondTel) {
        this.secondTel = secondTel;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setReagentNumber(String reagentNumber) {
        this.reagentNumber = reagentNumber;
    }

    public void setCountryCodeId(int countryCodeId) {
        this.countryCodeId = countryCodeId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralCountryCode(String referralCountryCode) {
        this.referralCountryCode = referralCountryCode;
    }

    public void setReferralCountryId(int referralCountryId) {
        this.referralCountryId = referralCountryId;
    }

    /**
     * Marks a sign-up whose code is not confirmed yet.
     */
    public void markPending() {
        this.pending = true;
    }
}
