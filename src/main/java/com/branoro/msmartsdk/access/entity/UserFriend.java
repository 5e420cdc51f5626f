/*
 * Links a user to a friend by both user ids and holds the note name the user gave that friend; the
 * two-id constructor leaves the note name null.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * A user's friend, with the note name the user gave.
 */
public class UserFriend implements java.io.Serializable {
    private String userID;
    private String friendID;
    /**
     * UserInfoResponse has a friendNoteName field, but its toUser does not copy it, so the note
     * name has to be stored here.
     */
    private String friendNoteName;

    public UserFriend() {
    }

    public UserFriend(String userID, String friendID) {
        this.userID = userID;
        this.friendID = friendID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFriendID() {
        return friendID;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public String getFriendNoteName() {
        return friendNoteName;
    }

    public void setFriendNoteName(String friendNoteName) {
        this.friendNoteName = friendNoteName;
    }

    @Override
    public String toString() {
        return "UserFriend{" + "userID=" + userID + ", " + "friendID=" + friendID + ", " + "friendNoteName=" + friendNoteName + "}";
    }
}
