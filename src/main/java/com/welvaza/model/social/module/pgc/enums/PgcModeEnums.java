/*
 * Display styles mapped to the int codes 0 through 9 with no gaps. value() gives the code, so
 * WORD.value() is 3 and DUBLE_PIC.value() is 9.
 */
package com.welvaza.model.social.module.pgc.enums;

/**
 * 画报（内容卡片）的展示样式，也用作列表的条目类型
 */
public enum PgcModeEnums {
    /** 三张小图 */
    SMALL_THREE_PIC(0),
    /** 一张小图 */
    SMALL_ONE_PIC(1),
    /** 一张大图 */
    BIG_ONE_PIC(2),
    /** 纯文字 */
    WORD(3),
    /** 推荐 */
    RECOMMEND(4),
    /** 第三方广告 */
    THRID_AD(5),
    /** 文字说说 */
    TEXT_SHUOSHUO(6),
    /** 图片说说 */
    PIC_SHUOSHUO(7),
    /** 上次看到这里，点击刷新 */
    MIDDLE_REFRESH(8),
    /** 两张图 */
    DUBLE_PIC(9);

    private final int value;

    PgcModeEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
