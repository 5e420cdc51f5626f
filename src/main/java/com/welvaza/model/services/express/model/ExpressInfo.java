/*
 * Serializable holder for one parcel record (company, tracking number, parties, arrival date,
 * status, box and type); ExpressDbAdapter copies only some of these fields to and from its table.
 */
package com.welvaza.model.services.express.model;

import java.io.Serializable;

/**
 * 快递实体类
 */
public class ExpressInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public int id;         //id
    public String expressCompany;       //快递公司
    public String expressNumber;        //快递单号
    public String receiver;         //收件人
    public String address;          //地址
    public String tel;          //收件人联系电话
    public String QRCodeContent;
    public String status;       //状态
    public String sender;           //寄件人
    public String imei;
    public String boxNumber;            //信箱编号
    public String issueTime;            //到件日期
    /**
     * ExpressDbAdapter stores this value in the isRead column.
     */
    public int version;
    public int type;                //快递类型
}
