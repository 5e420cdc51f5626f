/*
 * Maps each kind of neighbourhood-help post to the string code returned by value(); REWARD is "1"
 * and CHAT is "2".
 */
package com.welvaza.model.social.module.ugc.enums;

/**
 * 邻里帮问题类型
 */
public enum NeiHelpQuizTypeEnums {
    /** 悬赏求助 */
    REWARD("1"),
    /** 闲聊 */
    CHAT("2");

    private final String value;

    NeiHelpQuizTypeEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
