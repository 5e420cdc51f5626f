package com.welvaza.model.services.praise.model;

import com.welvaza.model.common.model.UserIntegralLevel;
import com.welvaza.model.must.advert.model.TxAdListItemInfo;

import java.io.Serializable;

/**
 * 功能描述:自己点赞列表
 */

public class PraiseDetailInfo implements Serializable {
    //问答id
    public int quizId;
    //问答标签名称
    public String labelName;
    //文本内容
    public String quizContent;
    //问答标签id
    public String labelId;
    //对象类型
    public String objType;
    //对象id
    public String objId;
    //求助问答跳转地址
    public String linkUrl;
    //求助问答跳转title
    public String linkTitle;
    //图片地址
    public String quizPic;
    //点赞次数
    public int praiseTotal;
    //浏览次数
    public int browseTotal;
    //是否点赞
    public int isParise;
    //评论总数
    public int commentTotal;
    //点赞人图像列表
    public String joinUserIco;
    //点赞人名称列表
    public String joinUserName;
    //发表时间
    public String createTime;
    //是否是我的帮助
    public boolean isMeHelp;

    //问答类型id
    public int quizTypeId;
    //问答类型name
    public String quizTypeDesc;
    // 是否认证
    public int isAuth;

    /**
     * Every instance starts at 2, which the note gives as the minimum number of content lines. As
     * a non-transient field of a Serializable class, a value set later is kept in serialized
     * copies.
     */
    public int topicContentSize=2;//圈子显示内容最少高度2行
    public String communityName;//圈子名称

    /**
     * 用户头衔
     */
    public UserIntegralLevel userLevel;
    /*
     * 用户id
     */
    public String userId;

    /*
     * 用户背景颜色ID
     */
    public int backgroundColorId;

    /**
     * PGC标识
     */
    public int pgcType;
    /**
     * 电话
     */
    public String tel;
    /**
     * 用户名称
     */
    public String contacts;
    /*
     * 用户性别
     */
    public String sex;

    //回答者头像
    public String lasterAnswerIcon;
    //回答者内容
    public String lasterAnswerContent;

    //话题的广告位
    public TxAdListItemInfo txAdListItemInfo;

    /**
     * 是否是广播
     */
    public int isBroadCast;

}
