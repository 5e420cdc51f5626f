package com.welvaza.model.common.model;

public class QuizDetailInfo implements java.io.Serializable {
    public String backgroundColorId;
    public int commentTotal;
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
