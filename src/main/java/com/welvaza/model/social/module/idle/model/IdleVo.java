/*
 * One idle item, filled by Gson both for the detail answer and for each idleList entry. comment
 * holds ItemCommentInfo entries. goodsId is a long and status an int, while salePrice, rent and
 * type are kept as strings.
 */
package com.welvaza.model.social.module.idle.model;

import com.welvaza.model.social.base.model.ItemCommentInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A second-hand goods item of the neighbourhood feed.
 */
public class IdleVo implements Serializable {
    public int attenCount;
    public String changeCode;
    public String changeStatus;
    public String cityName;
    public String classId;
    public String className;
    public ArrayList<ItemCommentInfo> comment;
    public int commentCount;
    public String communityName;
    public String exp;
    public long goodsId;
    public String img;
    public int isLike;
    public String rent;
    public String rentUnit;
    public String salePrice;
    public int status;
    public String title;
    public String type;
    public String unitName;
    public String updateTime;
    public String userIcon;
    public int userId;
    public String userName;
}
