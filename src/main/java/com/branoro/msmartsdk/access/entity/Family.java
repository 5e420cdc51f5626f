/*
 * Serializable holder of one family. It is built with all seven fields by FamilyItem.toFamily, or
 * from an id alone when only the key is known. It holds no link to users or devices; UserFamily
 * and FamilyDevice refer to it by familyID.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * A family (home group) of the device cloud.
 */
public class Family implements java.io.Serializable {
    private String familyID;
    private String familyNumber;
    private String familyName;
    private String familyDescription;
    private String familyAddress;
    /**
     * The coordinate and the creation time stay strings as the cloud sends them; nothing here
     * parses them.
     */
    private String familyCoordinate;
    private String familyCreateTime;

    /**
     * Lets reflective mappers create an empty family before filling its fields.
     */
    public Family() {
    }

    /**
     * Leaves every field except the id null, so the other getters return null until their setters
     * are called.
     */
    public Family(String familyID) {
        this.familyID = familyID;
    }

    /**
     * Seven Strings in a row: FamilyItem.toFamily passes id, number, name, description, address,
     * coordinate and createTime in exactly this order, and the compiler would not catch two
     * swapped arguments.
     */
    public Family(String familyID, String familyNumber, String familyName, String familyDescription, String familyAddress, String familyCoordinate, String familyCreateTime) {
        this.familyID = familyID;
        this.familyNumber = familyNumber;
        this.familyName = familyName;
        this.familyDescription = familyDescription;
        this.familyAddress = familyAddress;
        this.familyCoordinate = familyCoordinate;
        this.familyCreateTime = familyCreateTime;
    }

    public String getFamilyID() {
        return familyID;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public String getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(String familyNumber) {
        this.familyNumber = familyNumber;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyDescription() {
        return familyDescription;
    }

    public void setFamilyDescription(String familyDescription) {
        this.familyDescription = familyDescription;
    }

    public String getFamilyAddress() {
        return familyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
    }

    public String getFamilyCoordinate() {
        return familyCoordinate;
    }

    public void setFamilyCoordinate(String familyCoordinate) {
        this.familyCoordinate = familyCoordinate;
    }

    public String getFamilyCreateTime() {
        return familyCreateTime;
    }

    public void setFamilyCreateTime(String familyCreateTime) {
        this.familyCreateTime = familyCreateTime;
    }

    /**
     * Prints every field, with null fields shown as "null".
     */
    @Override
    public String toString() {
        return "Family{" + "familyID=" + familyID + ", " + "familyNumber=" + familyNumber + ", " + "familyName=" + familyName + ", " + "familyDescription=" + familyDescription + ", " + "familyAddress=" + familyAddress + ", " + "familyCoordinate=" + familyCoordinate + ", " + "familyCreateTime=" + familyCreateTime + "}";
    }
}
