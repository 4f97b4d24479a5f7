package com.evlerix.imi24.app.model;

public class UserProfile {
    /**
     * status is a Boolean with no default. Unboxing a missing value throws NullPointerException.
     */
    @e8.c_2("status")
    Boolean status;
    @e8.c_2("access_token")
    private String accessToken;
    /**
     * sessionKey carries no JSON name, unlike the fields around it.
     */
    private String sessionKey;
    @e8.c_2("shop_id")
    int shopId;

    @e8.c_2("new_user")
    int newUser;
    @e8.c_2("user_id")
    int userId;
    @e8.c_2("message")
    String message;
    @e8.c_2("fname")
    private String fname;
    @e8.c_2("lname")
    private String lname;
    @e8.c_2("mobile")
    private String mobile;
    @e8.c_2("email")
    private String email;
    /**
     * remainingCredit is a double, so a missing value reads as 0.0.
     */
    @e8.c_2("remaining_credit")
    double remainingCredit;
    @e8.c_2("notify_status")
    int notifyStatus;
    @e8.c_2("second_tel")
    private String secondTel;

    @e8.c_2("role")
    private String role;
    @e8.c_2("reagent_number")
    private String reagentNumber;
    /**
     * countryCodeId is an int, so it reads as 0 when absent.
     */
    @e8.c_2("country_code_id")
    private int countryCodeId;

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

}
