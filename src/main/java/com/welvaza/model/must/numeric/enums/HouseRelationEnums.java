/*
 * Maps house-relation codes to owner, owner-member, tenant and tenant-member constants with
 * display labels, using the same toEnum/toTagName lookup pair as the verification status enum.
 */
package com.welvaza.model.must.numeric.enums;

/**
 * Description : 房屋关系
 *
 *
 */
public enum HouseRelationEnums {
    OWNER(1000,"业主"),
    OWNER_MEMBER(1001,"业主成员"),
    TENANT(2000,"租户"),
    TENANT_MEMBER(2001,"租户成员");

    private final int value ;
    private final String tagName ;

    HouseRelationEnums(int value, String tagName){
        this.value = value ;
        this.tagName = tagName ;
    }

    public int value() {
        return value ;
    }


    public String tagName() {
        return tagName ;
    }

    /**
     * Codes are matched by value, not ordinal: toEnum(2000) gives TENANT, while toEnum(1) or the 0
     * default from the house-user parser gives null.
     */
    public static HouseRelationEnums toEnum(int value){
        HouseRelationEnums[] arr = HouseRelationEnums.values();
        for (HouseRelationEnums smEnum : arr) {
            if (smEnum.value() == value) {
                return smEnum;
            }
        }
        return null;
    }
    public static String toTagName(int value){
        HouseRelationEnums smEnum = HouseRelationEnums.toEnum(value);
        if(smEnum==null){
            return "";
        }else{
            return smEnum.tagName();
        }
    }
}
