/*
 * Serializable profile of one user, filled from a cloud reply by UserInfoResponse.toUser or
 * through the setters. Every field is a String, age and sex included, stored as the cloud sends
 * it; nothing here parses or validates the values.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * A user of the device cloud and the profile it holds.
 */
public class User implements java.io.Serializable {
    private String userID;
    private String userNickName;
    private String userMobile;
    private String userEmail;
    private String userTelephone;
    private String userAddress;
    /**
     * Age stays text, so a value that is not a number is stored as it was given.
     */
    private String userAge;
    private String userSex;
    private String userSignature;
    private String userPicUrl;

    /**
     * Lets reflective mappers create an empty user before filling its fields.
     */
    public User() {
    }

    /**
     * UserInfoResponse.toUser calls this with the id taken from userId, or from id when userId is
     * null, and then sets the rest of the profile one field at a time.
     */
    public User(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    /**
     * Prints the whole profile, including mobile, email and address, so logging a User writes
     * those values to the log.
     */
    @Override
    public String toString() {
        return "User{" + "userID=" + userID + ", " + "userNickName=" + userNickName + ", " + "userMobile=" + userMobile + ", " + "userEmail=" + userEmail + ", " + "userTelephone=" + userTelephone + ", " + "userAddress=" + userAddress + ", " + "userAge=" + userAge + ", " + "userSex=" + userSex + ", " + "userSignature=" + userSignature + ", " + "userPicUrl=" + userPicUrl + "}";
    }
}
