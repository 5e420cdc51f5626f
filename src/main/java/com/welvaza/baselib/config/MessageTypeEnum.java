/*
 * Enumerates chat message layouts by integer code, with a lookup from code to constant and from
 * code to label.
 */
package com.welvaza.baselib.config;

/**
 * 聊天消息格式类型
 */
public enum MessageTypeEnum {
    /**
     * Codes run 0 to 6 in declaration order, so each code equals its constant's ordinal();
     * inserting a constant elsewhere breaks that match.
     */
    MESSAGETYPE_TEXT_MINE(0, ""),
    MESSAGETYPE_TEXT_FRIEND(1, ""),
    MESSAGETYPE_RENT_MINE(2,""),
    MESSAGETYPE_RENT_FRIEND(3,""),
    MESSAGETYPE_IMG_MINE(4,""),
    MESSAGETYPE_MSG_HOMESERVICE(5,""),
    MESSAGETYPE_TIME(6,"");
    private final int value;
    private final String tagName;

    private MessageTypeEnum(int value, final String name) {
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
    public static MessageTypeEnum toEnum(final int value){
        for (MessageTypeEnum messageTypeEnum : MessageTypeEnum.values()) {
            if(messageTypeEnum.value()==value){
                return messageTypeEnum;
            }
        }
        // Reached for any code outside 0 to 6, for example -1 or 7.
        return null;
    }
    /**
     * 根据value获取name
     * @param value
     * @return
     */
    public static String toTagName(final int value){
        MessageTypeEnum enums = MessageTypeEnum.toEnum(value);
        if(enums==null) return "";
        return enums.tagName();
    }
}
