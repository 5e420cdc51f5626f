/*
 * Links a user to a family and holds that user's role, nickname and default flag there. The
 * two-key constructor sets only the keys. This class does no conversion itself; it only stores
 * what callers set.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * A user's membership of a family: role, nickname and whether it is the default family.
 */
public class UserFamily implements java.io.Serializable {
    private String userID;
    private String familyID;
    private String roleID;
    private String nickName;
    /**
     * Stored as a boolean, while FamilyListResponse.FamilyItem keeps the raw flag string.
     * FamilyItem.isDefaultFamily gives the matching boolean, which is true only for the flag "1".
     */
    private boolean defaultFamily;

    public UserFamily() {
    }

    /**
     * Leaves the role and nickname null and the default flag false.
     */
    public UserFamily(String userID, String familyID) {
        this.userID = userID;
        this.familyID = familyID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFamilyID() {
        return familyID;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isDefaultFamily() {
        return defaultFamily;
    }

    public void setDefaultFamily(boolean defaultFamily) {
        this.defaultFamily = defaultFamily;
    }

    @Override
    public String toString() {
        return "UserFamily{" + "userID=" + userID + ", " + "familyID=" + familyID + ", " + "roleID=" + roleID + ", " + "nickName=" + nickName + ", " + "defaultFamily=" + defaultFamily + "}";
    }
}
