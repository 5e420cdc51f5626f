/*
 * Maps four resident roles to a numeric code string and a Chinese display label, with a lookup
 * from a label back to its constant.
 */
package com.welvaza.must.bchapprove.bchenum;

public enum RentTypeEnum {
    HOUSE_OWNER("1000", "业主"),
    HOUSE_OWNER_MEMBER("1001", "业主成员"),
    HOUSE_RENT("2000", "租户"),
    HOUSE_RENT_MEMBER("2001", "租户成员");

    private final String value;

    private final String tagName;


    RentTypeEnum(String value, String textName) {
        this.value = value;
        this.tagName = textName;
    }

    public String value() { return value; }

    public String tagName() { return tagName; }

    /**
     * Matches on the display label, not the code; an unmatched label returns null, and a null
     * argument throws NullPointerException.
     */
    public static RentTypeEnum toEnum(String tagName) {
        RentTypeEnum[] gtes = RentTypeEnum.values();
        for (RentTypeEnum temp : gtes) {
            if (tagName.equals(temp.tagName())) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Returns the matched constant's label, so a known label comes back unchanged and any other
     * label yields "".
     */
    public static String toTagName(String tagName) {
        RentTypeEnum type = toEnum(tagName);
        return type == null ? "" : type.tagName();
    }
}
