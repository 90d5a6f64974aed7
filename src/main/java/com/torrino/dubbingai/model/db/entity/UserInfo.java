/*
 * Holds the logged-in user's profile as a plain bean. UserInfoDao_Impl writes it column by column
 * through the getters and rebuilds it with the no-argument constructor and the setters.
 */
package com.torrino.dubbingai.model.db.entity;

/**
 * The logged-in user (table UserInfo), read by Gson from the login response's user object.
 * isNewUser comes with the login response only and is not stored.
 */
public class UserInfo {
    /**
     * The DAO binds this with bindString instead of the nullable path used for the other strings.
     */
    private String uid;
    private String userName;
    private String nickName;
    private String mobile;
    private String email;
    private String headerImg;
    private String countryCode;
    /**
     * An int, not a boolean; the DAO stores and reads it as an integer column.
     */
    private int hasPassword;
    /**
     * Stored and read back as a long, so the full 64-bit value survives the database round trip.
     */
    private long loginTime;
    private int cakeMoney;
    /**
     * Has no setter and no column, so a UserInfo rebuilt from the database always reports 0 here.
     * Only an instance that Gson filled from the login response carries the value.
     */
    private int isNewUser;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getCakeMoney() {
        return cakeMoney;
    }

    public void setCakeMoney(int cakeMoney) {
        this.cakeMoney = cakeMoney;
    }

    public int isNewUser() {
        return isNewUser;
    }
}
