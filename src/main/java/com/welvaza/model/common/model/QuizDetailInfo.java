/*
 * Gson target for one quiz. It is used alone for the detail call and as each item of QuizListInfo.
 * isParise and isBroadCast are ints rather than booleans, so JSON numbers map onto them directly.
 * txAdListItemInfo nests an ad item.
 */
package com.welvaza.model.common.model;

public class QuizDetailInfo implements java.io.Serializable {
    public int backgroundColorId;
    public int commentTotal;
    public String contacts;
    public int isBroadCast;
    public String labelName;
    public int pgcType;
    public String tel;
    public String communityName;
    public String createTime;
    public int isParise;
    public String joinUserIco;
    public String joinUserName;
    public String linkTitle;
    public String linkUrl;
    public String objId;
    public String objType;
    public int praiseTotal;
    public String quizContent;
    public String quizId;
    public String quizPic;
    public com.welvaza.model.must.advert.model.TxAdListItemInfo txAdListItemInfo;
    public String userId;
}
