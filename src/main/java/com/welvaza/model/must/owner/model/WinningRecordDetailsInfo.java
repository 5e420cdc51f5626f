package com.welvaza.model.must.owner.model;

import java.io.Serializable;

/**
 * 获取中奖记录详情信息
 * */
public class WinningRecordDetailsInfo implements Serializable{

    //活动名称
    public String actName;
    //奖项名称
    public String prizeName;
    //中奖时间
    public int winnerTime;
    //收件人姓名
    public String reciveName;
    //收件人联电话
    public String reciveTel;
    //奖品类型  1、实物  2、电子券
    public String prizeType;
    //充值电话
    public String rechargeTel;
    //收件地址
    public String reciveAddr;
    //快递公司
    public String comp;
    //快递单号
    public String compNum;
    //卡密码
    public String cardPass;
    //卡号
    public String cardNum;
    //针对某一条中奖时间进行的查询
    public Long winnerId;
    //信息接受情况
    public String acceptNum;
    //中奖状态 1：未邮寄   2：已发放 3：领取截至
    public String sendStatus;
    //判断是否过期
    public int isInvalid;
    //发奖时间
    public long prizeTime;

}
