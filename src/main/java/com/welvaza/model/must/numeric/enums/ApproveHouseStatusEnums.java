/*
 * Maps the numeric house-verification status codes 0 to 4 to constants with display labels. toEnum
 * scans values() for a matching code, and toTagName turns the match into a label.
 */
package com.welvaza.model.must.numeric.enums;

/**
 * Description : 认证信息状态
 *
 *
 */
public enum ApproveHouseStatusEnums {
    NO_APPLY(0,"未申请认证"),
    APPLYING(1,"审核中"),
    APPLY_FAIL(2,"审核失败"),
    MOVE_OUT(3,"房屋迁出"),
    APPLY_SUCCESS(4,"审核成功");


    private final int value ;
    private final String tagName ;
    ApproveHouseStatusEnums(int value, String tagName){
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
     * Linear search over the five constants; a code outside 0..4, such as the -2 default used when
     * parsing houses, returns null.
     */
    public static ApproveHouseStatusEnums toEnum(int value){
        ApproveHouseStatusEnums[] arr = ApproveHouseStatusEnums.values();
        for (ApproveHouseStatusEnums smEnum : arr) {
            if (smEnum.value() == value) {
                return smEnum;
            }
        }
        return null;
    }
    /**
     * Unknown codes give an empty string instead of null; toTagName(2) gives APPLY_FAIL's label.
     */
    public static String toTagName(int value){
        ApproveHouseStatusEnums smEnum = ApproveHouseStatusEnums.toEnum(value);
        if(smEnum==null){
            return "";
        }else{
            return smEnum.tagName();
        }
    }
}
