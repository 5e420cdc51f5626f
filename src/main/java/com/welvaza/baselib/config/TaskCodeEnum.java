/*
 * Maps task codes received as strings, such as "topicDetail", to enum constants. Each constant
 * also holds an intent action string as its tagName. toTagName therefore turns a task code into
 * the action to launch, or an empty string when the code is unknown.
 */
package com.welvaza.baselib.config;

/**
 * 任务跳转类型
 */
public enum TaskCodeEnum {
    TOPIC_DETAIL("topicDetail","com.hdwy.uhome.action.TOPIC_DETAIL"),
    NEIGHBORHOOD_CIRCLE("neighborhoodCircle","com.hdwy.uhome.action.MAIN"),
    ARTICLE_DETAIL("articleDetail","com.hdwy.uhome.action.PICTORIAL_DETAIL"),
    INVITE_NEIGHBOR("inviteNeighbor","com.hdwy.uhome.action.SHARE_APP_MAIN"),

    SURVEY_DETAIL("surveyDetail","com.hdwy.uhome.action.WEBVIEW_H5"),
    PROFILE_PAGE("profilePage","com.hdwy.uhome.action.PROFILE"),

    /**
     * enjoy and neighborhoodCircle share the same action, so the action alone cannot tell them
     * apart.
     */
    ENJOY("enjoy","com.hdwy.uhome.action.MAIN"),
    CHAT_SQUARE("chatSquare","com.hdwy.uhome.action.TALK_LIST"),
    ACTIVITY_SQUARE("activitySquare","com.hdwy.uhome.action.ACT_MANAGE_LIST"),
    MAIN_STATION("mainStation","com.hdwy.uhome.action.CHANNEL_DETAIL"),
    ACTIVITY_DETAIL("activityDetail","com.hdwy.uhome.action.ACT_MANAGE_DETAIL_TEMP");
    private final String tagName;
    private final String value;

    /**
     * The first argument, the task code, is kept in value; the second, the action string, becomes
     * tagName.
     */
    private TaskCodeEnum(final String value, final String name) {
        this.tagName = name;
        this.value=value;
    }

    public String value() {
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
    public static TaskCodeEnum toEnum(final String value){
        for (TaskCodeEnum taskCodeEnum : TaskCodeEnum.values()) {
            // Matching is exact and case-sensitive. equals is called on the constant's own code,
            // so a null argument finds nothing and yields null instead of throwing.
            if(taskCodeEnum.value().equals(value)){
                return taskCodeEnum;
            }
        }
        return null;
    }
    /**
     * 根据value获取name
     * @param value
     * @return
     */
    public static String toTagName(final String value){
        TaskCodeEnum enums = TaskCodeEnum.toEnum(value);
        if(enums==null) return "";
        return enums.tagName();
    }
}
