/*
 * Pairs the two topic kinds, text and image, with the int codes 1 and 2 returned by value().
 */
package com.welvaza.model.social.module.ugc.enums;

/**
 * 话题类型
 */
public enum TopicTypeEnums {
    /** 文字话题 */
    TOPIC_WORDS(1),
    /** 图片话题 */
    TOPIC_IMAGE(2);

    private final int value;

    TopicTypeEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
