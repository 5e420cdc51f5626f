/*
 * Maps the integer codes of advert indicator styles, a dot or a rounded rectangle, to enum
 * constants that each carry a Chinese label. toEnum scans values() in declaration order for a
 * matching code. toTagName builds on toEnum and returns an empty string when no constant has the
 * code.
 */
package com.welvaza.baselib.config;

/**
 * 广告指示器样式
 */
public enum AdvertIndicatorTypeEnums {
    CIRCLE(1,"圆点"),
    ROUND_RECTANGLE(2, "圆角矩形");
    private final int value;
    private final String tagName;

    private AdvertIndicatorTypeEnums(int value, final String name) {
        this.value = value;
        this.tagName=name;
    }
    /**
     * @return 值
     */
    public int value() {
        return value;
    }

    /**
     * @return 标签名
     */
    public String tagName() {return tagName;}

    /**
     * 根据value获取enum
     * @param value
     * @return
     */
    public static AdvertIndicatorTypeEnums toEnum(final int value){
        for (AdvertIndicatorTypeEnums advertIndicatorTypeEnums : AdvertIndicatorTypeEnums.values()) {
            if(advertIndicatorTypeEnums.value()==value){
                return advertIndicatorTypeEnums;
            }
        }
        // Any other code, such as 0 or 3, yields null, so callers must check before using the
        // result.
        return null;
    }
    /**
     * 根据value获取name
     * @param value
     * @return
     */
    public static String toTagName(final int value){
        AdvertIndicatorTypeEnums enums = AdvertIndicatorTypeEnums.toEnum(value);
        if(enums==null) return "";
        return enums.tagName();
    }
}
