/*
 * Maps integer advert-placement codes to enum constants, each with a Chinese label. toEnum scans
 * values() in declaration order and returns the first constant whose code matches, or null.
 * toTagName wraps toEnum and turns a miss into an empty string.
 */
package com.welvaza.baselib.config;

/**
 * 广告类型
 */
public enum AdvertTypeEnums {
    /**
     * Codes are not contiguous: 6, 9, 10 and 16 to 20 have no constant, so toEnum returns null for
     * them.
     */
    FIRST_PAGE(1,"首页"),
    ETC_DOOR(2,"电子门禁"),
    YELLOW_PAGE(3,"便民黄页"),
    OPTIMIZATION(4,"优选"),
    APP_START(5, "启动页广告"),
    IDLE_SECOND(7, "闲置2手广告"),
    IDLE_LEND(8, "闲置租借广告"),
    PICTORIAL_LIST(11, "画报列表"),
    PICTORIAL_DETAIL(12, "画报详情"),
    BILL_DIS_DETAIL(13, "账单优惠详情"),
    HOME_SERVICE(14," 到家服务广告"),
    TALK_LIST_ADVERT(15, "话题广告"),
    ACT_SIGN(21, "签到活动广告"),
    RECOMMEND(22, "精品推荐"),
    HOUSE( 23, "房屋租赁");
    private final int value;
    private final String tagName;

    private AdvertTypeEnums(int value, final String name) {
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
    public static AdvertTypeEnums toEnum(final int value){
        // Linear scan over all fifteen constants; codes are unique, so at most one can match.
        for (AdvertTypeEnums advertTypeEnums : AdvertTypeEnums.values()) {
            if(advertTypeEnums.value()==value){
                return advertTypeEnums;
            }
        }
        return null;
    }
    /**
     * 根据value获取name
     * @param value
     * @return
     */
    public static String toTagName(final int value){
        AdvertTypeEnums enums = AdvertTypeEnums.toEnum(value);
        if(enums==null) return "";
        return enums.tagName();
    }
}
